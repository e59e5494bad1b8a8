/*
 * Implements the SDK's app-level hooks, mostly by delegating to the LuckyCatCore singleton. share
 * turns a ShareInfo into a ShareContent and ShareConfig, and registers the model's listener and
 * channel on ActivityVisibilityTracker. It then reports share events, starts ShareSessionMonitor,
 * and either fetches share infos (showing a dialog when a callback exists) or dispatches the share
 * through ShareController. Version name and code are fixed values.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisAppConfig;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;

import org.json.JSONObject;

public final class AppConfigImpl implements IPolarisAppConfig {
    @Override
    public final void updateRedDot(boolean isRed) {
        LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        // Red-dot updates are dropped when the core has no app config.
        if (core.appConfig != null) {
            core.appConfig.updateRedDot(isRed);
        }
    }

    @Override
    public final int getAppId() {
        return LuckyCatCore.InstanceHolder.getInstance().getAppId();
    }

    @Override
    public final String getVersionName() {
        return "1.0.2";
    }

    @Override
    public final int getVersionCode() {
        return 102001;
    }

    @Override
    public final long getTodayPlayTime() {
        return LuckyCatCore.InstanceHolder.getInstance().getVerifiedPlayTime();
    }

    @Override
    public final void onAppLogEvent(String event, JSONObject extra) {
        LuckyCatCore.InstanceHolder.getInstance().logEvent(event, extra);
    }

    @Override
    public final void startExcitingVideoAd(Context context, String callerId, String ext, final IExcitingVideoAdCallback adCallback) {
        // Wrapping the caller's callback lets a null adCallback be passed; the results are then
        // ignored.
        LuckyCatCore.InstanceHolder.getInstance().startExcitingVideoAd(context, callerId, ext, new IExcitingVideoAdCallback() {
            @Override
            public final void onSuccess() {
                if (adCallback != null) {
                    adCallback.onSuccess();
                }
            }

            @Override
            public final void onFailed(int code, String msg) {
                if (adCallback != null) {
                    adCallback.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public final boolean openSchema(Context context, String url) {
        // Schema URLs are never handled here, so false is returned for every url.
        return false;
    }

    @Override
    public final boolean share(Activity activity, ShareInfo shareInfo) {
        // shareInfo must be non-null; its strategy, channel and content type are read directly.
        LuckyCatCore.InstanceHolder.getInstance();
        ShareMode mode = ShareMode.fromValue(shareInfo.getStrategy());
        ShareChannel channel = ShareChannel.fromValue(shareInfo.getChannel());
        // An unknown channel ends the share before any event is reported, returning false.
        if (channel == null) {
            return false;
        }

        ShareContentType contentType;

        // Numeric content types 1 to 6 map to the named types; anything else, such as 0 or 7,
        // falls back to ALL.
        switch (shareInfo.getContentType()) {
            case 1:
                contentType = ShareContentType.H5;
                break;
            case 2:
                contentType = ShareContentType.TEXT;
                break;
            case 3:
                contentType = ShareContentType.IMAGE;
                break;
            case 4:
                contentType = ShareContentType.TEXT_IMAGE;
                break;
            case 5:
                contentType = ShareContentType.FILE;
                break;
            case 6:
                contentType = ShareContentType.MINI_APP;
                break;
            default:
                contentType = ShareContentType.ALL;
                break;
        }
        ShareContent content = new ShareContent.Builder()
                .setStrategy(mode)
                .setChannel(channel)
                .setContentType(contentType)
                .setTargetUrl(shareInfo.getTargetUrl())
                .setTitle(shareInfo.getTitle())
                .setImageUrl(shareInfo.getImageUrl())
                .setText(shareInfo.getText()).content;
        ShareConfig.Builder builder = new ShareConfig.Builder(activity);
        // Every share from this path uses this fixed panel id.
        builder.config.panelId = "1001_luckycat_sdk_share";
        builder.config.shareModel = content;
        if (builder.config.shareModel != null) {
            ActivityVisibilityTracker.InstanceHolder.getInstance();
            // The model's listener is kept in a static field of ActivityVisibilityTracker, so a
            // later share overwrites it.
            ActivityVisibilityTracker.pendingShare = builder.config.shareModel.listener;
        }
        ShareConfig shareConfig = builder.config;
        ActivityVisibilityTracker.InstanceHolder.getInstance();
        // ShareController takes the whole config; its shareModel, useLocal, directShare, callback
        // and extra fields drive the branch below.
        ShareController controller = new ShareController(shareConfig);
        // Share and share-start events are reported before ShareSessionMonitor runs, even if nothing
        // is shown.
        ShareEventReporter.reportShare(controller.shareModel);
        ShareEventReporter.reportShareStart(controller.shareModel, true);
        ShareSessionMonitor.start();
        // Without a share model, only the events and the session monitor above take effect.
        if (controller.shareModel != null) {
            if (controller.shareModel != null) {
                ShareChannel shareChannel = controller.shareModel.channel;
                ActivityVisibilityTracker.InstanceHolder.getInstance().currentChannel = shareChannel;
                // The share info is fetched first when not using local share and either sharing
                // directly or the config has none yet. Otherwise the share is dispatched at once.
                boolean showDialog = !controller.useLocal && (controller.directShare || controller.config.shareInfos == null || controller.config.shareInfos.size() == 0);
                if (showDialog) {
                    if (controller.callback != null) {
                        controller.showDialog();
                    }
                    // The share info is fetched whether or not controller.callback is set; only the
                    // dialog needs the callback.
                    ActivityVisibilityTracker.InstanceHolder.getInstance().fetchShareInfos(controller.panelId, controller.resourceId, controller.shareModel, controller.extra, new SharePanelCallback(controller));
                } else {
                    controller.dispatchShare();
                }
            }
        }
        // true is returned whenever the channel resolves, whether or not anything was shown or
        // dispatched.
        return true;
    }
}
