/*
 * Payment-flow analytics as one eager singleton. Each method turns its arguments into name/value
 * pairs and hands them to TrackerEvents.record under this tracker's name, so the events end up in
 * the shared list and the log.
 */
package com.pelnemex.tracker.analytics;

import com.pelnemex.tracker.TrackerEvents;

/**
 * Analytics events of the payment flow.
 */
public final class AnalyticsTracker {

    /**
     * Goes into each record as "tracker" and is the log tag.
     */
    private static final String NAME = "AnalyticsTracker";
    /**
     * Built when the class loads, so getInstance needs no lock and never returns null.
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    private AnalyticsTracker() {}

    public void logCheckoutPage(String contentId, String contentName, String contentType, int quantity,
                                double price, String currency) {
        // quantity and price are boxed into Integer and Double in the event map; callers reading
        // getEvents see those types.
        TrackerEvents.record(NAME, "checkout_page", "contentId", contentId, "contentName", contentName,
                "contentType", contentType, "quantity", quantity, "price", price, "currency", currency);
    }

    public void logPayStart(String orderId, String productId, String productName, String payWay,
                            double price, String currency) {
        TrackerEvents.record(NAME, "pay_start", "orderId", orderId, "productId", productId,
                "productName", productName, "payWay", payWay, "price", price, "currency", currency);
    }

    public void logPaySuccess(String payInfo, double price, String currency) {
        // payInfo is stored as given, so its format is the caller's.
        TrackerEvents.record(NAME, "pay_success", "payInfo", payInfo, "price", price, "currency", currency);
    }
}
