package com.tt.ug.share.game;

/**
 * Set when the host runs the token-share module in debug mode with a debug depend.
 */
public final class TokenDebugDependFlag {
    public boolean enabled;

    public static final class InstanceHolder {
        private static final TokenDebugDependFlag instance = new TokenDebugDependFlag();

        private InstanceHolder() {
        }

        public static TokenDebugDependFlag getInstance() {
            return instance;
        }
    }
}
