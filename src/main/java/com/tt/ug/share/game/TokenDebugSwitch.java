package com.tt.ug.share.game;

/**
 * Set when the host runs the token-share module in debug mode with a debug depend.
 */
public final class TokenDebugSwitch {
    public boolean enabled;

    public static final class InstanceHolder {
        private static final TokenDebugSwitch instance = new TokenDebugSwitch();

        private InstanceHolder() {
        }

        public static TokenDebugSwitch getInstance() {
            return instance;
        }
    }
}
