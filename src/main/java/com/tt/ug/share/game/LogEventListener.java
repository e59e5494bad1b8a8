package com.tt.ug.share.game;

/**
 * Set on an EventLogger; the module's logger calls nothing on it.
 */
public interface LogEventListener {
}
