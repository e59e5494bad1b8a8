/*
 * Copies the share url to the clipboard, shows a toast and records the share. It reports error
 * 10022 when the content or the url is missing.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.product.luckycat.R;

/**
 * Copy link: puts the share's url on the clipboard and toasts. No url fails with 10022.
 */
public final class CopyLinkChannel extends BaseShareChannel {
    public CopyLinkChannel(Context context) {
        super(context);
    }

    @Override
    public boolean share(ShareContent content) {
        // A null content is still passed to reportError.
        if (content == null || TextUtils.isEmpty(content.url)) {
            reportError(10022, content);
            return false;
        }
        ClipboardHelper.copyToClipboard(context, "", content.url);
        ToastUtils.showToast(context, R.string.share_link_copied);
        ShareHelper.shareContent(content);
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
