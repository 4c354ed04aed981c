/*
 * Maps product names to ProductInfo objects in a static HashMap that is filled once when the class
 * loads; AccountConfig.setProductName reads it through getProduct.
 */
package app.product;

import com.pelnemex.account.bean.ProductInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品注册表 - 用于管理产品名称到产品对象的映射
 */
public class ProductRegistry {
    /**
     * Each key equals the first ProductInfo argument, so lookup needs that exact string, spaces
     * and case included.
     */
    private static Map<String, ProductInfo> products = new HashMap<String, ProductInfo>();
    
    static {
        // 注册所有产品
        register("apowermirror android all", new ProductInfo("apowermirror android all", "57", "29"));
        register("lightmv android all", new ProductInfo("lightmv android all", "61", "29"));
        register("pdf-converter android all", new ProductInfo("pdf-converter android all", "63", "29"));
        register("background-eraser android all", new ProductInfo("background-eraser android all", "58", "29"));
        register("photo-maker android all", new ProductInfo("photo-maker android all", "324", "29"));
        register("photo-editor android all", new ProductInfo("photo-editor android all", "327", "29"));
        register("apowerwidgets android all", new ProductInfo("apowerwidgets android all", "330", "29"));
        register("mindmap android china", new ProductInfo("mindmap android china", "62", "29"));
        register("pdf-editor android all", new ProductInfo("pdf-editor android all", "328", "29"));
        register("document-scan android all", new ProductInfo("document-scan android all", "345", "29"));
        register("gitmind android all", new ProductInfo("gitmind android all", "350", "313"));
        register("apowergreen android all", new ProductInfo("apowergreen android all", "357", "29"));
    }
    
    /**
     * HashMap.put replaces an earlier entry with the same name, so a later registration of a name
     * wins.
     */
    private static void register(String productName, ProductInfo product) {
        products.put(productName, product);
    }
    
    /**
     * 根据产品名称获取产品对象
     * 
     * @param productName 产品名称
     * @return 产品对象
     */
    public static ProductInfo getProduct(String productName) {
        // Returns the one shared instance stored for the name, or null for an unregistered name or
        // null.
        return products.get(productName);
    }
}
