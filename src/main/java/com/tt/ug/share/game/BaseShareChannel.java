package com.tt.ug.share.game;

import android.content.Context;

/**
 * A channel's dispatcher: dispatch runs the channel's share, which routes by mode to its action or
 * handler.
 */
public abstract class BaseShareChannel implements ShareDispatcher {
    protected Context context;
    protected ShareHandler handler;

    public BaseShareChannel(Context context) {
        this.context = context;
    }

    public abstract boolean share(ShareContent content);

    @Override
    public boolean dispatch(ShareContent content) {
        return share(content);
    }

    protected void reportError(int code, ShareContent content) {
        WeChatShareHandler.reportError(code, content);
    }
}
