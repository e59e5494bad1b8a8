/*
 * Looks up the icon and label shown for a channel. A provider from ShareFactory takes priority,
 * then fixed fallbacks for COPY_LINK and SYSTEM, then 0 or an empty string.
 */
package com.tt.ug.share.game;

import com.bytedance.ug.product.luckycat.R;

public final class ChannelResources {

    public static int getChannelIconRes(ShareChannel channel) {
        ChannelProvider provider = ShareFactory.createProvider(channel);
        if (provider != null) {
            return provider.getChannelIcon();
        }
        // Reached only when ShareFactory returns no provider. Any channel other than COPY_LINK and
        // SYSTEM gets 0.
        switch (channel) {
            case COPY_LINK:
                return R.drawable.share_sdk_share_icon_copylink;
            case SYSTEM:
                return R.drawable.share_sdk_share_icon_system;
            default:
                return 0;
        }
    }

    public static String getChannelLabel(ShareChannel channel) {
        ChannelProvider provider = ShareFactory.createProvider(channel);
        if (provider != null) {
            return provider.getChannelName();
        }
        // Uses the same fallback order as the icon lookup, and other channels get an empty string.
        switch (channel) {
            case COPY_LINK:
                return "\u590d\u5236\u94fe\u63a5";
            case SYSTEM:
                return "\u7cfb\u7edf\u5206\u4eab";
            default:
                return "";
        }
    }
}
