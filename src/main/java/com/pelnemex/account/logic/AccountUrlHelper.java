/*
 * Builds request URLs by appending a path, which must start with a slash, to BASE_URL, and builds
 * Bearer authorization values.
 */
package com.pelnemex.account.logic;

/**
 * URLs of the account server.
 */
public class AccountUrlHelper {
    public static final String BASE_URL = "https://account.example";

    public static String buildUrl(String path) {
        return BASE_URL + path;
    }

    public static String buildAuthorization(String apiToken) {
        return "Bearer " + apiToken;
    }
}
