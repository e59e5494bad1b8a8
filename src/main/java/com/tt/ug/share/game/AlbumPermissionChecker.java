package com.tt.ug.share.game;

/**
 * Tells the share module whether it may read and write the album (the storage permission).
 */
public interface AlbumPermissionChecker {
    boolean isGranted();
}
