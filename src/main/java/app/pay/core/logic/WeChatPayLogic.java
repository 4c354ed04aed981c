package app.pay.core.logic;

import android.app.Activity;

import com.pelnemex.common.MainHandler;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.thread.BackgroundExecutor;
import com.pelnemex.payment.bean.PayPalTransactionBean;
import com.pelnemex.payment.bean.TransactionResult;

import app.payment.dialog.callback.PayCallbackManager;
import app.payment.gateway.OrderApiHelper;
import app.payment.gateway.PayPalHelper;

import java.math.BigDecimal;

/**
 * PayPal (the first option of the overseas dialog): creates the PayPal order on the gateway and
 * opens PayPal's payment screen for it. The answer comes back through the activity result to
 * PayPalHelper. Results go to the finish slot of PayCallbackManager.
 */
public class WeChatPayLogic {
    private static final String TAG = "WeChatPayLogic";
    private static final String PRODUCT_INFO = "{\"product\":[{\"product_id\":\"%s\",\"quantity\":1}]}";

    private final Activity activity;

    public WeChatPayLogic(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param accessToken the user's identity token
     * @param productId   the PayPal product id
     */
    public void pay(final String accessToken, final String productId) {
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getFinishCallback();
        if (payCall != null) {
            payCall.onStart();
        }
        BackgroundExecutor.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                PayPalTransactionBean bean = OrderApiHelper.createPayPalTransaction(accessToken, String.format(PRODUCT_INFO, productId));
                final TransactionResult.Transaction transaction = bean != null && bean.getStatus() == 200 && bean.getData() != null
                        ? bean.getData().getTransaction() : null;
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (transaction == null) {
                            Logger.log(TAG, "create paypal order failed");
                            PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getFinishCallback();
                            if (payCall != null) {
                                payCall.onFinish();
                            }
                            return;
                        }
                        PayPalHelper.getInstance().startPayment(activity, accessToken, transaction.getTransaction_id(),
                                new BigDecimal(transaction.getAmount()), transaction.getCurrency(), productId);
                    }
                });
            }
        });
    }
}
