/*
 * Four boolean queries: video guide, image guide, share guide and share flag.
 */
package com.tt.ug.share.game;

public interface GuideState {
    boolean isVideoGuide();

    boolean isImageGuide();

    boolean isShareGuide();

    boolean isShareFlag();
}
