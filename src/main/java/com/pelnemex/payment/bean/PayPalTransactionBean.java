package com.pelnemex.payment.bean;

/**
 * Gateway reply to POST /providers/paypal/android/transactions: the new order and its PayPal
 * order id.
 */
public class PayPalTransactionBean {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends TransactionResult.Data {
        private String paypal_order_id;

        public String getPaypal_order_id() {
            return paypal_order_id;
        }
    }
}
