/*
 * Thin static wrapper over AppLog and GameReportHelper. config sets up AppLog with an app id and
 * channel, and the other methods forward ids, events and common request parameters to it.
 * sendEvent also stores the latest AB config in the public config field and sets a header with the
 * user's level before logging. addDataObserver adapts AppLog's observer to the one-method
 * IAppLogIdLoad callback.
 */
package com.syverel.log;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TTLog {
    public static JSONObject config;

    public static void config(Context application, String channel, int appId) {
        // The numeric app id is turned into text for InitConfig. AppLog's own console logging is
        // switched off before init.
        InitConfig config = new InitConfig(String.valueOf(appId), channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(false);
        AppLog.init(application, config);
    }

    public static void setRegister(String method, boolean success) {
        GameReportHelper.onEventRegister(method, success);
    }

    public static void setPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
        GameReportHelper.onEventPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
    }

    public static void sendEvent(String eventName, JSONObject user, JSONObject event) {
        // This field is refreshed on every call, so it holds whatever AB config AppLog had at the
        // time of the last event.
        config = AppLog.getAbConfig();
        try {
            Map<String, Object> map = new HashMap<>();
            // user must hold an integer "lev". If user is null or lacks that key, the exception is
            // caught and printed, and the event is not sent.
            map.put("lev", user.getInt("lev"));
            AppLog.setHeaderInfo((HashMap) map);
            // A null event still updates the header but logs nothing.
            if (event != null) {
                AppLog.onEventV3(eventName, event);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void setUserUniqueID(String userUniqueId) {
        AppLog.setUserUniqueID(userUniqueId);
    }

    public static void setAppLogInfo(String appLogId, String user_id) {
        AppLog.setUserUniqueID(appLogId);
    }

    public static String getDeviceId() {
        return AppLog.getDid();
    }
    public static String getSsid() {
        return AppLog.getSsid();
    }

    public static String getInstallId() {
        return AppLog.getIid();
    }

    public static String addCommonParams(String url, boolean sign) {
        return AppLog.addCommonParams(url,sign);
    }
    public static void putCommonParams(Map<String, String> commonParams, boolean sign) {
        AppLog.putCommonParams(commonParams, sign);
    }

    public static void onEventV3(String event, JSONObject parames){
        AppLog.onEventV3(event, parames);
    }

    public static void addDataObserver(IAppLogIdLoad idLoadCallback) {
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                // Only the id-loaded notice is passed on. The remote id, config and AB config
                // notices do nothing.
                idLoadCallback.onLoaded(did, iid, ssid);
            }

            @Override
            public void onRemoteIdGet(boolean isChanged, String did, String iid, String ssid, String udid, String bdDid, String clientUdid) {

            }

            @Override
            public void onRemoteConfigGet(boolean isChanged, JSONObject config) {

            }

            @Override
            public void onRemoteAbConfigGet(boolean isChanged, JSONObject abConfig) {

            }
        });
    }
}
