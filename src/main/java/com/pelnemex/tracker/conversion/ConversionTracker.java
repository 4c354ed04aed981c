/*
 * Buy-page conversion events as static calls. Each records the product and currency, plus the
 * price for checkout and purchase, into TrackerEvents under this tracker's name.
 */
package com.pelnemex.tracker.conversion;

import android.content.Context;

import com.pelnemex.tracker.TrackerEvents;

/**
 * Conversion events of the buy page: page view, checkout and purchase.
 */
public final class ConversionTracker {

    private static final String NAME = "ConversionTracker";

    private ConversionTracker() {}

    public static void trackView(Context context, String productId, String currency) {
        TrackerEvents.record(NAME, "view", "productId", productId, "currency", currency);
    }

    /**
     * A float price is boxed as Float, unlike the Double that AnalyticsTracker stores, so readers
     * of getEvents must handle both.
     */
    public static void trackCheckout(Context context, String productId, String currency, float price) {
        TrackerEvents.record(NAME, "checkout", "productId", productId, "currency", currency, "price", price);
    }

    public static void trackPurchase(Context context, String productId, String currency, float price) {
        TrackerEvents.record(NAME, "purchase", "productId", productId, "currency", currency, "price", price);
    }
}
