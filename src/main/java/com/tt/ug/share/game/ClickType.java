package com.tt.ug.share.game;

/**
 * What the user tapped on a recognised-token dialog.
 */
public enum ClickType {
    CLICK_TYPE_CLOSE,
    CLICK_TYPE_DETAIL,
    CLICK_TYPE_USER_DETAIL
}
