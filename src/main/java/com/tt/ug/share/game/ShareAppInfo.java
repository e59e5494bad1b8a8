package com.tt.ug.share.game;

/**
 * An app whose WeChat key may send a share on this app's behalf.
 */
public final class ShareAppInfo {
    public String appId;
    public String packageName;
}
