/*
 * Read-only holder for the subscription reply, with no setters: status and data mirror the JSON
 * keys, and data gives the subscription's product sku, its purchase token and the gateway's
 * transaction id.
 */
package com.pelnemex.payment.bean;

/**
 * Gateway reply to GET /users/{id}/subscription: the current Google Play subscription, if any.
 */
public class SubscriptionBean {
    private int status;
    private SubscriptionData data;

    public int getStatus() {
        return status;
    }

    public SubscriptionData getData() {
        return data;
    }

    public static class SubscriptionData {
        private String sku;
        private String token;
        /**
         * Named in snake_case like the reply's key, so renaming it breaks the mapping from JSON.
         */
        private String transaction_id;

        public String getSku() {
            return sku;
        }

        public String getToken() {
            return token;
        }

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
