/*
 * Keeps one process-wide needsRefresh flag behind InstanceHolder. It is raised when a config is
 * both configured and carries an activity provider, either by applyConfig here or directly by
 * ShareManager.applyConfig on the same instance. Nothing in this class sets it back to false.
 */
package com.tt.ug.share.game;

public final class VendorStatusHolder {
    public boolean needsRefresh;

    VendorStatusHolder(byte b) {
        this();
    }

    private VendorStatusHolder() {
    }

    private static VendorStatusHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    private void markRefreshed() {
        this.needsRefresh = true;
    }

    /**
     * A null config, or one that is not configured or lacks an activity provider, leaves the flag
     * as it was.
     */
    public final void applyConfig(AppConfig config) {
        if (config != null) {
            if (config.configured && config.activityProvider != null) {
                this.needsRefresh = true;
            }
        }
    }

    public static final class InstanceHolder {
        /**
         * Built when the holder class is first initialised; the byte argument is ignored.
         */
        private static VendorStatusHolder instance = new VendorStatusHolder((byte) 0);

        private InstanceHolder() {
        }

        public static VendorStatusHolder getInstance() {
            return instance;
        }
    }
}
