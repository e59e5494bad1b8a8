package com.tt.ug.share.game;

/**
 * Process-wide debug flag of the token-share module.
 */
public final class TokenDebugMode {
    public static boolean enabled;

    private TokenDebugMode() {
    }
}
