/*
 * Process-wide registry with one slot each for success, error, finish and cancel callbacks. Code
 * stores a PayCallback in a slot and later reads it back through the matching getter. Each setter
 * replaces the earlier value, and a slot reads null until it is set.
 */
package app.payment.dialog.callback;

public class PayCallbackManager {

    private PayCallbackManager() {
    }

    private PayCallback successCallback;
    private PayCallback errorCallback;
    private PayCallback finishCallback;
    private PayCallback cancelCallback;

    /**
     * Holder idiom: one lazily built instance, created on the first getInstance call without
     * locking.
     */
    private static class PayCallbackManagerHolder {
        public static final PayCallbackManager instance = new PayCallbackManager();
    }

    public static PayCallbackManager getInstance() {
        return PayCallbackManagerHolder.instance;
    }


    public PayCallback getSuccessCallback() {
        return successCallback;
    }

    public PayCallback getErrorCallback() {
        return errorCallback;
    }

    public PayCallback getFinishCallback() {
        return finishCallback;
    }

    public PayCallback getCancelCallback() {
        return cancelCallback;
    }

    public void setSuccessCallback(PayCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setErrorCallback(PayCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setFinishCallback(PayCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void setCancelCallback(PayCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * One listener type serves every slot, so a single object may sit in several slots and receive
     * each lifecycle event.
     */
    public interface PayCallback {
        void onStart();

        void onSuccess(String productId);

        void onError(String msg);

        void onFinish();

        void onCancel();
    }

}
