/*
 * Runs one share request built from a ShareConfig. The constructor copies the config's fields and
 * stamps the share model with panel type "exposed", the panel id and the resource id.
 * prepareAndShare reports the start, records the channel in ActivityVisibilityTracker, and then
 * either fetches share infos through that tracker with a SharePanelCallback for this controller,
 * or dispatches at once. dispatchShare overlays the first matching ShareInfo and hands the content
 * to the channel's ShareDispatcher. showDialog and hideDialog manage a loading dialog taken from
 * the model or from ShareManager's holder.
 */
package com.tt.ug.share.game;

import android.app.Activity;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import org.json.JSONObject;

public final class ShareController {

    private Activity activity;
    public String resourceId;
    public ShareConfig config;
    public ShareContent shareModel;
    public String panelId;
    public JSONObject extra;
    public boolean useLocal;
    public boolean directShare;
    public ShareCallback callback;
    private ShareDataProvider dataProvider;
    protected LoadingDialog loadingDialog;

    /**
     * With a null config, every field keeps its default. With a non-null config, its shareModel
     * must not be null, because it is stamped straight away.
     */
    public ShareController(ShareConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
        activity = config.activity;
        panelId = this.config.panelId;
        resourceId = this.config.resourceId;
        shareModel = this.config.shareModel;
        shareModel.panelType = "exposed";
        shareModel.panelId = panelId;
        shareModel.resourceId = resourceId;
        extra = this.config.extra;
        // isNewLoginData on the holder forces a direct share, whatever the config says.
        directShare = ShareManager.ShareHolder.getInstance().isNewLoginData ? true : this.config.directShare;
        callback = this.config.callback;
        dataProvider = this.config.dataProvider;
        useLocal = this.config.useLocal;
    }

    /**
     * Reuses a dialog that is already resolved. hideDialog clears it, so the next call looks it up
     * again.
     */
    public final void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = shareModel.panelDialog;
            if (loadingDialog == null) {
                loadingDialog = ShareManager.ShareHolder.getInstance().getShareProgressView(activity);
            }
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    void hideDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {
            Logger.error(ex.toString());
        } finally {
            // Cleared even when dismiss throws, so a broken dialog is not reused.
            loadingDialog = null;
        }
    }

    private void prepareAndShare() {
        ShareEventReporter.reportShare(shareModel);
        ShareEventReporter.reportShareStart(shareModel, true);
        // The share start events and the session monitor run before the null check, so they fire
        // even when there is no model.
        ShareSessionMonitor.start();
        if (shareModel == null) {
            return;
        }
        ShareChannel channel = shareModel.channel;
        ActivityVisibilityTracker.InstanceHolder.getInstance().currentChannel = channel;
        if (shouldFetchShareInfos()) {
            shareWithCallback();
        } else {
            dispatchShare();
        }
    }

    /**
     * directShare wins, then useLocal forces a fetch, and otherwise a fetch happens only when the
     * config has no share infos. For example, directShare false, useLocal false and two share
     * infos give false, so the share dispatches at once.
     */
    private boolean shouldFetchShareInfos() {
        if (directShare) return false;
        if (useLocal) return true;
        return config.shareInfos == null || config.shareInfos.size() == 0;
    }

    private void shareWithCallback() {
        if (callback != null) {
            // The loading dialog is shown only when a callback is set to receive the result.
            showDialog();
        }
        ActivityVisibilityTracker.InstanceHolder.getInstance().fetchShareInfos(panelId, resourceId, shareModel, extra, new SharePanelCallback(this));
    }

    public final void dispatchShare() {
        if (shareModel == null || shareModel.channel == null) {
            return;
        }
        ShareContent effectiveContent = shareModel.copy();
        // The channel is captured before any ShareInfo is applied. Both matching and the
        // dispatcher lookup use this channel, even if the applied info changes the content's
        // channel.
        ShareChannel effectiveChannel = effectiveContent.channel;
        if (config.shareInfos != null) {
            // Only the first ShareInfo whose type maps to the model's channel is applied; types
            // that fromValue cannot map are skipped.
            for (ShareInfo shareInfo : config.shareInfos) {
                ShareChannel infoChannel = ShareChannel.fromValue(shareInfo.getChannel());
                if (infoChannel != null && infoChannel == effectiveChannel) {
                    effectiveContent = ShareInfo.applyToShareModel(shareInfo, effectiveContent);
                    break;
                }
            }
        }
        ShareDispatcher dispatcher = ChannelRegistry.getDispatcher(activity, effectiveChannel);
        // When the channel has no registered dispatcher, the share ends silently.
        if (dispatcher == null) return;
        dispatcher.dispatch(effectiveContent);
    }
}
