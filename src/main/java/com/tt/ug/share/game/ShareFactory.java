/*
 * Lazily builds share components through reflection and keeps them for reuse. createProvider looks
 * up the channel's class name in ChannelRegistry, builds the class with the context held by the
 * activity tracker singleton, and caches it by class name. Each config getter loads one fixed
 * implementation class through its no-argument constructor and keeps that instance in a static
 * field. A failed config load switches that getter off for good. A failed provider load is only
 * logged, so the next call tries again.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分享工厂类
 */
public final class ShareFactory {
    /**
     * Keyed by class name rather than by channel, so two channels registered to the same class
     * share one provider instance.
     */
    private static final ConcurrentHashMap<String, ChannelProvider> providerCache = new ConcurrentHashMap<>();

    /**
     * Set to false after a failed load; from then on, getQrScanConfig returns null without
     * attempting reflection again.
     */
    private static boolean qrScanEnabled = true;

    private static boolean uiConfigEnabled = true;

    private static QrScanConfig qrScanConfig;

    private static ShareUiFactory uiConfig;

    /**
     * 创建Provider
     */
    public static ChannelProvider createProvider(ShareChannel channel) {
        // 获取Class全路径
        String classPath = ChannelRegistry.classMap.get(channel);
        // A channel with no registered class name, or an empty one, gets null without touching the
        // cache.
        if (TextUtils.isEmpty(classPath)) {
            return null;
        }

        // 尝试从缓存获取
        ChannelProvider provider = providerCache.get(classPath);
        if (provider != null) {
            return provider;
        }

        // 反射创建Provider
        try {
            Class<?> providerClass = Class.forName(classPath);
            Constructor<?> constructor = providerClass.getConstructor(Context.class);
            // The provider class must have a public constructor that takes a Context. If the class
            // is missing, has no such constructor, throws, or fails the cast, the Throwable is
            // logged and provider stays null.
            Object result = constructor.newInstance(ActivityVisibilityTracker.InstanceHolder.getInstance().context);
            provider = (ChannelProvider) result;
        } catch (Throwable t) {
            Logger.error(t.toString());
        }

        // 缓存创建结果
        if (provider != null) {
            // Only instances that were built successfully are cached, so a channel whose class
            // failed to load is tried again on every call.
            providerCache.put(classPath, provider);
        }
        return provider;
    }

    /**
     * 获取二维码扫描配置
     */
    public static QrScanConfig getQrScanConfig() {
        if (!qrScanEnabled) {
            return null;
        }

        // 返回缓存
        if (qrScanConfig != null) {
            return qrScanConfig;
        }

        // 反射创建配置
        try {
            Class<?> providerClass = Class.forName("com.bytedance.ug.sdk.share.keep.impl.QrScanConfigImpl");
            // newInstance needs an accessible no-argument constructor; any Throwable, including a
            // missing class, lands in the catch block and turns this getter off.
            Object result = providerClass.newInstance();
            qrScanConfig = (QrScanConfig) result;
        } catch (Throwable e) {
            // 初始化失败，不需再次尝试
            qrScanEnabled = false;
        }

        return qrScanConfig;
    }

    /**
     * 获取UI配置
     */
    public static ShareUiFactory getUiConfig() {
        if (!uiConfigEnabled) {
            return null;
        }

        // 返回缓存
        if (uiConfig != null) {
            return uiConfig;
        }

        // 反射创建UI配置
        try {
            Class<?> providerClass = Class.forName("com.bytedance.ug.sdk.share.keep.impl.UIConfigImpl");
            Object result = providerClass.newInstance();
            uiConfig = (ShareUiFactory) result;
        } catch (Throwable e) {
            // 初始化失败，不需再次尝试
            uiConfigEnabled = false;
        }
        // Returns the cached instance, or null if the load failed on this call or on an earlier
        // one.
        return uiConfig;
    }
}
