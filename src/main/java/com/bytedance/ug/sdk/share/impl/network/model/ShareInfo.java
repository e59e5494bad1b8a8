package com.bytedance.ug.sdk.share.impl.network.model;

import android.text.TextUtils;

import com.tt.ug.share.game.ContentInfo;
import com.tt.ug.share.game.ShareContent;

/**
 * One channel's share data from the share backend (its JSON keys are the field names). Its
 * non-empty fields override the shared content for that channel.
 */
public final class ShareInfo {
    private String channel;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    /** The share's token text (token and image-token shares). */
    private ContentInfo tokenInfo;

    public String getChannel() {
        return channel;
    }

    public static ShareContent applyToShareModel(ShareInfo info, ShareContent content) {
        if (info == null || content == null) {
            return content;
        }
        if (!TextUtils.isEmpty(info.title)) {
            content.title = info.title;
        }
        if (!TextUtils.isEmpty(info.text)) {
            content.text = info.text;
        }
        if (!TextUtils.isEmpty(info.url)) {
            content.url = info.url;
        }
        if (!TextUtils.isEmpty(info.imageUrl)) {
            content.imageUrl = info.imageUrl;
        }
        if (info.tokenInfo != null) {
            content.contentInfo = info.tokenInfo;
        }
        return content;
    }
}
