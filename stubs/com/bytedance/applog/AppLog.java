// Stand-in for the analytics SDK (com.bytedance.applog; no registry serves it): a small working
// replacement. It makes the device and install ids once and keeps them in the app's preferences
// across starts, makes a session id at each start, tells the IDataObservers, adds the common
// parameters to URLs and maps, and records what the app reports (events, user id, header info)
// as lines "applog: ..." on standard output, where a run reads them. Nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AppLog {
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Object> header = new LinkedHashMap<>();
    private static final JSONObject abConfig = new JSONObject();
    private static InitConfig sConfig;
    private static String did;
    private static String iid;
    private static String ssid;
    private static String versionCode;

    /** The SDK's own debug logging; the stand-in's records are printed whatever this says. */
    public static void setEnableLog(boolean enable) {
    }

    public static synchronized void init(Context context, InitConfig config) {
        sConfig = config;
        SharedPreferences prefs = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        did = prefs.getString("device_id", null);
        iid = prefs.getString("install_id", null);
        if (did == null || iid == null) {
            SecureRandom random = new SecureRandom();
            did = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            iid = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("device_id", did).putString("install_id", iid).apply();
        }
        ssid = UUID.randomUUID().toString();
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            versionCode = null;
        }
        record("init aid=" + config.aid + " channel=" + config.channel + " did=" + did + " iid=" + iid + " ssid=" + ssid);
        for (IDataObserver observer : observers) {
            tell(observer);
        }
    }

    /** An observer added after the ids are made is told them at once. */
    public static synchronized void addDataObserver(IDataObserver observer) {
        observers.add(observer);
        if (did != null) {
            tell(observer);
        }
    }

    private static void tell(final IDataObserver observer) {
        final String deviceId = did, installId = iid, sessionId = ssid;
        main.post(new Runnable() {
            @Override
            public void run() {
                observer.onIdLoaded(deviceId, installId, sessionId);
            }
        });
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static String getSsid() {
        return ssid;
    }

    /** No remote A/B configuration reaches the stand-in, so this stays empty. */
    public static JSONObject getAbConfig() {
        return abConfig;
    }

    public static synchronized void setHeaderInfo(HashMap<String, Object> info) {
        header.putAll(info);
        record("header " + new JSONObject(header));
    }

    public static void setUserUniqueID(String id) {
        record("user_unique_id " + id);
    }

    /** Each event carries the custom header info set so far. */
    public static synchronized void onEventV3(String event, JSONObject params) {
        record("event " + event + " " + params + " header=" + new JSONObject(header));
    }

    public static String addCommonParams(String url, boolean isApi) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : commonParams().entrySet()) {
            if (uri.getQueryParameter(param.getKey()) == null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        params.putAll(commonParams());
    }

    private static synchronized Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        if (sConfig == null) return params;
        params.put("aid", sConfig.aid);
        params.put("channel", sConfig.channel);
        params.put("device_id", did);
        params.put("iid", iid);
        params.put("device_platform", "android");
        if (versionCode != null) params.put("version_code", versionCode);
        return params;
    }

    private static void record(String line) {
        System.out.println("applog: " + line);
    }
}
