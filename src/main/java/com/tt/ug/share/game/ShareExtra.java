package com.tt.ug.share.game;

public final class ShareExtra {
    /** A MiniProgramInfo for a mini-program share. */
    public Object payload;
}
