package com.pelnemex.payment.bean;

/**
 * Gateway reply to POST /transactions/alipayagreement: the new order and the agreement sign string
 * handed to Alipay.
 */
public class AlipayAgreementTransactionBean {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends TransactionResult.Data {
        private String sign_str;

        public String getSign_str() {
            return sign_str;
        }
    }
}
