package com.belbenor.baselib.net.api;

import b.m.a.a.b.d;

public class ApiRequestHelper {
    public static String buildApiUrl(String path) {
        return "https://service.example/api" + path;
    }


    /**
     * Both overloads add the same product_type value, "2".
     */
    public static b.m.a.a.b.a_2 addProductType(b.m.a.a.b.a_2 request) {
        request.c("product_type", String.valueOf(2));
        return request;
    }

    public static d addProductType(d request){
        request.d("product_type", String.valueOf(2));
        return request;
    }
}
