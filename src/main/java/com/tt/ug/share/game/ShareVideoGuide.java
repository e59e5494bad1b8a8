/*
 * Decides whether to show a guide dialog before a video is shared. Both methods follow the same
 * steps. A stored count of guide displays is compared with a limit taken from share settings,
 * which defaults to 3. At or above the limit, the video goes straight to VideoShareSaver.
 * Otherwise the count goes up by one and a guide dialog is fetched, first from the host UI factory
 * on the share manager and then from ShareFactory's UI config. The dialog is shown through a
 * ShareGuideController only while that controller's activity is alive and not finishing, and a
 * lead_share event is reported at the same time.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 视频分享引导
 */
public final class ShareVideoGuide {

    /**
     * 展示视频引导
     */
    private static void showVideoGuide(ShareContent shareContent) {
        // A null content or an empty video path ends the method before any count or dialog work.
        if (shareContent == null) {
            return;
        }

        if (TextUtils.isEmpty(shareContent.videoPath)) {
            return;
        }

        if (shareContent == null
                || TextUtils.isEmpty(shareContent.videoPath)) {
            return;
        }

        Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        // The count is stored by EventReporter under this key, so it carries over between calls.
        int dialogCount = EventReporter.getInstance().getCount("show_share_video_share_dialog");
        ShareManager manager = ShareManager.ShareHolder.getInstance();
        // 默认最多展示3次
        int showLimit = manager.shareSettings != null
                ? manager.shareSettings.getSettings().optInt("save_video_share_dialog_times", 3) : 3;
        // If settings exist but lack the key, optInt falls back to 3. With a limit of 3, counts 0,
        // 1 and 2 show the guide, and count 3 sends the video straight to saving.
        if (dialogCount >= showLimit) {
            VideoShareSaver saver = new VideoShareSaver();
            saver.shareVideo(shareContent);
            return;
        }

        // The count goes up before any dialog is looked for, so a call that finds no dialog still
        // uses up one of the allowed displays.
        EventReporter.getInstance().setCount("show_share_video_share_dialog", dialogCount + 1);
        ShareManager guideManager = ShareManager.ShareHolder.getInstance();
        // Assigned inside the condition below only when a host factory exists. A missing host
        // factory, or a null dialog from it, falls back to ShareFactory.getUiConfig().
        VideoGuideDialog guideDialog;
        // 优先使用宿主配置的引导弹窗，否则使用默认UI配置
        if (guideManager.shareUiFactory == null
                || (guideDialog = guideManager.shareUiFactory.getVideoGuideDialog(activity)) == null) {
            ShareUiFactory uiFactory = ShareFactory.getUiConfig();
            if (uiFactory != null) {
                guideDialog = uiFactory.getVideoGuideDialog(activity);
            } else {
                // Needed so guideDialog is definitely assigned when neither factory provides a
                // dialog.
                guideDialog = null;
            }
        }
        if (guideDialog == null) {
            return;
        }
        // The controller holds the activity through a weak reference, which is read back on the
        // next line.
        ShareGuideController controller = new ShareGuideController(activity, shareContent, guideDialog);
        Activity controllerActivity = controller.activityRef.get();
        // If the activity has been collected or is finishing, no dialog is shown and no event is
        // reported, yet the count was already raised above.
        if (controllerActivity != null && !controllerActivity.isFinishing()) {
            if (controller.dialog != null) {
                controller.dialog.show();
            }
            // Reported even when the controller holds a null dialog, as long as the activity check
            // passed.
            ShareEventReporter.report(controller.shareContent, "lead_share");
            if (controller.shareContent.listener != null) {
                ShareTokenType tokenType = ShareTokenType.TOKEN_GUIDE;
                ClickAction eventType = ClickAction.SHOW;
                DialogContentType mediaType = DialogContentType.VIDEO;
            }
        }
    }

    /**
     * 展示视频引导
     */
    private static void showVideoGuideDirect(ShareContent shareContent) {
        // Same flow as showVideoGuide, with the null and empty-path checks done in a single
        // condition.
        if (shareContent == null
                || TextUtils.isEmpty(shareContent.videoPath)) {
            return;
        }

        Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        int dialogCount = EventReporter.getInstance().getCount("show_share_video_share_dialog");
        ShareManager manager = ShareManager.ShareHolder.getInstance();
        // 默认最多展示3次
        int showLimit = manager.shareSettings != null
                ? manager.shareSettings.getSettings().optInt("save_video_share_dialog_times", 3) : 3;
        // At the limit, VideoShareSaver takes over, so the video is still saved and shared, just
        // without the guide.
        if (dialogCount >= showLimit) {
            VideoShareSaver saver = new VideoShareSaver();
            saver.shareVideo(shareContent);
            return;
        }

        // Raised before the dialog lookup, exactly as in showVideoGuide.
        EventReporter.getInstance().setCount("show_share_video_share_dialog", dialogCount + 1);
        ShareManager guideManager = ShareManager.ShareHolder.getInstance();
        VideoGuideDialog guideDialog;
        // 优先使用宿主配置的引导弹窗，否则使用默认UI配置
        if (guideManager.shareUiFactory == null
                || (guideDialog = guideManager.shareUiFactory.getVideoGuideDialog(activity)) == null) {
            ShareUiFactory uiFactory = ShareFactory.getUiConfig();
            if (uiFactory != null) {
                guideDialog = uiFactory.getVideoGuideDialog(activity);
            } else {
                guideDialog = null;
            }
        }
        if (guideDialog == null) {
            return;
        }
        ShareGuideController controller = new ShareGuideController(activity, shareContent, guideDialog);
        Activity controllerActivity = controller.activityRef.get();
        if (controllerActivity != null && !controllerActivity.isFinishing()) {
            if (controller.dialog != null) {
                controller.dialog.show();
            }
            ShareEventReporter.report(controller.shareContent, "lead_share");
            if (controller.shareContent.listener != null) {
                ShareTokenType tokenType = ShareTokenType.TOKEN_GUIDE;
                ClickAction eventType = ClickAction.SHOW;
                DialogContentType mediaType = DialogContentType.VIDEO;
            }
        }
    }
}
