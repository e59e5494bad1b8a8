/*
 * Settings for serving web content offline: an enable flag, an asset path, a root path and URL
 * patterns.
 */
package com.tt.ug.share.game;

import java.util.List;
import java.util.regex.Pattern;

public interface OfflineConfig {

    boolean isEnabled();

    String getAssetPath();

    String getRootPath();

    List<Pattern> getUrlPatterns();
}
