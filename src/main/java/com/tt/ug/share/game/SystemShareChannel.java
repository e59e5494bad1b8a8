/*
 * Reports itself available and enabled in every case, and passes each share straight to its
 * ShareAction, returning that action's result unchanged.
 */
package com.tt.ug.share.game;

import android.content.Context;

/**
 * System share: ShareAction with no target app, so its ACTION_SEND goes through the chooser.
 */
public final class SystemShareChannel extends BaseShareChannel {
    public SystemShareChannel(Context context) {
        super(context);
        this.handler = new ShareAction(context) {
            @Override
            protected String getTargetPackage() {
                return null;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };
    }

    @Override
    public boolean share(ShareContent content) {
        // Nothing is checked before the share; success or failure comes from the action alone.
        return handler.share(content);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
