package com.tt.ug.share.game;

/**
 * Debug mode of the token-share module: verbose logging.
 */
public final class TokenDebugLogging {
    private TokenDebugLogging() {
    }

    public static void init() {
        Logger.setVerboseLevel();
    }
}
