/*
 * Process-wide singleton holding the host's app config, time task, network gateway and the debug,
 * boe and mock flags. The other adapters in this package read it through InstanceHolder. Most
 * getters delegate to the app config or gateway and return 0, "" or nothing when that dependency
 * is null, so calls made before init get defaults. init copies fields from a LuckyCatConfig and
 * installs a DefaultHttpGateway. The class also adds common URL parameters, checks the reported
 * play time against its encrypted copy, and builds share requests for ShareController.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ug.product.luckycat.api.config.ILuckyCatAppConfig;
import com.bytedance.ug.product.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.product.luckycat.api.task.ILuckyCatTimeTask;
import com.bytedance.ug.sdk.luckycat.api.PolarisSdk;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LuckyCatCore {
  /**
   * init sets this to the application context rather than to any activity.
   */
  public Context context;
  public Application application;
  public ILuckyCatAppConfig appConfig;
  /**
   * Stays null until init runs with a non-null config; until then every request method below
   * returns "" without sending.
   */
  public HttpGateway hostAdapter;
  public ILuckyCatTimeTask timeTask;
  public boolean debug;
  public boolean boe;
  /**
   * When true, DefaultHttpGateway serves canned responses for URLs that MockTaskResponses
   * recognises.
   */
  public boolean mock;
  public String goldAliasName;
  public boolean phoneLogin;

  private LuckyCatCore() {}

  private static LuckyCatCore getInstance() {
    return LuckyCatCore.InstanceHolder.getInstance();
  }

  private void init(Application application, LuckyCatConfig config) {
    this.application = application;
    // A null application leaves every field unset, including context.
    if (this.application == null) {
      return;
    }
    this.context = application.getApplicationContext();
    // With a null config the context is kept, but no gateway, app config or time task is
    // installed, so network calls return "".
    if (config == null) {
      return;
    }
    if (config != null) {
      // The gateway is always the built-in DefaultHttpGateway; the config has no say in it.
      this.hostAdapter = new DefaultHttpGateway();
      this.timeTask = config.getTimeTask();
      this.appConfig = config.getAppConfig();
      this.debug = config.isDebug();
      this.boe = config.isBoe();
      this.mock = config.isMock();
      this.goldAliasName = config.getGoldAliasName();
    }
  }

  private HttpGateway getHostAdapter() {
    return this.hostAdapter;
  }

  private ILuckyCatAppConfig getAppConfig() {
    return this.appConfig;
  }

  private Application getApplication() {
    return this.application;
  }

  private Context getContext() {
    return this.context;
  }

  private static long getUserId() {
    return SessionHolder.Instance.getInstance().getUserId();
  }

  private static boolean isUserLoggedIn() {
    return SessionHolder.Instance.getInstance().isLoggedIn();
  }

  public final int getAppId() {
    if (this.appConfig != null) {
      return this.appConfig.getAppId();
    }
    return 0;
  }

  public final String getDeviceId() {
    if (this.appConfig != null) {
      return this.appConfig.getDeviceId();
    }
    return "";
  }

  public final String getInstallId() {
    if (this.appConfig != null) {
      return this.appConfig.getInstallId();
    }
    return "";
  }

  /**
   * The app config adds its parameters first. Next, an "aid" value that differs from this app's id
   * is overwritten, and version parameters are appended last. Example: with app id 35,
   * "x?aid=13&a=1" becomes "x?aid=35&a=1"; a URL with no aid, or one already equal to 35, is left
   * as is.
   */
  public final String addCommonParams(String url, boolean addAll) {
    if (this.appConfig != null) {
      url = this.appConfig.addCommonParams(url, addAll);
    }
    // Replace a foreign "aid" query value with this app's id.
    try {
      // Any exception from parsing or replacing is swallowed, and the URL stays as the app config
      // returned it.
      String aid = Uri.parse(url).getQueryParameter("aid");
      String selfAid = String.valueOf(getAppId());
      if (!(TextUtils.isEmpty(aid) || aid.equals(selfAid) || TextUtils.isEmpty(url) || TextUtils.isEmpty("aid"))) {
        // The regex replaces every "aid=" run up to the next '&' or the end of the URL.
        url = url.replaceAll("(" + "aid" + "=[^&]*)", "aid=" + selfAid);
      }
    } catch (Throwable th) {
    }
    return RequestUrlUtils.appendVersionParams(url);
  }

  /**
   * Fixed version values and the status bar height are put after the app config's values, so they
   * overwrite any the config set under those keys. A missing aid stays missing; only a different,
   * non-empty one is replaced.
   */
  private void putCommonParams(Map<String, String> params, boolean addAll) {
    if (this.appConfig != null) {
      this.appConfig.putCommonParams(params, addAll);
    }
    params.put("luckycat_version_name", "1.0.2");
    params.put("luckycat_version_code", "102001");
    params.put(
        "status_bar_height",
        String.valueOf(AppHolder.InstanceHolder.getInstance().getStatusBarHeight()));
    try {
      String aid = params.get("aid");
      String selfAid = String.valueOf(getAppId());
      if (!(TextUtils.isEmpty(aid) || aid.equals(selfAid))) {
        params.put("aid", selfAid);
      }
    } catch (Throwable th) {
    }
  }

  public final String getAccountPlatformId() {
    if (this.appConfig != null) {
      return this.appConfig.getAccountPlatformId();
    }
    return "";
  }

  private String getSecurityHost() {
    if (this.hostAdapter != null) {
      return this.hostAdapter.getSecurityHost();
    }
    return "";
  }

  private String getBaseUrl() {
    if (this.hostAdapter != null) {
      return this.hostAdapter.getBaseUrl();
    }
    return "";
  }

  public final String requestGet(int netFlags, String url) throws Exception {
    if (this.hostAdapter != null) {
      return this.hostAdapter.requestGet(netFlags, url);
    }
    return "";
  }

  public final String requestPost(String url, JSONObject params) throws Exception {
    if (this.hostAdapter != null) {
      return this.hostAdapter.requestPost(url, params);
    }
    return "";
  }

  private String requestGetWithParams(int netFlags, String url, Map<String, String> params)
      throws Exception {
    if (this.hostAdapter != null) {
      return this.hostAdapter.requestGetWithParams(netFlags, url, params);
    }
    return "";
  }

  private String requestGetWithPairs(int netFlags, String url, List<Pair<String, String>> params)
      throws Exception {
    if (this.hostAdapter != null) {
      return this.hostAdapter.requestGetWithPairs(netFlags, url, params);
    }
    return "";
  }

  private String resolveUrl(Context context, String url) {
    if (this.hostAdapter != null) {
      return this.hostAdapter.resolveUrl(context, url);
    }
    return "";
  }

  private int getHttpMode() {
    if (this.hostAdapter != null) {
    }
    return 0;
  }

  public final String getWeiXinKey() {
    if (this.appConfig != null) {
      return this.appConfig.getWeiXinKey();
    }
    return "";
  }

  private String getQQKey() {
    if (this.appConfig != null) {
      return this.appConfig.getQQKey();
    }
    return "";
  }

  public final void logEvent(String eventName, JSONObject params) {
    if (this.appConfig != null) {
      this.appConfig.onAppLogEvent(eventName, params);
    }
  }

  /**
   * Example: a plain time of 120 with a decrypted copy of "120" returns 120; a plain 120 with a
   * copy of "90" returns 0. A missing time task also returns 0.
   */
  public final long getVerifiedPlayTime() {
    if (this.timeTask != null) {
      long playTime = this.timeTask.getTodayPlayTime();
      long decryptedPlayTime;
      try {
        // Any failure to decrypt the stored copy, or to parse it as a long, returns 0.
        decryptedPlayTime = Long.valueOf(
                ConfigKeyDesCipher.decryptHexString(this.timeTask.getEncryptTodayPlayTime())).longValue();
      } catch (Throwable th) {
        return 0;
      }

      // Only trust the play time when it matches its encrypted copy.
      return (playTime == decryptedPlayTime) ? playTime : 0;

    }

    return 0;
  }

  private void updateRedDot(boolean show) {
    if (this.appConfig != null) {
      this.appConfig.updateRedDot(show);
    }
  }

  public final void startExcitingVideoAd(
      Context context, String scene, String rewardItem, IExcitingVideoAdCallback callback) {
    if (this.appConfig != null) {
      this.appConfig.startExcitingVideoAd(context, scene, rewardItem, callback);
    }
  }

  public boolean isDebug() {
    return this.debug;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public boolean isBoe() {
    return this.boe;
  }

  public void setBoe(boolean boe) {
    this.boe = boe;
  }

  /**
   * The app config's key; no key ("") when there is no app config.
   */
  public final String getEncryptKey() {
    if (this.appConfig != null) {
      return this.appConfig.getEncryptKey();
    }
    return "";
  }

  private void setAppLogInfo(String key, String value) {
    if (this.appConfig != null) {
      this.appConfig.setAppLogInfo(key, value);
    }
  }

  public boolean isMock() {
    return this.mock;
  }

  public void setMock(boolean mock) {
    this.mock = mock;
  }

  /**
   * Turns the SDK's ShareInfo into ShareContent and a ShareConfig with a fixed panel id, then
   * gives the resulting ShareController either to a panel fetch or to immediate dispatch. Returns
   * false only when the channel value maps to no ShareChannel. Otherwise it returns true, whatever
   * the outcome of the share itself.
   */
  private static boolean share(Activity activity, ShareInfo shareInfo) {
    ShareMode shareMode = ShareMode.fromValue(shareInfo.getStrategy());
    ShareChannel shareChannel = ShareChannel.fromValue(shareInfo.getChannel());
    if (shareChannel == null) {
      return false;
    }

    ShareContent content =
        new ShareContent.Builder()
            .setStrategy(shareMode)
            .setChannel(shareChannel)
            .setContentType(toShareContentType(shareInfo.getContentType()))
            .setTargetUrl(shareInfo.getTargetUrl())
            .setTitle(shareInfo.getTitle())
            .setImageUrl(shareInfo.getImageUrl())
            .setText(shareInfo.getText())
            .content;

    ShareConfig.Builder configBuilder = new ShareConfig.Builder(activity);
    configBuilder.config.panelId = "1001_luckycat_sdk_share";
    configBuilder.config.shareModel = content;
    if (configBuilder.config.shareModel != null) {
      ActivityVisibilityTracker.InstanceHolder.getInstance();
      // The content listener is stored on the tracker before the controller is built and
      // reports fire.
      ActivityVisibilityTracker.pendingShare = configBuilder.config.shareModel.listener;
    }
    ShareConfig shareConfig = configBuilder.config;
    ActivityVisibilityTracker.InstanceHolder.getInstance();

    ShareController controller = new ShareController(shareConfig);
    // The share and share-start events and the session monitor run before the branch below, so
    // they happen on both paths.
    ShareEventReporter.reportShare(controller.shareModel);
    ShareEventReporter.reportShareStart(controller.shareModel, true);
    ShareSessionMonitor.start();
    if (controller.shareModel != null) {
      ShareChannel channel = controller.shareModel.channel;
      // The tracker records the current channel before either path runs.
      ActivityVisibilityTracker.InstanceHolder.getInstance().currentChannel = channel;
      // Share directly when no panel is forced and there are no panel items.
      if (!controller.useLocal
          && (controller.directShare
              || controller.config.shareInfos == null
              || controller.config.shareInfos.size() == 0)) {
        // On this path, when a callback is set, a dialog is shown before the panel's share infos
        // are fetched, and SharePanelCallback receives the fetch result for this controller.
        if (controller.callback != null) {
          controller.showDialog();
        }
        ActivityVisibilityTracker.InstanceHolder.getInstance()
            .fetchShareInfos(
                controller.panelId,
                controller.resourceId,
                controller.shareModel,
                controller.extra,
                new SharePanelCallback(controller));
      } else {
        // Reached when useLocal is set, or when directShare is off and the config has panel items.
        controller.dispatchShare();
      }
    }

    return true;
  }

  /**
   * Maps content types 1 to 6 onto specific types, so 3 gives IMAGE. Zero, negative values and
   * anything above 6 fall back to ALL.
   */
  private static ShareContentType toShareContentType(int contentType) {
    ShareContentType shareContentType;
    switch (contentType) {
      case 1:
        shareContentType = ShareContentType.H5;
        break;
      case 2:
        shareContentType = ShareContentType.TEXT;
        break;
      case 3:
        shareContentType = ShareContentType.IMAGE;
        break;
      case 4:
        shareContentType = ShareContentType.TEXT_IMAGE;
        break;
      case 5:
        shareContentType = ShareContentType.FILE;
        break;
      case 6:
        shareContentType = ShareContentType.MINI_APP;
        break;
      default:
        shareContentType = ShareContentType.ALL;
        break;
    }
    return shareContentType;
  }

  private String getGoldAliasName() {
    // A null or empty alias falls back to a fixed default name.
    if (TextUtils.isEmpty(this.goldAliasName)) {
      return "金币";
    }
    return this.goldAliasName;
  }

  public boolean isPhoneLogin() {
    return this.phoneLogin;
  }

  public void setPhoneLogin(boolean phoneLogin) {
    this.phoneLogin = phoneLogin;
  }

  /**
   * The app config, when present, is updated first; PolarisSdk is then told of the account change
   * whether or not a config exists.
   */
  private void refreshAccount(boolean isLogin) {
    if (this.appConfig != null) {
      this.appConfig.updateLuckyCatState(isLogin);
    }
    PolarisSdk.onAccountRefresh(isLogin);
  }

  public static final class InstanceHolder {
    /**
     * Created eagerly when InstanceHolder is first loaded, so class initialization yields one
     * instance without any locking.
     */
    private static LuckyCatCore instance = new LuckyCatCore();

    private InstanceHolder() {}

    public static LuckyCatCore getInstance() {
      return InstanceHolder.instance;
    }
  }
}
