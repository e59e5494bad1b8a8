package com.tt.ug.share.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IAccountRefreshCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisNetworkConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * The Polaris SDK's state: what GameManager.init copies from PolarisConfig. Each method hands on
 * to the host's account, network or app config; before init, or without that config, it gives
 * "", 0 or false.
 */
public final class AppHolder {
    public Application application;
    public Context context;
    public IPolarisAccountConfig accountConfig;
    public IPolarisNetworkConfig networkConfig;
    public IPolarisAppConfig appConfig;
    public String goldAliasName;
    public boolean debug;

    private AppHolder() {
    }

    public boolean isLoggedIn() {
        return accountConfig != null && accountConfig.isLogin();
    }

    public void login(Activity activity, IAccountRefreshCallback callback) {
        if (accountConfig != null) {
            accountConfig.login(activity, callback);
        }
    }

    /** The URL with the host's common params (device, app and version). */
    public String buildUrl(String url) {
        return networkConfig != null ? networkConfig.addCommonParams(url, false) : url;
    }

    public String get(String url) throws Exception {
        return networkConfig != null ? networkConfig.executeGet(-1, url) : "";
    }

    public String post(String url, JSONObject params) throws Exception {
        return networkConfig != null ? networkConfig.executePost(-1, url, params) : "";
    }

    public void fillCommonParams(Map<String, String> params, boolean sign) {
        if (networkConfig != null) {
            networkConfig.putCommonParams(params, sign);
        }
    }

    public void sendEvent(String event, JSONObject params) {
        if (appConfig != null) {
            appConfig.onAppLogEvent(event, params);
        }
    }

    public long getPlayedTimeToday() {
        return appConfig != null ? appConfig.getTodayPlayTime() : 0;
    }

    /** In dp; 0 before init. */
    public int getStatusBarHeight() {
        return context != null ? StatusBarHelper.getStatusBarHeight(context, false) : 0;
    }

    /** The host opens the URL if it can; else a polaris or web URL opens in the task browser. */
    public boolean openUrl(Activity activity, String url) {
        if (appConfig != null && appConfig.openSchema(activity, url)) {
            return true;
        }
        if (PolarisUrlUtils.isPolarisScheme(url) || PolarisUrlUtils.isH5Url(url)) {
            PolarisUrlOpener.openPolarisUrl(activity, url);
            return true;
        }
        return false;
    }

    /** The name of the gold coin, put after a gold amount. */
    public String getToastSuffix() {
        return goldAliasName != null ? goldAliasName : "";
    }

    public static final class InstanceHolder {
        private static final AppHolder instance = new AppHolder();

        private InstanceHolder() {
        }

        public static AppHolder getInstance() {
            return instance;
        }
    }
}
