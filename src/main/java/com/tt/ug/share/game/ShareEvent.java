package com.tt.ug.share.game;

/**
 * A share's result: 10000 done, 10001 cancelled, 10002 SDK error, 10011 app not installed, 10012
 * no context, 10013 no content, 10014 unknown, 10016 no QQ SDK, 100xx a missing field.
 */
public final class ShareEvent {
    public int resultCode;
    public int errorCode;
    public String message;
    public ShareChannel channel;

    public ShareEvent(int resultCode, ShareChannel channel) {
        this.resultCode = resultCode;
        this.channel = channel;
    }
}
