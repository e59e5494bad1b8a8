package com.tt.ug.share.game;

import android.text.TextUtils;

/**
 * The share targets. Their value (in share data and reports) is the lower-case name: "wx",
 * "wx_timeline", "qq", "qzone", "copy_link", "system".
 */
public enum ShareChannel {
    WX, WX_TIMELINE, QQ, QZONE, COPY_LINK, SYSTEM;

    /** Null for an empty or unknown value. */
    public static ShareChannel fromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (ShareChannel channel : values()) {
            if (channel.name().equalsIgnoreCase(value)) {
                return channel;
            }
        }
        return null;
    }

    public static String typeOf(ShareChannel channel) {
        return channel == null ? "" : channel.name().toLowerCase();
    }

    public static String getDisplayName(ShareChannel channel) {
        return ShareManager.ShareHolder.getInstance().getShareIconText(channel);
    }
}
