/*
 * Shares content to WeChat. It first checks that the WeChat handler is usable and that content is
 * present. It then either passes special share modes to their own actions or hands the content to
 * a WeChatShareHandler. Availability is checked before the content, so a missing app is reported
 * even when the content is null.
 */
package com.tt.ug.share.game;

import android.content.Context;

import com.bytedance.ug.product.luckycat.R;

public final class WeChatChannel  extends BaseShareChannel {
    public WeChatChannel (Context appContext) {
        super(appContext);

        // handler is inherited from BaseShareChannel; isAvailable and share both read it.
        this.handler = new WeChatShareHandler(appContext);
    }

    @Override
    public final boolean share(ShareContent shareContent) {
        // On this failure the user sees the not-installed toast, and the call returns false
        // without touching shareContent.
        if (!isAvailable()) {
            reportError(10011, shareContent);
            ToastUtils.showToastWithIcon(context, R.string.share_sdk_toast_weixin_not_install, R.drawable.share_sdk_close_popup_textpage);
            return false;
        }

        if (shareContent == null) {
            reportError(10010, null);
            return false;
        }
        // These modes are handled by other actions and never reach the handler.
        if (shareContent.mode == ShareMode.SHARE_WITH_COMPONENT) {
            return ComponentShare.share(context, shareContent.channel, shareContent);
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
        if(shareContent.mode == ShareMode.SHARE_WITH_COMPONET_OPTIMIZE){
            // Mutates the caller's ShareContent: the optimized image replaces imageUrl before the
            // normal handler runs.
            shareContent.imageUrl = shareContent.optimizedImagePath;
        }

        return handler.share(shareContent);
    }

    @Override
    public final boolean isAvailable() {
        // A null handler counts as unavailable; otherwise the handler's isEnabled decides, which
        // needs a registered API and an installed WeChat app.
        if (this.handler == null) {
            return false;

        } else {
            return handler.isEnabled();
        }
    }
}
