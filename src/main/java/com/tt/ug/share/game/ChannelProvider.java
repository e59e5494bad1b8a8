/*
 * Supplies, for one share channel, its dispatcher, icon resource, display name, app package name
 * and activity-result handler.
 */
package com.tt.ug.share.game;

import android.content.Context;

public interface ChannelProvider {
    ShareDispatcher getChannel(Context context);

    int getChannelIcon();

    String getChannelName();

    String getPackageName();

    ActivityResultHandler getChannelHandler();
}
