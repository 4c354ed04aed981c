package com.pelnemex.tracker.myflyer;

/**
 * Addresses of the MyFlyer service (ad-slot configuration).
 */
public final class MyFlyerClient {

    private static final String BASE_URL = "https://slots.example";

    private MyFlyerClient() {}

    public static String buildUrl(String path) {
        return BASE_URL + path;
    }
}
