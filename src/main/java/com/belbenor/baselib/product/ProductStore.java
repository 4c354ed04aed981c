/*
 * Keeps the latest ProductBean per channel name in memory and mirrors the map to the
 * "ProductMap.cache" file. The singleton fills its map from that file when first created. Each
 * save replaces the entry for its name and rewrites the whole map to disk. As an Observable, the
 * store then notifies registered observers.
 */
package com.belbenor.baselib.product;

import android.content.Context;

import com.pelnemex.common.storage.CacheStorage;
import com.belbenor.baselib.business.product.bean.ProductBean;
import com.belbenor.baselib.init.GlobalApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class ProductStore extends Observable {
    private Map<String, ProductBean> products = new HashMap<>();
    private Context context;

    private static class InstanceHolder {
        public static final ProductStore INSTANCE = new ProductStore();
    }

    public static ProductStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ProductStore() {
        loadFromDisk();
    }

    private void loadFromDisk() {
        // context is set here and later used by saveToDisk, so this must run before any save; the
        // constructor ensures that.
        context = GlobalApplication.getContext();
        Map<String, ProductBean> cache = CacheStorage.read(context, "ProductMap.cache");
        if (cache != null && cache.size() > 0) {
            products.putAll(cache);
        }
    }

    /**
     * A null bean leaves the map and file untouched, yet with refresh true the observers are still
     * notified. setChanged is required first, or notifyObservers does nothing.
     */
    private void putProduct(String name, ProductBean productBean, boolean refresh) {
        if (productBean != null) {
            products.put(name, productBean);
            saveToDisk();
        }
        if (refresh) {
            setChanged();
            notifyObservers();
        }
    }

    private boolean saveToDisk() {
        return CacheStorage.save(context, products, "ProductMap.cache");
    }

    public ProductBean getPelnemexCnProduct() {
        return products.get("Pelnemex-CN");
    }

    public ProductBean getGooglePayProduct() {
        return products.get("GooglePay");
    }

    public ProductBean getPayPalProduct() {
        return products.get("PayPal");
    }

    public void savePelnemexCnProduct(ProductBean productBean) {
        putProduct("Pelnemex-CN", productBean, true);
    }

    public void saveAvangateProduct(ProductBean productBean) {
        putProduct("Avangate", productBean, true);
    }

    public void saveGooglePayProduct(ProductBean productBean) {
        putProduct("GooglePay", productBean, true);
    }

    public void savePayPalProduct(ProductBean productBean) {
        putProduct("PayPal", productBean, true);
    }

}
