/*
 * Fans a login state change out from one eagerly created shared instance to three places, in
 * order: an optional listener, the core's app config when it is set, and the Polaris SDK. The
 * listener can only be set from inside this class.
 */
package com.tt.ug.share.game;

import com.bytedance.ug.sdk.luckycat.api.PolarisSdk;

public final class AccountManager {
    public AccountListener listener;

    private AccountManager() {
    }

    private static AccountManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void setListener(AccountListener listener) {
        this.listener = listener;
    }

    /**
     * Each target is told the same flag; a null listener or null app config is skipped, but
     * PolarisSdk.onAccountRefresh runs on every call.
     */
    public final void updateAccountState(boolean logged) {
        if (listener != null) {
            listener.onStateChanged(logged);
        }
        LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        if (core.appConfig != null) {
            core.appConfig.updateLuckyCatState(logged);
        }
        PolarisSdk.onAccountRefresh(logged);
    }

    public interface AccountListener {
        void onStateChanged(boolean loggedIn);
    }

    public static final class InstanceHolder {
        private static AccountManager instance = new AccountManager();

        private InstanceHolder() {
        }

        public static AccountManager getInstance() {
            return instance;
        }
    }
}
