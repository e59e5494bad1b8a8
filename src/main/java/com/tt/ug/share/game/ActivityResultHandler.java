package com.tt.ug.share.game;

import android.content.Intent;

/**
 * Receives the onActivityResult arguments for a channel, as returned by
 * ChannelProvider.getChannelHandler.
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
