/*
 * Bridges the SDK's account hooks to local login screens and the session singleton. login stores
 * the caller's callback as the AccountManager listener, then opens a login activity; isLogin reads
 * SessionHolder.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;
import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;
import com.bytedance.ug.sdk.luckycat.api.callback.IAccountRefreshCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisAccountConfig;

public final class AccountConfigImpl implements IPolarisAccountConfig {
    @Override
    public final void login(Activity activity, final IAccountRefreshCallback callback) {
        // Without an activity nothing is launched and the callback is not registered.
        if (activity == null) {
            return;
        }
        // A null callback leaves any listener set by an earlier call in place; a non-null one
        // replaces it.
        if (callback != null) {
            AccountManager.InstanceHolder.getInstance().listener = new AccountManager.AccountListener() {
                @Override
                public final void onStateChanged(boolean account) {
                    callback.onAccountRefresh(account);
                }
            };
        }
        Intent weixinLoginIntent = new Intent(activity, LoginActivity.class);
        // MobileLoginActivity is used only when both core flags, debug and phoneLogin, are true.
        boolean usePhoneLogin = LuckyCatCore.InstanceHolder.getInstance().debug && LuckyCatCore.InstanceHolder.getInstance().phoneLogin;
        Intent loginIntent = usePhoneLogin ? new Intent(activity, MobileLoginActivity.class) : weixinLoginIntent;
        activity.startActivity(loginIntent);
    }

    @Override
    public final boolean isLogin() {
        LuckyCatCore.InstanceHolder.getInstance();
        // Login state comes from SessionHolder, not from the core.
        return SessionHolder.Instance.getInstance().isLoggedIn();
    }
}
