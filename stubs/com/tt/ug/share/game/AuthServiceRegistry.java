// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Holds the registered services and the WeChat app id the authorisation uses.
package com.tt.ug.share.game;

import android.content.Context;

import com.bytedance.sdk.account.platform.weixin.WeixinServiceIniter;

import java.util.HashMap;
import java.util.Map;

public final class AuthServiceRegistry {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    static String weixinAppId;

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static void init(Context context, WeixinServiceIniter[] initers) {
        for (WeixinServiceIniter initer : initers) {
            weixinAppId = initer.appId;
        }
    }
}
