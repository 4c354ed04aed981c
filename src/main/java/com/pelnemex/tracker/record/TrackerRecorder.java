/*
 * Single recorder of finished purchases. Each call adds one "purchase" event to TrackerEvents with
 * the purchase text, product id and name.
 */
package com.pelnemex.tracker.record;

import android.content.Context;

import com.pelnemex.tracker.TrackerEvents;

/**
 * Records completed purchases.
 */
public final class TrackerRecorder {

    private static final String NAME = "TrackerRecorder";
    private static final TrackerRecorder instance = new TrackerRecorder();

    public static TrackerRecorder getInstance() {
        return instance;
    }

    private TrackerRecorder() {}

    /**
     * @param purchase the transaction id, or the store's purchase JSON
     */
    public void recordPurchase(Context context, String purchase, String productId, String productName) {
        // The purchase text goes in unchanged, so a full store JSON appears whole in the log line
        // TrackerEvents writes.
        TrackerEvents.record(NAME, "purchase", "purchase", purchase, "productId", productId,
                "productName", productName);
    }
}
