/*
 * Supplies the host configuration that NetworkSdkSetup registers with SdkBootstrap. It holds fixed
 * domain names and a map from full host to short name, an HTTP GET helper, and reads and writes on
 * a private SharedPreferences file named "demo". Lifecycle callbacks, reset and clearCache do
 * nothing, and getLocation returns null. The single instance is created lazily with double-checked
 * locking.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide host config. The first context passed in is kept for the life of the process;
 * NetworkSdkSetup passes the application context.
 */
public class HostConfigImpl implements SdkHostConfig {
  /**
   * Volatile so that the double-checked locking in getInstance makes a fully constructed instance
   * visible to other threads.
   */
  private static volatile HostConfigImpl instance;
  private Context context;

  public static HostConfigImpl getInstance(Context context) {
    // The unlocked first check keeps later calls lock-free. The second check, inside the lock,
    // stops two racing threads from both constructing an instance.
    if (instance == null) {
      synchronized (HostConfigImpl.class) {
        if (instance == null) {
          instance = new HostConfigImpl(context);
        }
      }
    }
    return instance;
  }

  private HostConfigImpl(Context context) {
    this.context = context;
  }

  @Override
  public final Context getContext() {
    return this.context;
  }

  @Override
  public final void onInit() {}

  @Override
  public final void onStartup() {}

  @Override
  public final void onStop() {}

  @Override
  public final int getChannelId() {
    return -1;
  }

  @Override
  public final String getSubdomain() {
    return "ib";
  }

  @Override
  public final String getRootDomain() {
    return "snssdk.com";
  }

  @Override
  public final String getDomainSuffix() {
    return ".snssdk.com";
  }

  @Override
  public final String getBackupDomain() {
    return ".pstatp.com";
  }

  @Override
  public final String[] getDomains() {
    // A new array is built on each call, so a caller may change it without affecting later
    // results.
    String[] defaultDomains = new String[3];
    defaultDomains[0] = "dm.toutiao.com";
    defaultDomains[1] = "dm.bytedance.com";
    defaultDomains[2] = "dm.pstatp.com";
    return defaultDomains;
  }

  @Override
  public final Map<String, String> getDomainMap() {
    // A new HashMap is built on each call, keyed by full host name with the short name as the
    // value.
    Map<String, String> domainMap = new HashMap<>();
    domainMap.put("ib.snssdk.com", "ib");
    domainMap.put("log.snssdk.com", "log");
    domainMap.put("security.snssdk.com", "security");
    domainMap.put("ichannel.snssdk.com", "ichannel");
    domainMap.put("isub.snssdk.com", "isub");
    domainMap.put("mon.snssdk.com", "mon");
    return domainMap;
  }

  @Override
  public final boolean isTestEnv() {
    return false;
  }

  @Override
  public final void reset() {}

  @Override
  public final void clearCache() {}

  @Override
  public final String httpGet(String url) throws Exception {
    // A flags value of -1 goes straight to HttpClient.execute, and the URL is not rewritten by
    // toBoeUrl as DefaultHttpGateway does.
    return HttpClient.execute(-1, url);
  }

  @Override
  public final void putPrefs(Context context, Map<String, ?> values) {
    try {
      // Uses the context argument, not the stored one. All three preference methods open the same
      // file with the same mode, so values written here are what getPrefInt and getPrefString
      // read.
      SharedPreferences.Editor editor = context.getSharedPreferences("demo", Context.MODE_PRIVATE).edit();
      if (values != null) {
        for (Map.Entry<String, ?> entry : values.entrySet()) {
          Object v = entry.getValue();
          // Only Integer, Long, Float, Boolean and String values are written. A value of any other
          // type, including null, is skipped and its key is left unchanged.
          if (v instanceof Integer) {
            editor.putInt(entry.getKey(), ((Integer) v).intValue());
          } else if (v instanceof Long) {
            editor.putLong(entry.getKey(), ((Long) v).longValue());
          } else if (v instanceof Float) {
            editor.putFloat(entry.getKey(), ((Float) v).floatValue());
          } else if (v instanceof Boolean) {
            editor.putBoolean(entry.getKey(), ((Boolean) v).booleanValue());
          } else if (v instanceof String) {
            editor.putString(entry.getKey(), (String) v);
          }
        }
        // commit writes synchronously on the calling thread, and a null map skips the commit
        // entirely. Any exception, such as one from a null context, is caught and logged, so
        // callers never see a failure.
        editor.commit();
      }
    } catch (Throwable e) {
      Logger.error(e.toString());
    }
  }

  @Override
  public final int getPrefInt(Context context, String key, int defaultValue) {
    // SharedPreferences.getInt throws ClassCastException when the key holds a non-int value; the
    // default is returned only when the key is absent.
    return context.getSharedPreferences("demo", Context.MODE_PRIVATE).getInt(key, defaultValue);
  }

  @Override
  public final String getPrefString(Context context, String key, String defaultValue) {
    return context.getSharedPreferences("demo", Context.MODE_PRIVATE).getString(key, defaultValue);
  }

  @Override
  public final Address getLocation() {
    return null;
  }
}
