/*
 * Starts the security SDK lazily, using LuckyCatCore's context and app id, and marks it
 * initialised only after getSDK returns.
 */
package com.tt.ug.share.game;

import android.content.Context;

import com.czl.sys.ces.out.StcSDKFactory;

public final class SecuritySdkInitializer {
  private volatile boolean initialized;

  private SecuritySdkInitializer() {}

  private static SecuritySdkInitializer getInstance() {
    return SecuritySdkInitializer.InstanceHolder.getInstance();
  }

  public final void init() {
    // When the context is not yet set, init returns without marking itself done, so a later call
    // tries again.
    if (initialized) {
      return;
    }
    Context context = LuckyCatCore.InstanceHolder.getInstance().context;
    if (context == null) {
      return;
    }
    StcSDKFactory.getSDK(context, LuckyCatCore.InstanceHolder.getInstance().getAppId(), 0);
    initialized = true;
  }

  private void setParam(String key, String value) {
    // init runs first so that the SDK is normally started before a parameter is set.
    init();
    StcSDKFactory.getInstance().setParams(key, value);
  }

  public static final class InstanceHolder {
    private static SecuritySdkInitializer instance = new SecuritySdkInitializer();

    private InstanceHolder() {}

    public static SecuritySdkInitializer getInstance() {
      return InstanceHolder.instance;
    }
  }
}
