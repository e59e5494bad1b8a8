package com.tt.ug.share.game;

/**
 * Each method only forces the ShareManager singleton to be created.
 */
public final class ShareConfigWarmer {

    private static void touchShareManager() {
        ShareManager.holder.getInstance();
    }

    private static void ensureShareManager() {
        ShareManager.holder.getInstance();
    }

    private static void initShareManager() {
        ShareManager.holder.getInstance();
    }

    private static void loadShareManager() {
        ShareManager.holder.getInstance();
    }

    private static void prepareShareManager() {
        ShareManager.holder.getInstance();
    }
}
