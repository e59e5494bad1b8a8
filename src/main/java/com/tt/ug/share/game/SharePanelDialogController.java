/*
 * Drives a share panel dialog: the constructor copies panel id and code into the share model,
 * fetches the panel's channel items from the tracker and sets up the dialog with them, and
 * showDialog shows it and may start a share-info request. A tap on a channel shares at once, or,
 * while that request is in flight, shows loading and saves the tap so the request's callback
 * performs it on success or failure alike. Sharing copies the model, merges the fetched ShareInfo
 * that matches the channel, hands the result to the channel item and dismisses the dialog.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SharePanelDialogController {




    // region 属性
    public volatile boolean requesting = false;

    /**
     * Marks a deferred tap; the request callback clears it after performing that share.
     */
    volatile boolean pending = false;

    public ShareMoreDialog dialog;

    public PanelInfo shareData;

    public ShareContent shareModel;

    // 保存view
    View selectedView;

    // 保存item
    ShareChannelItem selectedItem;

    boolean clicked;

    public WeakReference<Activity> activityRef;

    List<ShareInfo> shareInfos;

    private ShareMoreDialog.ItemClickListener itemClickListener;
    // endregion

    public SharePanelDialogController(PanelInfo shareData, ShareMoreDialog dialog) {
        this.dialog = dialog;
        this.shareData = shareData;

        // Either early return leaves activityRef, shareInfos and the click listener unset, and the
        // dialog is not set up.
        if (this.shareData == null) return;

        this.shareModel = this.shareData.shareModel;

        if (this.shareModel == null) return;

        // 都要保存一下
        this.shareModel.panelId = this.shareData.panelId;
        this.shareModel.panelCode = this.shareData.panelCode;
        activityRef = new WeakReference<>(shareData.activity);

        this.shareInfos = new ArrayList<>();

        itemClickListener = new ShareMoreDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view, ShareChannelItem shareItem) {
                clicked = true;
                selectedView = view;
                // Each deferred tap overwrites selectedItem, so if two taps land during one
                // request only the last is shared.
                if (requesting) {
                    if (SharePanelDialogController.this.dialog != null) {
                        SharePanelDialogController.this.dialog.showLoading();
                    }
                    selectedItem = shareItem;

                    pending = true;
                } else {
                    handleShare(view, true, shareItem);
                }
            }

            @Override
            public void onDialogDismissed() {
            }
        };

        List<ShareChannelItem> originItems = ActivityVisibilityTracker.InstanceHolder.getInstance().getChannelItems(shareData.panelId);

        List<List<ShareChannelItem>> items = new ArrayList<>();
        // The dialog takes a list of lists; this panel passes exactly one inner list.
        items.add(originItems);


        this.dialog.setup(shareData, items, itemClickListener);

    }


    private void requestShareInfo() {
        // Set before the fetch starts so a tap arriving while it runs is deferred rather than
        // shared without channel info.
        requesting = true;
        ActivityVisibilityTracker.InstanceHolder.getInstance().fetchShareInfos(this.shareData.panelId, this.shareData.panelCode, this.shareModel, this.shareData.extra, new ShareInfoCallback() {
            @Override
            public void onShareInfos(List<ShareInfo> shareInfoList) {
                requesting = false;

                // Null entries are skipped; results are appended to shareInfos, which
                // applyChannelInfo later scans.
                if (shareInfoList != null) {
                    for (ShareInfo info :
                            shareInfoList) {
                        if (info == null) continue;

                        shareInfos.add(info);
                    }
                }
                // The deferred share uses the view and item saved by the last tap made during the
                // request.
                if (pending) {
                    if (dialog != null) {
                        dialog.hideLoading();
                    }
                    handleShare(selectedView, true, selectedItem);
                    pending = false;
                }
            }
            @Override
            public void onFailure() {
                // Failure runs the same deferred share, so the tap is not lost; the model simply
                // gets no merged channel info.
                requesting = false;

                if (pending) {
                    if (dialog != null) {
                        dialog.hideLoading();
                    }
                    handleShare(selectedView, true, selectedItem);
                    pending = false;
                }
            }
        });
    }

    /**
     * Returns null when the model or its channel is null; otherwise merges the first ShareInfo
     * whose channel value maps to the same ShareChannel and ignores later matches, and with no
     * match the model comes back unchanged.
     */
    private ShareContent applyChannelInfo(ShareContent originShareModel) {
        if (originShareModel == null) return null;

        ShareChannel channel = originShareModel.channel;

        if (channel == null) {
            return null;
        }

        for (ShareInfo info :
                shareInfos) {
            ShareChannel infoChannel = ShareChannel.fromValue(info.getChannel());
            if (infoChannel != null && infoChannel == channel) {
                originShareModel = ShareInfo.applyToShareModel(info, originShareModel);
                break;
            }
        }

        return originShareModel;
    }

    public void showDialog() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;

        if (dialog != null) {
            dialog.show();
        }

        // Fetching defaults to on: it is skipped only when the settings' "enable_get_share_info"
        // is false, the manager's customPanel flag is set, or this panel's customFlag is set.
        boolean getShareInfo =
                ShareManager.ShareHolder.getInstance().shareSettings != null ?
                        ShareManager.ShareHolder.getInstance().shareSettings.getSettings().optBoolean("enable_get_share_info", true)
                        : true;

        final PanelInfo currentShareData = this.shareData;
        boolean isCustom = ShareManager.ShareHolder.getInstance().customPanel;

        if (getShareInfo && !isCustom && !currentShareData.customFlag) {
            requestShareInfo();
        }

        // 统计工作
        ShareEventReporter.reportShow(shareModel);
        ShareSessionMonitor.onShow();
    }

    private void dismissDialog() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;

        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    private void handleShare(View view, boolean shouldDismissDialog, ShareChannelItem channelItem) {
        if (channelItem == null) return;

        // Works on a copy, so channel-specific changes do not leak into the model used by later
        // taps.
        ShareContent resultModel = shareModel.copy();
        Object channel = channelItem.getChannel();

        // Only ShareChannel values get fetched info merged; other channel objects share the
        // unmerged copy, and the boolean passed to reportShare tells the two cases apart.
        if (channel instanceof ShareChannel) {
            resultModel.channel = (ShareChannel) channelItem.getChannel();

            resultModel = applyChannelInfo(resultModel);

            new ShareModelCallback() {
                @Override
                public void onModelReady(final ShareContent modifiedModel) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = activityRef.get();
                            if (context != null) {
                                channelItem.share(context, modifiedModel);
                            }
                        }
                    });
                }
            };
            // Sharing needs the activity to still be reachable, but the share event is reported
            // either way.
            Context context = activityRef.get();
            if (context != null) {
                channelItem.share(context, resultModel);
            }
            ShareEventReporter.reportShare(resultModel, true);
        } else {
            new ShareModelCallback() {
                @Override
                public void onModelReady(final ShareContent modifiedModel) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = activityRef.get();
                            if (context != null) {
                                channelItem.share(context, modifiedModel);
                            }
                        }
                    });
                }
            };
            Context context = activityRef.get();
            if (context != null) {
                channelItem.share(context, resultModel);
            }

            ShareEventReporter.reportShare(resultModel, false);
        }

        ShareSessionMonitor.onShare();

        // Every caller in this class passes true, so the dialog is dismissed after each share.
        if (shouldDismissDialog) {
            dismissDialog();
        }
    }




}
