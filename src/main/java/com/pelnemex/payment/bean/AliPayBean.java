package com.pelnemex.payment.bean;

/**
 * Gateway reply to POST /providers/alipay/transactions: the order string handed to Alipay.
 */
public class AliPayBean {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends TransactionResult.Data {
        private String order_info;

        public String getOrder_info() {
            return order_info;
        }
    }
}
