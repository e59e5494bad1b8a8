package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * One channel cell of the share panel: its icon and label from the share core, and a tap shares
 * the content through the channel's dispatcher.
 */
public final class ShareChannelItem {
    private final ShareChannel channel;

    public ShareChannelItem(ShareChannel channel) {
        this.channel = channel;
    }

    public Object getChannel() {
        return channel;
    }

    public int getIconResId() {
        return ShareManager.ShareHolder.getInstance().getShareIconResource(channel);
    }

    public String getLabel() {
        return ShareManager.ShareHolder.getInstance().getShareIconText(channel);
    }

    /** A channel cell shows only its icon and label. */
    public void attachView(View view) {
    }

    public void share(Context context, ShareContent content) {
        ShareDispatcher dispatcher = ChannelRegistry.getDispatcher((Activity) context, channel);
        if (dispatcher != null) {
            dispatcher.dispatch(content);
        }
    }
}
