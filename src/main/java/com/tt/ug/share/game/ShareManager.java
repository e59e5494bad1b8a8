/*
 * Holds one process-wide instance, reached through getInstance and ShareHolder, that stores the
 * host's collaborators and forwards share calls to them. applyConfig must run first; until then
 * every forwarding method returns null, false, -1 or a settings default. Channel credentials are
 * read lazily from the login keys JSON and cached once non-empty. Feature flags combine local
 * switches with host settings. UI pieces come from the host factory first and from ShareFactory's
 * default second. The instance also downloads files on the caller's thread, with cancellation
 * through a shared set of URLs and events posted to the main thread.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareManager {
    private static final String emptyString1 = "";
    private static final String emptyString2 = "";
    /**
     * Channel credentials, each filled by its getter from the login keys JSON and reused once it
     * holds a non-empty value.
     */
    private String dingdingId;
    private String douyinId;
    private String duoshanId;
    private String feiliaoId;
    private String qqId;
    private String tiktokId;
    private String twitterKey;
    private String twitterSecret;
    private String weiboDirectUrl;
    private String weiboKey;

    private String wechatId;
    private String weiboScope;
    /**
     * Host-supplied collaborators, all overwritten together by applyConfig and null until then.
     */
    public PreferencesProvider preferencesProvider;
    public EventLogger eventReporter;
    public QrScanConfig defaultPanelProvider;
    public ExtraConfig extraConfig;
    public ActivityProvider activityProvider;
    public HostInfoProvider shareSettings;
    public NetworkClient networkClient;
    public LoginKeysProvider shareConfigSource;
    public AlbumPermissionChecker tokenValidator;
    public ImageLoader imageLoader;

    public ShareUiFactory shareUiFactory;
    /**
     * Set to true by applyConfig when the config is configured; a later config with configured
     * false leaves it true.
     */
    public boolean configured;
    public boolean customPanel = false;
    /** When set, every ShareController is a direct share. */
    public boolean isNewLoginData;
    public GuideState guideState;
    /**
     * Local switches; each isXAllowed check below also needs the matching host setting to be true,
     * so these can only narrow what the host allows.
     */
    public boolean albumParseAllowed = true;
    public boolean qrcodeParseAllowed = true;
    public boolean hiddenWatermarkAllowed = true;
    public boolean textTokenAllowed = true;

    /**
     * Used only by ShareHolder to build the single instance; the byte argument is ignored.
     */
    ShareManager(byte b) {
        this();
    }

    private ShareManager() {
    }

    static ShareManager getInstance() {
        return ShareHolder.getInstance();
    }

    /**
     * A null config changes nothing. The vendor status flag is raised before any field is copied,
     * and only when configured is set and an activity provider is given. Every collaborator is
     * overwritten, so a provider left null in the new config clears the one set earlier.
     */
    public final void applyConfig(AppConfig config) {
        VendorStatusHolder vendorStatusHolder = VendorStatusHolder.InstanceHolder.getInstance();
        if (config != null) {
            if (config.configured && config.activityProvider != null) {
                vendorStatusHolder.needsRefresh = true;
            }
        }
        if (config != null) {
            this.imageLoader = config.imageLoader;
            this.tokenValidator = config.tokenValidator;
            this.shareConfigSource = config.shareConfigSource;
            this.networkClient = config.networkClient;
            this.shareSettings = config.shareSettings;
            this.activityProvider = config.activityProvider;
            this.extraConfig = config.extraConfig;
            this.defaultPanelProvider = config.defaultPanelProvider;
            this.eventReporter = config.eventReporter;
            this.shareUiFactory = config.shareUiFactory;
            this.guideState = config.guideState;
            this.preferencesProvider = config.preferencesProvider;
            if (config.configured) {
                // Debug mode: verbose logging and debug toasts
                this.configured = true;
                Logger.setVerboseLevel();
                ToastUtils.debugToast = true;
            }
            // Copied whether or not configured is set.
            this.customPanel = config.customPanel;
        }
    }

    /**
     * Reports false until applyConfig supplies a validator.
     */
    public final boolean isValid() {
        AlbumPermissionChecker validator = this.tokenValidator;
        if (validator != null) {
            return validator.isGranted();
        }
        return false;
    }

    /**
     * Returns the cached id if it is non-empty, else reads the wechat key. optString yields an
     * empty string for a missing key, which is stored but reported as null, so the next call reads
     * the JSON again. Once a non-empty id is cached, later changes to the JSON are not seen.
     */
    public final String getWechatId() {
        if (!TextUtils.isEmpty(this.wechatId)) {
            return this.wechatId;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.wechatId = this.shareConfigSource.getJson().optString("wechat");
            if (!TextUtils.isEmpty(this.wechatId)) {
                return this.wechatId;
            }
        }
        return null;
    }

    /**
     * Same lazy read and cache as getWechatId, using the top-level qq key.
     */
    public final String getQqId() {
        if (!TextUtils.isEmpty(this.qqId)) {
            return this.qqId;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.qqId = this.shareConfigSource.getJson().optString("qq");
            if (!TextUtils.isEmpty(this.qqId)) {
                return this.qqId;
            }
        }
        return null;
    }

    /**
     * The dingding, douyin, tiktok, feiliao and duoshan getters follow the same pattern, each with
     * its own top-level key.
     */
    private String getDingdingId() {
        if (!TextUtils.isEmpty(this.dingdingId)) {
            return this.dingdingId;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.dingdingId = this.shareConfigSource.getJson().optString("dingding");
            if (!TextUtils.isEmpty(this.dingdingId)) {
                return this.dingdingId;
            }
        }
        return null;
    }

    private String getDouyinId() {
        if (!TextUtils.isEmpty(this.douyinId)) {
            return this.douyinId;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.douyinId = this.shareConfigSource.getJson().optString("douyin");
            if (!TextUtils.isEmpty(this.douyinId)) {
                return this.douyinId;
            }
        }
        return null;
    }

    private String getTiktokId() {
        if (!TextUtils.isEmpty(this.tiktokId)) {
            return this.tiktokId;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.tiktokId = this.shareConfigSource.getJson().optString("tiktok");
            if (!TextUtils.isEmpty(this.tiktokId)) {
                return this.tiktokId;
            }
        }
        return null;
    }

    /**
     * Reads key from the nested weibo object; the direct URL and scope getters read direct_url and
     * scope from that same object.
     */
    private String getWeiboKey() {
        if (!TextUtils.isEmpty(this.weiboKey)) {
            return this.weiboKey;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.weiboKey = this.shareConfigSource.getJson().optJSONObject("weibo").optString("key");
            if (!TextUtils.isEmpty(this.weiboKey)) {
                return this.weiboKey;
            }
        }
        return null;
    }

    private String getWeiboDirectUrl() {
        if (!TextUtils.isEmpty(this.weiboDirectUrl)) {
            return this.weiboDirectUrl;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.weiboDirectUrl = this.shareConfigSource.getJson().optJSONObject("weibo").optString("direct_url");
            if (!TextUtils.isEmpty(this.weiboDirectUrl)) {
                return this.weiboDirectUrl;
            }
        }
        return null;
    }

    private String getWeiboScope() {
        if (!TextUtils.isEmpty(this.weiboScope)) {
            return this.weiboScope;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.weiboScope = this.shareConfigSource.getJson().optJSONObject("weibo").optString("scope");
            if (!TextUtils.isEmpty(this.weiboScope)) {
                return this.weiboScope;
            }
        }
        return null;
    }

    /**
     * Reads key from the nested twitter object; getTwitterSecret reads secret from the same
     * object.
     */
    private String getTwitterKey() {
        if (!TextUtils.isEmpty(this.twitterKey)) {
            return this.twitterKey;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.twitterKey = this.shareConfigSource.getJson().optJSONObject("twitter").optString("key");
            if (!TextUtils.isEmpty(this.twitterKey)) {
                return this.twitterKey;
            }
        }
        return null;
    }

    private String getTwitterSecret() {
        if (!TextUtils.isEmpty(this.twitterSecret)) {
            return this.twitterSecret;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.twitterSecret = this.shareConfigSource.getJson().optJSONObject("twitter").optString("secret");
            if (!TextUtils.isEmpty(this.twitterSecret)) {
                return this.twitterSecret;
            }
        }
        return null;
    }

    private String getFeiliaoId() {
        if (!TextUtils.isEmpty(this.feiliaoId)) {
            return this.feiliaoId;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.feiliaoId = this.shareConfigSource.getJson().optString("feiliao");
            if (!TextUtils.isEmpty(this.feiliaoId)) {
                return this.feiliaoId;
            }
        }
        return null;
    }

    private String getDuoshanId() {
        if (!TextUtils.isEmpty(this.duoshanId)) {
            return this.duoshanId;
        }
        LoginKeysProvider configJson = this.shareConfigSource;
        if (configJson != null && configJson.getJson() != null) {
            this.duoshanId = this.shareConfigSource.getJson().optString("duoshan");
            if (!TextUtils.isEmpty(this.duoshanId)) {
                return this.duoshanId;
            }
        }
        return null;
    }

    /**
     * Null without a network client, so callers must handle a null base URL.
     */
    public final String getBaseUrl() {
        NetworkClient client = this.networkClient;
        if (client != null) {
            return client.getBaseUrl();
        }
        return null;
    }

    /**
     * Exceptions from the client propagate to the caller. Without a client the result is null,
     * which looks the same as a client that returned no body.
     */
    public final String requestGet(String url) throws Exception {
        NetworkClient client = this.networkClient;
        if (client != null) {
            return client.requestGet(url);
        }
        return null;
    }

    String requestPost(String url, JSONObject params) throws Exception {
        NetworkClient client = this.networkClient;
        if (client != null) {
            return client.requestPost(url, params);
        }
        return null;
    }

    /**
     * -1 stands for no client, because it is never a real HTTP status.
     */
    public final int getStatusCode() {
        NetworkClient client = this.networkClient;
        if (client != null) {
            return client.getStatusCode();
        }
        return -1;
    }

    /**
     * Wraps the caller's callback so each outcome is also reported to ShareSessionMonitor with the
     * URL. Without an image loader nothing happens and the callback is never called.
     */
    public final void loadImage(final String url, final ImageLoadCallback callback) {
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            imageLoader.loadImage(url, new ImageLoadCallback() {
                @Override
                public final void onBitmap(Bitmap bitmap) {
                    // A recycled bitmap can no longer be drawn, so it is handled like a missing
                    // one: onEmpty, then a failure report.
                    if (bitmap == null || bitmap.isRecycled()) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                        ShareSessionMonitor.report(false, url);
                        return;
                    }
                    // The callback may be null; the success report is sent either way.
                    if (callback != null) {
                        callback.onBitmap(bitmap);
                    }
                    ShareSessionMonitor.report(true, url);
                }

                @Override
                public final void onEmpty() {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    ShareSessionMonitor.report(false, url);
                }
            });
        }
    }

    /**
     * The event is dropped when no logger is set.
     */
    public final void reportEvent(String label, JSONObject extJson) {
        EventLogger logger = this.eventReporter;
        if (logger != null) {
            logger.logEvent(label, extJson);
        }
    }

    public final String getShareTitle() {
        HostInfoProvider hostInfo = this.shareSettings;
        if (hostInfo != null) {
            return hostInfo.getTitle();
        }
        return null;
    }

    public final String getShareDesc() {
        HostInfoProvider hostInfo = this.shareSettings;
        if (hostInfo != null) {
            return hostInfo.getDesc();
        }
        return null;
    }

    /**
     * The tracked top activity wins. The host provider is asked only when the tracker has none,
     * and the result is null when neither supplies one.
     */
    public final Activity getTopActivity() {
        Activity topActivity = ActivityStackTracker.getTopActivity();
        if (topActivity == null) {
            ActivityProvider provider = this.activityProvider;
            if (provider != null) {
                return provider.getActivity();
            }
        }
        return topActivity;
    }

    /**
     * Each settings getter reads one key from the host settings JSON. The default applies both
     * when the key is absent and when no host info provider is set, so this one yields true in
     * both cases.
     */
    private boolean isDownloadCancelEnabled() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_download_dialog_cancel", true) : true;
    }

    private boolean isDownloadCancelTouchOutside() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_download_dialog_cancel_touch_outside", false) : false;
    }

    /**
     * On by default; only an explicit false in the settings turns it off.
     */
    boolean isShareInfoEnabled() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_get_share_info", true) : true;
    }

    /**
     * Defaults to 3 when the key or the provider is missing.
     */
    private int getSaveVideoShareDialogTimes() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optInt("save_video_share_dialog_times", 3) : 3;
    }

    /**
     * Defaults to -1 here, unlike the 3 used for save_video_share_dialog_times.
     */
    public final int getSaveVideoContinueShareDialogTimes() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optInt("save_video_continue_share_dialog_times", -1) : -1;
    }

    public final boolean isTokenEnabled() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_token", true) : true;
    }

    private boolean isHiddenWatermarkEnabled() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_hidden_watermark", true) : true;
    }

    private boolean isTextTokenEnabled() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_text_token", true) : true;
    }

    /**
     * Read the host setting alone; the isQrcodeParseAllowed and isAlbumParseAllowed checks also
     * require the local switch.
     */
    private boolean isQrcodeParseEnabled() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_qrcode_parse", true) : true;
    }

    private boolean isAlbumParseEnabled() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optBoolean("enable_album_parse", true) : true;
    }

    @Deprecated
    public final float getImageTokenLongImageOffset() {
        HostInfoProvider hostInfo = this.shareSettings;
        if (hostInfo != null) {
            int offsetY = hostInfo.getSettings().optInt("image_token_long_image_offset_y", 0);
            // Zero skips the conversion. Any other value is treated as dp and converted to pixels
            // with the display metrics of the tracked context; for example, 20 dp at a density of
            // 3.0 gives 60.0 px.
            if (offsetY != 0) {
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetY, ActivityVisibilityTracker.InstanceHolder.getInstance().context.getResources().getDisplayMetrics());
            }
            return 0.0f;
        }
        return 0.0f;
    }

    /**
     * Matches the activity name exactly, case included, against disable_token_activities. An empty
     * name, a missing provider, or a missing or empty array all give false.
     */
    public final boolean isTokenDisabledForActivity(String activityName) {
        HostInfoProvider hostInfo;
        if (TextUtils.isEmpty(activityName) || (hostInfo = this.shareSettings) == null) {
            return false;
        }
        JSONArray disbaleActivities = hostInfo.getSettings().optJSONArray("disable_token_activities");
        if (disbaleActivities == null || disbaleActivities.length() == 0) {
            return false;
        }
        for (int i = 0; i < disbaleActivities.length(); i++) {
            // An entry that cannot be read as a string is logged and skipped, so the remaining
            // entries are still checked.
            try {
                if (activityName.equals(disbaleActivities.getString(i))) {
                    return true;
                }
            } catch (JSONException e) {
                Logger.error(e.toString());
            }
        }
        return false;
    }

    private String getLayoutName() {
        return getDefaultConfig() != null ? getDefaultConfig().getLayoutName() : null;
    }

    /**
     * Both album image counts default to 5.
     */
    private int getCheckAlbumImageNum() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optInt("check_album_image_num", 5) : 5;
    }

    int getCacheAlbumImageNum() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optInt("cache_album_image_num", 5) : 5;
    }

    /**
     * A config from ShareFactory takes priority; the host's QrScanConfig is only the fallback.
     */
    public final QrScanConfig getDefaultConfig() {
        QrScanConfig localDefaultConfig = ShareFactory.getQrScanConfig();
        if (localDefaultConfig != null) {
            return localDefaultConfig;
        }
        return this.defaultPanelProvider;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
     * malformed setting surfaces as an exception here.
     */
    public final int getTokenButtonBgColor() {
        HostInfoProvider hostInfo = this.shareSettings;
        return Color.parseColor(hostInfo != null ? hostInfo.getSettings().optString("token_button_bg_color", "#F85959") : "#F85959");
    }

    public final int getTokenButtonTextColor() {
        HostInfoProvider hostInfo = this.shareSettings;
        return Color.parseColor(hostInfo != null ? hostInfo.getSettings().optString("token_button_text_color", "#FFFFFF") : "#FFFFFF");
    }

    /**
     * True only when the local switch and enable_album_parse are both true. For example,
     * albumParseAllowed false gives false without reading settings, and a missing provider counts
     * as the setting being true.
     */
    public final boolean isAlbumParseAllowed() {
        if (this.albumParseAllowed) {
            HostInfoProvider hostInfo = this.shareSettings;
            if (hostInfo != null ? hostInfo.getSettings().optBoolean("enable_album_parse", true) : true) {
                return true;
            }
        }
        return false;
    }

    private boolean isQrcodeParseAllowed() {
        if (this.qrcodeParseAllowed) {
            HostInfoProvider hostInfo = this.shareSettings;
            if (hostInfo != null ? hostInfo.getSettings().optBoolean("enable_qrcode_parse", true) : true) {
                return true;
            }
        }
        return false;
    }

    public final boolean isHiddenWatermarkAllowed() {
        if (this.hiddenWatermarkAllowed) {
            HostInfoProvider hostInfo = this.shareSettings;
            if (hostInfo != null ? hostInfo.getSettings().optBoolean("enable_hidden_watermark", true) : true) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTextTokenAllowed() {
        if (this.textTokenAllowed) {
            HostInfoProvider hostInfo = this.shareSettings;
            if (hostInfo != null ? hostInfo.getSettings().optBoolean("enable_text_token", true) : true) {
                return true;
            }
        }
        return false;
    }

    /**
     * These setters change only the local switch; the host setting must still be true for the
     * matching isXAllowed check to pass.
     */
    private void setHiddenWatermarkAllowed(boolean allowed) {
        this.hiddenWatermarkAllowed = allowed;
    }

    private void setAlbumParseAllowed(boolean allow) {
        this.albumParseAllowed = allow;
    }

    private void setQrcodeParseAllowed(boolean allow) {
        this.qrcodeParseAllowed = allow;
    }

    private void setTextTokenAllowed(boolean allow) {
        this.textTokenAllowed = allow;
    }

    /**
     * The host factory's icon wins unless it returns 0, which counts as no icon. The default
     * factory is then asked, and 0 comes back when that factory is missing too.
     */
    public final int getShareIconResource(ShareChannel channel) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            int res = iUiFactory.getShareIconResource(channel);
            if (res != 0) {
                return res;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getShareIconResource(channel);
        }
        return 0;
    }

    /**
     * Null or empty text from the host counts as none. The result is an empty string when no
     * default factory exists.
     */
    public final String getShareIconText(ShareChannel channel) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            String text = iUiFactory.getShareIconText(channel);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getShareIconText(channel);
        }
        return "";
    }

    /**
     * Records in content.source which factory supplied the panel: undefined for the host's,
     * default otherwise. Default is set even when the default factory is missing and null is
     * returned. content must not be null.
     */
    ShareMoreDialog getSharePanel(Activity activity, ShareContent content) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            ShareMoreDialog dialog = iUiFactory.getSharePanel(activity);
            if (dialog != null) {
                content.source = "undefined";
                return dialog;
            }
        }
        content.source = "default";
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getSharePanel(activity);
        }
        return null;
    }

    /**
     * Same fallback as every dialog getter below: the host factory's dialog unless it returns
     * null, then the default factory's, else null.
     */
    public final RecognizeTokenDialog getRecognizeTokenDialog(Activity topActivity, RecognizeRequest request) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            RecognizeTokenDialog dialog = iUiFactory.getRecognizeTokenDialog(topActivity, request);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getRecognizeTokenDialog(topActivity, request);
        }
        return null;
    }

    public final TokenShareDialog getShareTokenDialog(Activity activity) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            TokenShareDialog dialog = iUiFactory.getShareTokenDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getShareTokenDialog(activity);
        }
        return null;
    }

    private ImageShareDialog getSystemOptShareTokenDialog(Activity activity) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            ImageShareDialog dialog = iUiFactory.getSystemOptShareTokenDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getSystemOptShareTokenDialog(activity);
        }
        return null;
    }

    public final ImageTokenDialog getImageTokenDialog(Activity activity) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            ImageTokenDialog dialog = iUiFactory.getImageTokenDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getImageTokenDialog(activity);
        }
        return null;
    }

    private VideoGuideDialog getVideoGuideDialog(Activity activity) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            VideoGuideDialog dialog = iUiFactory.getVideoGuideDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getVideoGuideDialog(activity);
        }
        return null;
    }

    public final NormalShareDialog getVideoShareDialog(Activity activity) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            NormalShareDialog dialog = iUiFactory.getVideoShareDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getVideoShareDialog(activity);
        }
        return null;
    }

    public final DownloadProgressDialog getDownloadProgressDialog(Activity topActivity) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            DownloadProgressDialog dialog = iUiFactory.getDownloadProgressDialog(topActivity);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getDownloadProgressDialog(topActivity);
        }
        return null;
    }

    public final LoadingDialog getShareProgressView(Activity topActivity) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory != null) {
            LoadingDialog dialog = iUiFactory.getShareProgressView(topActivity);
            if (dialog != null) {
                return dialog;
            }
        }
        ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
        if (defaultFactory != null) {
            return defaultFactory.getShareProgressView(topActivity);
        }
        return null;
    }

    /**
     * The host factory returns whether it showed the toast. A false result, or no host factory,
     * hands the toast to the default factory.
     */
    private void showToast(Context context, int resId) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory == null || !iUiFactory.showToast(context, resId)) {
            ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
            if (defaultFactory != null) {
                defaultFactory.showToast(context, resId);
            }
        }
    }

    private void showToastWithIcon(Context context, int resId, int iconType) {
        ShareUiFactory iUiFactory = this.shareUiFactory;
        if (iUiFactory == null || !iUiFactory.showToastWithIcon(context, resId, iconType)) {
            ShareUiFactory defaultFactory = ShareFactory.getUiConfig();
            if (defaultFactory != null) {
                defaultFactory.showToastWithIcon(context, resId, iconType);
            }
        }
    }

    /**
     * Each guide check is false whenever no GuideState is set.
     */
    public final boolean isVideoGuideShown() {
        GuideState state = this.guideState;
        return state != null && state.isVideoGuide();
    }

    public final boolean isImageGuideShown() {
        GuideState state = this.guideState;
        return state != null && state.isImageGuide();
    }

    public final boolean isShareGuideShown() {
        GuideState state = this.guideState;
        return state != null && state.isShareGuide();
    }

    public final boolean isShareFlagSet() {
        GuideState state = this.guideState;
        if (state != null) {
            return state.isShareFlag();
        }
        return false;
    }

    private boolean isConfigured() {
        return this.configured;
    }

    /**
     * Null until a preferences provider is set.
     */
    SharedPreferences getPreferences() {
        PreferencesProvider provider = this.preferencesProvider;
        if (provider != null) {
            return provider.getPreferences();
        }
        return null;
    }

    private boolean isCustomPanel() {
        return this.customPanel;
    }

    /**
     * An empty string when the provider or the key is missing.
     */
    String getDefaultPanelList() {
        HostInfoProvider hostInfo = this.shareSettings;
        return hostInfo != null ? hostInfo.getSettings().optString("default_panel_list", "") : "";
    }

    /**
     * Off by default, unlike most feature flags here, which default to true.
     */
    public final boolean isImageTokenShareOptimized() {
        HostInfoProvider hostInfo = this.shareSettings;
        if (hostInfo != null) {
            return hostInfo.getSettings().optBoolean("opt_image_token_share", false);
        }
        return false;
    }

    /**
     * Asks for the permissions the share needs (PermissionRequestActivity); the callback hears the
     * answer on the main thread, at once when every permission is already held.
     */
    public final void requestPermissions(Activity activity, String[] permissions, ActionCallback callback) {
        PermissionRequestActivity.request(activity, permissions, callback);
    }

    /** URLs whose download the user cancelled; the download loop stops at its next block. */
    private final Set<String> cancelledDownloads = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Downloads url to dir/name on the calling (worker) thread. The callback hears onStart, the
     * progress in percent, then onSuccess, onFailure or onCancel, on the main thread. The file
     * only appears under its name once it is complete.
     */
    public final void download(String url, String dir, String name, DownloadCallback callback) {
        // Clears a cancel left over from an earlier download of the same URL, so it cannot stop
        // this one at its first block.
        cancelledDownloads.remove(url);
        // onStart is posted before any network work, so it arrives even when the connection then
        // fails.
        postDownloadEvent(callback, -1);
        // The partial file sits in the target directory itself, so the final renameTo only changes
        // the name within one directory.
        File part = new File(dir, name + ".part");
        HttpURLConnection connection = null;
        try {
            // If the directory still cannot be created, opening the output stream throws and the
            // failure path runs.
            new File(dir).mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 is turned into an IOException so it ends in the same
            // failure path as network errors.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length; total then stays
            // non-positive and no progress events are posted.
            long total = connection.getContentLength();
            long done = 0;
            int percent = 0;
            // Reads in 16 KiB blocks, and cancellation is checked once per block.
            byte[] buffer = new byte[16 * 1024];
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // remove both tests for the mark and consumes it. The partial file is deleted
                    // and onCancel is posted; the finally blocks still close the streams and
                    // disconnect.
                    if (cancelledDownloads.remove(url)) {
                        out.close();
                        part.delete();
                        postDownloadEvent(callback, -2);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Posts only when the whole percentage changes. For example, with total
                    // 200000, done 16384 gives 16384*100/200000 = 8, so 8 is posted; a next block
                    // reaching 32768 gives 16. percent starts at 0, so 0 itself is never posted.
                    // The product is computed in long.
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        postDownloadEvent(callback, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // renameTo reports failure by returning false, so it is turned into an IOException to
            // reach the same cleanup and onFailure.
            if (!part.renameTo(new File(dir, name))) {
                throw new IOException("cannot write " + name);
            }
            // onSuccess comes only after the rename, so the file already exists under its final
            // name when the callback runs.
            postDownloadEvent(callback, 101);
        } catch (IOException e) {
            Logger.error(e.toString());
            // Removes whatever part file the failed attempt left behind.
            part.delete();
            postDownloadEvent(callback, -3);
        } finally {
            // connection is still null only when opening it failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only marks the URL; a running download stops at its next block. A mark for a URL that is not
     * downloading is cleared when download next starts for that URL.
     */
    public final void cancelDownload(String url) {
        cancelledDownloads.add(url);
    }

    /** -1 start, 0..100 progress, 101 success, -2 cancel, -3 failure. */
    private static void postDownloadEvent(final DownloadCallback callback, final int event) {
        // callback must not be null, since run calls it unchecked. Any value outside the four
        // codes, 0 to 100 included, goes to onProgress.
        MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (event == -1) {
                    callback.onStart();
                } else if (event == 101) {
                    callback.onSuccess();
                } else if (event == -2) {
                    callback.onCancel();
                } else if (event == -3) {
                    callback.onFailure();
                } else {
                    callback.onProgress(event);
                }
            }
        });
    }

    /**
     * Holds the single instance, built when the holder class is first initialised.
     */
    public static final class ShareHolder {
        private static ShareManager instance = new ShareManager((byte) 0);

        private ShareHolder() {
        }

        public static ShareManager getInstance() {
            return instance;
        }
    }

    // Intentionally empty.
    private static void noOpAfterLoginKeys() {
    }

    private static void noOpBeforePanelQueries() {
    }

    private static void noOpBeforeImageLoading() {
    }

    private static void noOpBeforeEventReporting() {
    }

    private static void noOpBeforeSettings() {
    }

    private static void noOpAfterAlbumImageNums() {
    }

    private static void noOpAfterParseFlags() {
    }

    private static void noOpAfterParseSetters() {
    }

    private static void noOpAfterUiFactory() {
    }

    private static void noOpAfterGetInstance() {
    }
}
