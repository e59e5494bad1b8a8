// Stand-in for the analytics SDK's game events (see AppLog): each one is recorded as an event.
package com.bytedance.applog;

import org.json.JSONObject;

/**
 * Each game event's parameters go as JSON to AppLog.onEventV3, which in this stub only prints
 * them; the real SDK uploads events.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        try {
            JSONObject params = new JSONObject();
            params.put("method", method);
            params.put("is_success", isSuccess);
            AppLog.onEventV3("register", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        try {
            JSONObject params = new JSONObject();
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_num", contentNumber);
            params.put("payment_channel", paymentChannel);
            params.put("currency", currency);
            params.put("is_success", isSuccess);
            params.put("currency_amount", currencyAmount);
            AppLog.onEventV3("purchase", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
