// Stand-in for the host network library (not served by any registry): list helper.
package com.tt.ug.share.game;

import java.util.List;

public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
