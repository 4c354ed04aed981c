package com.pelnemex.tracker.myflyer;

/**
 * The device's OAID (the advertising id of Chinese Android phones). It comes from the phone
 * makers' MSA service, which this app does not include, so there is none: "".
 */
public final class OaidHelper {

    private OaidHelper() {}

    public static String getOaid() {
        return "";
    }
}
