/*
 * Entry point for a Qzone share, built like the QQ channel. The handler must report availability,
 * and then the share mode picks a route. Modes not handled here fall through to QzoneShareHandler.
 */
package com.tt.ug.share.game;

import android.content.Context;

import com.bytedance.ug.product.luckycat.R;

public final class QzoneShareChannel
extends BaseShareChannel {
    public QzoneShareChannel(Context context) {
        super(context);
        this.handler = new QzoneShareHandler(context);
    }

    @Override
    public final boolean share(ShareContent shareContent) {
        // An unavailable channel reports 10011 and shows the QQ not-installed toast, the same
        // string the QQ channel uses.
        if (!this.isAvailable()) {
            reportError(10011, shareContent);
            ToastUtils.showToastWithIcon(this.context, R.string.share_sdk_toast_qq_not_install, R.drawable.share_sdk_close_popup_textpage);
            return false;
        }
        if (shareContent.mode == ShareMode.SHARE_WITH_COMPONENT) {
            return ComponentShare.share(this.context, shareContent.channel, shareContent);
        }
        if (shareContent.mode == ShareMode.SHARE_WITH_TOKEN) {
            return TokenShareAction.getInstance().share(shareContent.channel, shareContent);
        }
        if (shareContent.mode == ShareMode.SHARE_WITH_IMAGE_TOKEN) {
            return ImageShareAction.getInstance().share(shareContent.channel, shareContent);
        }
        if (shareContent.mode == ShareMode.SHARE_WITH_VIDEO) {
            VideoShareAction.getInstance();
            return VideoShareAction.showVideoShareGuide(shareContent);
        }
        return this.handler.share(shareContent);
    }

    @Override
    public final boolean isAvailable() {
        // Availability comes from QzoneShareHandler.isEnabled, which has no package fallback, so
        // without an SDK instance this is false.
        if (this.handler == null) {
            return false;
        }
        return this.handler.isEnabled();
    }
}
