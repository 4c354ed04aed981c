/*
 * Builds API URLs by putting a fixed base address before a path, and adds a fixed product_type
 * parameter to GET and POST form builders. It returns the same builder so the calls can chain.
 */
package com.belbenor.baselib.net.api;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class ApiRequestHelper {
    public static String buildApiUrl(String path) {
        return "https://service.example/api" + path;
    }


    public static GetBuilder addProductType(GetBuilder request) {
        request.addParams("product_type", String.valueOf(2));
        return request;
    }

    public static PostFormBuilder addProductType(PostFormBuilder request){
        request.addParams("product_type", String.valueOf(2));
        return request;
    }
}
