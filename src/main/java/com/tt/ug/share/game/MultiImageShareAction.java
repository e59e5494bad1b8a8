/*
 * Shows a share dialog for several image URIs. share checks content and contentInfo, stores the
 * channel and contentInfo, and posts showShareTokenDialog to the main thread. That method takes a
 * dialog from ShareManager's shareUiFactory, or else from ShareFactory's UI config. It wraps the
 * dialog and URIs in an ImageShareController. When the controller's activity is alive and not
 * finishing, it shows the dialog and reports a "go_share" event. showShareTokenDialogDirect runs
 * the same steps on the calling thread. The ShareHandler methods only return true.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

public class MultiImageShareAction implements ShareHandler {
    /**
     * Volatile pairs with the double-checked lock in getInstance so a fully built instance is
     * seen.
     */
    private static volatile MultiImageShareAction instance;

    private ShareChannel channel;
    /**
     * Only tested for null by the dialog methods; the content itself travels to the controller as
     * an argument.
     */
    private ContentInfo contentInfo;

    private MultiImageShareAction() {

    }

    public static MultiImageShareAction getInstance() {
        if (instance == null) {
            synchronized (MultiImageShareAction.class) {
                if (instance == null) {
                    instance = new MultiImageShareAction();
                }
            }
        }
        return instance;
    }

    /**
     * 使用系统拉起
     */
    public final boolean share(ShareChannel channel, final ShareContent content, final ArrayList<Uri> uris) {
        if (content == null || content.contentInfo == null) {
            return false;
        }

        if (channel == null) {
            return false;
        }

        this.channel = channel;
        this.contentInfo = content.contentInfo;

        // share returns true right after posting, so a missing activity or dialog later does not
        // change its result.
        MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showShareTokenDialog(content, uris);
            }
        });

        return true;
    }

    /**
     * channel and contentInfo are read when the runnable runs. A share call in between replaces
     * them for this run.
     */
    private void showShareTokenDialog(ShareContent content, ArrayList<Uri> uris) {
        Activity activity = ShareManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        if (contentInfo == null) {
            return;
        }

        if (null == channel) {
            return;
        }

        activity = ShareManager.getInstance().getTopActivity();
        if (null == activity) {
            return;
        }
        ShareManager shareManager = ShareManager.getInstance();
        // Assigned inside the condition when the custom factory exists; if the factory is null or
        // returns null, the else-branch assigns it, so it is always set by the check below.
        // Example: a factory that returns null falls through to ShareFactory.getUiConfig.
        ImageShareDialog imageTokenDialog;
        // 优先使用自定义UI配置，其次使用默认UI配置
        if (shareManager.shareUiFactory == null
                || (imageTokenDialog = shareManager.shareUiFactory.getSystemOptShareTokenDialog(activity)) == null) {
            ShareUiFactory uiConfig = ShareFactory.getUiConfig();
            if (uiConfig != null) {
                imageTokenDialog = uiConfig.getSystemOptShareTokenDialog(activity);
            } else {
                imageTokenDialog = null;
            }
        }
        // With no dialog from either source the flow ends without a message.
        if (imageTokenDialog == null) return;
        // The controller is built first; its own activityRef is what decides whether to show.
        ImageShareController controller = new ImageShareController(activity, content, uris, imageTokenDialog);
        Activity controllerActivity = controller.activityRef.get();
        // A finishing activity gets neither the dialog nor the "go_share" report.
        if (controllerActivity != null && !controllerActivity.isFinishing()) {
            if (controller.dialog != null) {
                controller.dialog.show();
            }

            // 上报
            ShareEventReporter.report(controller.shareContent, "go_share");
            if (controller.shareContent.listener != null) {
                ShareTokenType tokenType = ShareTokenType.TOKEN_NORMAL;
                ClickAction clickAction = ClickAction.SHOW;
                DialogContentType contentType = DialogContentType.TEXT_SYS_OPT;
            }
        }
    }

    /**
     * Unlike the posted path, this runs wherever it is called and looks up the activity only after
     * checking the stored fields.
     */
    private void showShareTokenDialogDirect(ShareContent content,
                                            ArrayList<Uri> uris) {
        if (contentInfo == null) {
            return;
        }

        if (null == channel) {
            return;
        }

        Activity activity = ShareManager.getInstance().getTopActivity();
        if (null == activity) {
            return;
        }
        ShareManager shareManager = ShareManager.getInstance();
        ImageShareDialog imageTokenDialog;
        // Same order as above: the custom factory's dialog first, then the default UI config.
        if (shareManager.shareUiFactory == null
                || (imageTokenDialog = shareManager.shareUiFactory.getSystemOptShareTokenDialog(activity)) == null) {
            ShareUiFactory uiConfig = ShareFactory.getUiConfig();
            if (uiConfig != null) {
                imageTokenDialog = uiConfig.getSystemOptShareTokenDialog(activity);
            } else {
                imageTokenDialog = null;
            }
        }
        if (null == imageTokenDialog) {
            return;
        }

        ImageShareController controller = new ImageShareController(activity, content, uris, imageTokenDialog);
        Activity controllerActivity = controller.activityRef.get();
        // As above, a finishing activity gets no dialog and no report.
        if (controllerActivity != null && !controllerActivity.isFinishing()) {
            if (controller.dialog != null) {
                controller.dialog.show();
            }

            // 上报
            ShareEventReporter.report(controller.shareContent, "go_share");
            if (controller.shareContent.listener != null) {
                ShareTokenType tokenType = ShareTokenType.TOKEN_NORMAL;
                ClickAction clickAction = ClickAction.SHOW;
                DialogContentType contentType = DialogContentType.TEXT_SYS_OPT;
            }
        }
    }

    /**
     * Reports enabled without checking the channel or any app.
     */
    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Shares nothing; the dialog flow starts only from the three-argument share.
     */
    @Override
    public final boolean share(ShareContent content) {
        return true;
    }
}
