// Stand-in for the host network library (not served by any registry): string helper.
package com.tt.ug.share.game;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
