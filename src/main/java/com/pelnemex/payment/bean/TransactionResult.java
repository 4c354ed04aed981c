/*
 * Common shape of the gateway's order replies, an outer status plus a data object. TransactionBean
 * and OrderBean extend it unchanged, and the provider beans reuse its Data so each reply also
 * carries the order fields.
 */
package com.pelnemex.payment.bean;

/**
 * Gateway reply to a purchase upload or report: {"status", "data":{"transaction_id",
 * "transaction":{"transaction_id", "transaction_status", ...}}}. transaction_status 1 means paid.
 */
public class TransactionResult {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * Subclassed by the Data classes of the Alipay, PayPal and WeChat replies, which add their
     * provider's fields next to transaction_id and transaction.
     */
    public static class Data {
        private String transaction_id;
        /**
         * Holds its own transaction_id besides the outer one, so the order id can be read from
         * either level.
         */
        private Transaction transaction;

        public String getTransaction_id() {
            return transaction_id;
        }

        public Transaction getTransaction() {
            return transaction;
        }
    }

    public static class Transaction {
        private String transaction_id;
        private int transaction_status;
        private String product_id;
        /**
         * Kept as text as the gateway sends it; any arithmetic on it needs an explicit parse.
         */
        private String amount;
        private String currency;

        public String getTransaction_id() {
            return transaction_id;
        }

        public int getTransaction_status() {
            return transaction_status;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
