package com.tt.ug.share.game;

/**
 * The host's extra share settings; the module reads none yet.
 */
public interface ExtraConfig {
}
