package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. Billing is not rebuilt and no payment is ever made:
 * payV2 answers at once, unpaid, with the SDK's "user cancelled" status (resultStatus 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result map has the SDK's keys: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available here; nothing was paid");
        return result;
    }
}
