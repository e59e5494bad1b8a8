/*
 * Declares two key strings, one for the version name and one for the version code.
 */
package com.tt.ug.share.game;

public final class VersionConstants {
    public static final String KEY_VERSION_NAME = "luckycat_version_name";
    public static final String KEY_VERSION_CODE = "luckycat_version_code";
}
