/*
 * Static lookup from product ID strings to the string resource IDs of a title and a description,
 * filled once when the class loads.
 */
package com.belbenor.more.page.buy;

import com.belbenor.more.MoreStrings;

import java.util.HashMap;
import java.util.Map;

public class ProductInfoMap {
    private static Map<String, ProductInfo> productMap = new HashMap<String, ProductInfo>();

    static {
        // The first two entries share the same description resource.
        productMap.put("18180596_M", new ProductInfo(MoreStrings.monthly_title, MoreStrings.subscription_desc));
        productMap.put("18180597_Q", new ProductInfo(MoreStrings.quarterly_title, MoreStrings.subscription_desc));
        productMap.put("18180598_M", new ProductInfo(MoreStrings.monthly_title_alt, MoreStrings.monthly_desc_alt));
        productMap.put("18180599_Q", new ProductInfo(MoreStrings.quarterly_title_alt, MoreStrings.quarterly_desc_alt));
    }

    /**
     * Returns null for a null ID, and HashMap.get also gives null for any ID outside the four
     * keys.
     */
    public static ProductInfo getProductInfo(String productId) {
        if (productId == null) {
            return null;
        }
        return productMap.get(productId);
    }

    public static class ProductInfo {
        public int titleRes;
        public int descRes;

        public ProductInfo(int titleRes, int descRes) {
            this.titleRes = titleRes;
            this.descRes = descRes;
        }
    }

}
