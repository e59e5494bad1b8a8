/*
 * Shows the token share dialog. share checks content and contentInfo, stores the channel and
 * contentInfo, then calls showTokenShareDialog synchronously. That method uses the content's own
 * shareDialog, or else ShareManager's token dialog for the top activity, and shows it through a
 * TokenShareController. share returns true once its checks pass, even if no activity or dialog
 * turns up afterwards.
 */
package com.tt.ug.share.game;

import android.app.Activity;

public class TokenShareAction {

    private static final String TAG = "TAG_SHARE_TokenShareAction";

    private static volatile TokenShareAction instance;

    private ShareChannel channel;
    private ContentInfo contentInfo;

    private TokenShareAction() {
    }

    public static TokenShareAction getInstance() {
        if (instance == null) {
            synchronized (TokenShareAction.class) {
                if (instance == null) {
                    instance = new TokenShareAction();
                }
            }
        }

        return instance;
    }

    /**
     * 分享出口
     */
    public final boolean share(ShareChannel channel, ShareContent content) {
        if (content == null || content.contentInfo == null) {
            return false;
        }

        if (channel == null) {
            return false;
        }

        this.channel = channel;
        this.contentInfo = content.contentInfo;

        showTokenShareDialog(content);
        return true;
    }

    private void showTokenShareDialog(ShareContent shareContent) {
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
        // The content's dialog wins; if neither source gives one, nothing is shown.
        TokenShareDialog tokenShareDialog = shareContent.shareDialog;
        if (tokenShareDialog == null) {
            tokenShareDialog = ShareManager.getInstance().getShareTokenDialog(activity);
            if (tokenShareDialog == null) return;
        }

        new TokenShareController(activity, shareContent, tokenShareDialog).show();
    }
}
