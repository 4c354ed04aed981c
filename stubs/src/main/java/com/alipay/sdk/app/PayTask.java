/*
 * Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. There is
 * no Alipay app here to pay in: every payment answers as one the user left without paying
 * (resultStatus 6001), and nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "user left the payment unpaid");
        result.put("result", "");
        return result;
    }
}
