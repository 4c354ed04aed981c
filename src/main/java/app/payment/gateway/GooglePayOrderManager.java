/*
 * Keeps the Google Play order records that still await upload and persists them to the cache file
 * "google_pay_order.cache". The constructor loads that file into memory once. saveOrder appends a
 * new record on the background executor and rewrites the whole list to the same file.
 */
package app.payment.gateway;

import android.content.Context;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.CacheStorage;
import com.pelnemex.common.thread.BackgroundExecutor;
import com.pelnemex.payment.bean.UploadOrderData;

import java.util.ArrayList;
import java.util.List;

public class GooglePayOrderManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile GooglePayOrderManager instance = null;
    private final Context context;
    private final List<UploadOrderData> pendingOrders = new ArrayList<>();

    private GooglePayOrderManager(Context context) {
        this.context = context;

        List<UploadOrderData> newList = CacheStorage.read(context, "google_pay_order.cache");

        if (null != newList && !newList.isEmpty()) {
            pendingOrders.addAll(newList);
        }
    }

    /**
     * Only the first call's context is kept; once the instance exists, later arguments are
     * ignored.
     */
    public static GooglePayOrderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GooglePayOrderManager.class) {
                if (instance == null) {
                    instance = new GooglePayOrderManager(context);
                }
            }
        }
        return instance;
    }

    public void saveOrder(UploadOrderData order) {
        Logger.info("GooglePayOrderManager", "Start save order.");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // contains relies on UploadOrderData equality, so an order equal to one already
                // listed is neither added nor saved again.
                if (!pendingOrders.contains(order)) {
                    pendingOrders.add(order);
                    boolean success = CacheStorage.save(context, pendingOrders, "google_pay_order.cache");
                    Logger.info("GooglePayOrderManager", "Save unUpload order: " + (success ? "success" : "fail") + ", order data: " + order.toString());
                }
            }
        });
    }
}
