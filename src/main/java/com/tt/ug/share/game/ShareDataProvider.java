package com.tt.ug.share.game;

/**
 * Data a caller hands to a share through ShareConfig.dataProvider; the controller keeps it.
 */
public interface ShareDataProvider {
}
