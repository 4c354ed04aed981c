/*
 * Value record of one Google Play purchase whose upload failed: who bought, the store's token and
 * order id, and the purchase JSON to send again. Identity ignores the JSON, so the same purchase
 * counts once whatever JSON is stored with it.
 */
package com.pelnemex.payment.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A Google Play purchase whose upload failed, kept by GooglePayOrderManager.
 */
public class UploadOrderData implements Serializable {
    /**
     * Fixed so that instances written by Serializable still read back after compatible changes to
     * this class.
     */
    private static final long serialVersionUID = 1L;

    private final String userId;
    private final String purchaseToken;
    private final String orderId;
    private final String paymentJson;

    public UploadOrderData(String userId, String purchaseToken, String orderId, String paymentJson) {
        this.userId = userId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.paymentJson = paymentJson;
    }

    public String getUserId() {
        return userId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentJson() {
        return paymentJson;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UploadOrderData)) {
            return false;
        }
        UploadOrderData that = (UploadOrderData) o;
        // paymentJson is left out of equality. In a HashSet, adding the same user, token and order
        // a second time with a different JSON is refused and the first entry stays.
        return Objects.equals(userId, that.userId) && Objects.equals(purchaseToken, that.purchaseToken)
                && Objects.equals(orderId, that.orderId);
    }

    @Override
    public int hashCode() {
        // Uses exactly the three fields of equals, as the hashCode contract requires for hashed
        // collections.
        return Objects.hash(userId, purchaseToken, orderId);
    }

    @Override
    public String toString() {
        // Leaves out paymentJson, so the full purchase JSON does not go into logs.
        return "UploadOrderData{userId=" + userId + ", orderId=" + orderId + ", purchaseToken=" + purchaseToken + "}";
    }
}
