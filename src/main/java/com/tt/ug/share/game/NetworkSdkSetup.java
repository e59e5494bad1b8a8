/*
 * Starts the network SDK. HostConfigImpl is registered as host config with the application
 * context, then SdkBootstrap is initialised with a listener and a callback. The only hook that
 * does anything is addCommonParams, which defers to LuckyCatCore; the rest return the URL
 * unchanged or do nothing.
 */
package com.tt.ug.share.game;

import android.app.Application;

import java.util.Map;

public final class NetworkSdkSetup {

  private static final SdkCallbacks.Listener<CallbackTarget> listener =
      new SdkCallbacks.Listener<CallbackTarget>() {
        @Override
        public void onInitialized() {}

        @Override
        public void onReleased() {}
      };
  private static final SdkCallbacks.Callback<CallbackTarget> callback =
      new SdkCallbacks.Callback<CallbackTarget>() {
        @Override
        public String filterUrl(String url) {
          return url;
        }

        @Override
        public String addCommonParams(String url, boolean addAll) {
          // Goes through LuckyCatCore, so SDK URLs get the app config's parameters, aid
          // replacement and version parameters.
          return LuckyCatCore.InstanceHolder.getInstance().addCommonParams(url, addAll);
        }

        @Override
        public void putCommonParams(Map<String, String> params) {}

        @Override
        public void onConfigure() {}

        @Override
        public void onReady() {}

        @Override
        public void onRelease() {}
      };

  public static void init(Application app) {
    try {
      // A failure to register the host config is printed and setup continues.
      SdkBootstrap.setHostConfig(HostConfigImpl.getInstance(app.getApplicationContext()));
    } catch (Throwable t) {
      t.printStackTrace();
    }

    // A null app is caught in the step above but throws here.
    SdkBootstrap.init(app.getApplicationContext(), app, callback, listener);
  }
}
