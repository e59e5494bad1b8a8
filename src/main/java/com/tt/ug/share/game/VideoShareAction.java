/*
 * Shows a guide dialog before video sharing until a count limit is reached, then shares directly.
 * showVideoShareGuide reads the stored count of guide showings from EventReporter and compares it
 * with the limit from settings. At the limit it hands the content to VideoShareSaver. Below it, it
 * raises the count and shows a guide dialog from the custom or default UI factory through a
 * ShareGuideController, reporting "lead_share". The singleton holds no state; all work happens in
 * the static method.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.text.TextUtils;

public class VideoShareAction {

    private static volatile VideoShareAction instance;

    private VideoShareAction() {

    }

    public static VideoShareAction getInstance() {
        if (instance == null) {
            synchronized (VideoShareAction.class) {
                if (instance == null) {
                    instance = new VideoShareAction();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only for null content or an empty videoPath; otherwise true, even when no
     * activity or dialog is found.
     */
    public static boolean showVideoShareGuide(ShareContent content) {
        if (content == null) return false;
        if (TextUtils.isEmpty(content.videoPath)) return false;
        new ShareVideoGuide();
        Activity activity = ShareManager.getInstance().getTopActivity();
        if (activity != null) {
            int shownTimes = EventReporter.getInstance().getCount("show_share_video_share_dialog");
            ShareManager shareManager = ShareManager.getInstance();
            // The limit comes from "save_video_share_dialog_times" and falls back to 3 without
            // settings. Example with 3: calls with counts 0, 1 and 2 show the guide and store 1, 2
            // and 3; the fourth call sees 3 and shares directly.
            int maxTimes = shareManager.shareSettings != null
                    ? shareManager.shareSettings.getSettings().optInt("save_video_share_dialog_times", 3) : 3;
            // 引导弹窗展示次数达到上限后直接分享
            if (shownTimes >= maxTimes) {
                new VideoShareSaver().shareVideo(content);
            } else {
                // The count is raised before the dialog lookup, so a call that finds no dialog
                // still uses up one showing.
                EventReporter.getInstance().setCount("show_share_video_share_dialog", shownTimes + 1);
                ShareManager manager = ShareManager.getInstance();
                VideoGuideDialog videoGuideDialog;
                // The custom factory's dialog is tried first, then the default UI config.
                if (manager.shareUiFactory == null
                        || (videoGuideDialog = manager.shareUiFactory.getVideoGuideDialog(activity)) == null) {
                    ShareUiFactory uiConfig = ShareFactory.getUiConfig();
                    if (uiConfig != null) {
                        videoGuideDialog = uiConfig.getVideoGuideDialog(activity);
                    } else {
                        videoGuideDialog = null;
                    }
                }
                if (videoGuideDialog != null) {
                    ShareGuideController controller = new ShareGuideController(activity, content, videoGuideDialog);
                    Activity controllerActivity = controller.activityRef.get();
                    // A finishing activity gets neither the dialog nor the "lead_share" report.
                    if (controllerActivity != null && !controllerActivity.isFinishing()) {
                        if (controller.dialog != null) {
                            controller.dialog.show();
                        }
                        ShareEventReporter.report(controller.shareContent, "lead_share");
                        if (controller.shareContent.listener != null) {
                            ShareTokenType tokenType = ShareTokenType.TOKEN_GUIDE;
                            ClickAction clickAction = ClickAction.SHOW;
                            DialogContentType contentType = DialogContentType.VIDEO;
                        }
                    }
                }
            }
        }
        return true;
    }
}
