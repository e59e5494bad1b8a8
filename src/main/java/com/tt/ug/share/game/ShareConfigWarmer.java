/*
 * Each of its five private methods only fetches the ShareManager instance through its holder and
 * discards the result.
 */
package com.tt.ug.share.game;

public final class ShareConfigWarmer {

    private static void touchShareManager() {
        ShareManager.ShareHolder.getInstance();
    }

    private static void ensureShareManager() {
        ShareManager.ShareHolder.getInstance();
    }

    private static void initShareManager() {
        ShareManager.ShareHolder.getInstance();
    }

    private static void loadShareManager() {
        ShareManager.ShareHolder.getInstance();
    }

    private static void prepareShareManager() {
        ShareManager.ShareHolder.getInstance();
    }
}
