/*
 * Same show-once fragment wrapper as PayBottomDialog, but for the VIP flow. show switches the
 * fragment to VIP mode and passes the Builder through setVipProduct. The Builder collects product,
 * order, title, currency and display flags, and the dialog keeps a reference to the Builder, not a
 * copy of its values.
 */
package app.payment.dialog;

import androidx.fragment.app.FragmentManager;

import com.pelnemex.payment.ui.dialog.DismissListener;
import com.pelnemex.payment.ui.dialog.PayBottomDialogFragment;

public class PayBottomDialogVariant {
    private PayBottomDialogFragment dialogFragment = null;

    private Builder params;

    private DismissListener dialogCallback;

    /**
     * Private so instances come only from Builder.build.
     */
    private PayBottomDialogVariant(Builder params) {
        this.params = params;
    }

    /**
     * The fragment is created once and then reused. A call while it is added does nothing, and
     * params are reapplied on each show.
     */
    public void show(FragmentManager manager) {
        if (dialogFragment == null) {
            dialogFragment = new PayBottomDialogFragment();
        }
        if (!dialogFragment.isAdded()) {
            // VIP mode and params are both handed over before showNow commits the fragment. The
            // tag matches PayBottomDialog's, so both wrappers register under one tag in the
            // manager.
            dialogFragment.setVip(true);
            dialogFragment.setVipProduct(params);
            dialogFragment.setDismissListener(dialogCallback);
            dialogFragment.showNow(manager, "PayBottomDialog");
        }
    }

    /**
     * Unset fields stay null or false. cancelable and closeable are private and readable only
     * through their getters, while the other fields are public.
     */
    public static class Builder {
        public String productId;
        public String orderId;
        public boolean autoShow;
        public String title;
        public String subtitle;
        private boolean cancelable;
        public boolean autoClose;
        private boolean closeable;
        public String locale;
        public String currency;

        public String getTitle() {
            return title;
        }
        public String getProductId() {
            return productId;
        }

        public String getOrderId() {
            return orderId;
        }


        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isAutoClose() {
            return autoClose;
        }

        public boolean isCloseable() {
            return closeable;
        }

        /**
         * Each call wraps this same Builder, so every dialog built from it sees later setter
         * calls.
         */
        public PayBottomDialogVariant build() {
            return new PayBottomDialogVariant(this);
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setLocale(String locale) {
            return this;
        }

        public Builder setCallbackUrl(String callbackUrl) {
            return this;
        }

        public Builder setReferrer(String referrer) {
            return this;
        }

        public Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
