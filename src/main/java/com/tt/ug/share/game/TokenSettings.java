/*
 * A singleton that wraps the private preference file share_token_settings.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The token-share module's stored settings (the token regex). Needs TokenShareManager.context.
 */
public final class TokenSettings {
    /**
     * This is built when InstanceHolder is first loaded, so TokenShareManager's context must be
     * set by then, or this initialiser throws a NullPointerException.
     */
    public final SharedPreferences store = TokenShareManager.InstanceHolder.getInstance().context
            .getSharedPreferences("share_token_settings", Context.MODE_PRIVATE);

    public static final class InstanceHolder {
        private static final TokenSettings instance = new TokenSettings();

        private InstanceHolder() {
        }

        public static TokenSettings getInstance() {
            return instance;
        }
    }
}
