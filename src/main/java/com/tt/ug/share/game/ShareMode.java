package com.tt.ug.share.game;

/**
 * How a share goes out. The share data names it by the lower-case name ("share_with_token", …);
 * anything else is NORMAL.
 */
public enum ShareMode {
    NORMAL, SHARE_WITH_OTHER_KEY, SHARE_WITH_COMPONENT, SHARE_WITH_COMPONET_OPTIMIZE,
    SHARE_WITH_TOKEN, SHARE_WITH_IMAGE_TOKEN, SHARE_WITH_VIDEO;

    public static ShareMode fromValue(String value) {
        for (ShareMode mode : values()) {
            if (mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return NORMAL;
    }

    /** The report value: the position above, -1 for none. */
    public static int codeOf(ShareMode mode) {
        return mode == null ? -1 : mode.ordinal();
    }
}
