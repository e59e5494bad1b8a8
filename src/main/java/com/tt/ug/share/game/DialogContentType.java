package com.tt.ug.share.game;

/**
 * The content type a dialog event is reported with.
 */
public enum DialogContentType {
    IMAGE, VIDEO, TEXT_SYS_OPT
}
