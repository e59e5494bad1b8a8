/*
 * Wraps one SharedPreferences file per file name behind a cached instance. getDefault returns the
 * instance for the shared product config file and creates it on first use from AppHolder's
 * context, so AppHolder must have its context before the first call. Each writer opens an editor,
 * changes one key and applies the change asynchronously. The exception is removeKey, which commits
 * synchronously and returns whether the write succeeded. The key constants name the flags and
 * cached values stored in this file.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class PrefsStore {
    //是否已尝试展示大红包
    public static final String KEY_HAD_TRY_SHOW_BIG_RED_PACKET = "key_had_try_show_big_red_packet";
    //大红包数据
    public static final String KEY_BIG_RED_PACKET_DATA = "key_big_red_packet_data";
    //JS bridge 测试缓存
    public static final String KEY_TEST_JS_BRIDGE_CACHE = "key_test_js_bridge_cache";
    //上传邀请码时，是否已经完成过一次。
    public static final String KEY_HAD_UPLOAD_INVITE_CODE = "key_had_upload_invite_code";
    //邀请码正则式
    public static final String KEY_INVITE_CODE_REGEX = "key_invite_code_regex";
    //邀请码的缓存
    public static final String KEY_INVITE_CODE_CACHE = "key_invite_code_cache";
    //通用prefs文件名
    private static final String PREFS_FILE_NAME = "luckycat_product_configs.prefs";
    /**
     * Caches instances by prefs file name; entries are never removed.
     */
    private static Map<String, PrefsStore> instances = new HashMap<>();
    private SharedPreferences prefs = null;

    private PrefsStore(String prefsFileName) {
        // MODE_PRIVATE limits access to the file to this app's user id.
        prefs = AppHolder.InstanceHolder.getInstance().context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public static PrefsStore getDefault() {
        return getInstance(PREFS_FILE_NAME);
    }

    /**
     * The instance is first looked up without locking. On a miss, the method locks on the class
     * and looks again before creating one, so two callers that miss together do not both create
     * and store an instance.
     */
    private static PrefsStore getInstance(String prefsFileName) {
        PrefsStore ins = instances.get(prefsFileName);
        if (ins == null) {
            synchronized (PrefsStore.class) {
                ins = instances.get(prefsFileName);
                if (ins == null) {
                    ins = new PrefsStore(prefsFileName);
                    instances.put(prefsFileName, ins);
                }
            }
        }
        return ins;
    }

    /**
     * 记录执行标志
     */
    public final void setFlag(String flagKey) {
        // A flag is only ever set to true here, so getBoolean with a false default reads an unset
        // flag as false.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(flagKey, true);
        // apply updates memory at once and writes to disk in the background. A read right after
        // sees the value, but a process crash before the disk write can lose it.
        editor.apply();
    }

    public final void putString(String key, String string) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, string);
        editor.apply();
    }

    private void putStringSet(String key, Set<String> stringSet) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, stringSet);
        editor.apply();
    }

    private void putFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public final boolean getBoolean(String key, Boolean defaultValue) {
        // defaultValue is a boxed Boolean that is unboxed for this call, so passing null throws
        // NullPointerException.
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 获取字符串
     */
    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    private Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    private int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    private long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    private float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * 判断是否包含特定key的数据
     */
    private boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * 移除特定key的数据
     */
    private boolean removeKey(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // commit blocks until the disk write finishes and returns whether it succeeded, unlike the
        // apply calls in the writers above.
        return editor.commit();
    }

    private Map<String, ?> getAll() {
        return prefs.getAll();
    }
}
