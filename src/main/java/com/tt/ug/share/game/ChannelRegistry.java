package com.tt.ug.share.game;

import android.app.Activity;

import java.util.EnumMap;
import java.util.Map;

/**
 * Channel to provider class (ShareFactory builds the providers), and the dispatcher for a share.
 * Copy link and system share have no provider: their dispatchers are built here.
 */
public final class ChannelRegistry {
    public static final Map<ShareChannel, String> classMap = new EnumMap<>(ShareChannel.class);

    static {
        classMap.put(ShareChannel.WX, WeChatChannelProvider.class.getName());
        classMap.put(ShareChannel.WX_TIMELINE, WeChatChannelProvider.class.getName());
        classMap.put(ShareChannel.QQ, QqChannelProvider.class.getName());
        classMap.put(ShareChannel.QZONE, QzoneChannelProvider.class.getName());
    }

    public static ShareDispatcher getDispatcher(Activity activity, ShareChannel channel) {
        if (channel == ShareChannel.COPY_LINK) {
            return new CopyLinkChannel(activity);
        }
        if (channel == ShareChannel.SYSTEM) {
            return new SystemShareChannel(activity);
        }
        ChannelProvider provider = ShareFactory.createProvider(channel);
        return provider != null ? provider.getChannel(activity) : null;
    }
}
