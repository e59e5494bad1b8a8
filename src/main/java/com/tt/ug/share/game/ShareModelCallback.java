/*
 * Hands back a share model once it is ready to dispatch.
 */
package com.tt.ug.share.game;

public interface ShareModelCallback {
    void onModelReady(ShareContent content);
}
