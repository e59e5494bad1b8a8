// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). It keeps the session in this process. Signing in with WeChat (authorised at once
// when AuthServiceRegistry.init was given a WeChat app id, as if the user agreed in WeChat) or with
// a phone number and the code that AccountPresenter.sendCode sent to it gives the account its user
// id (a new one the first time), makes a session and tells the host's AppLogger. Code requests ask
// for a captcha first (AccountPresenter). Callbacks come on the main thread, as the real
// platform's do. What the user would see outside the app (the SMS, the captcha's text) is printed
// as lines "account: ..." on standard output.
package com.tt.ug.share.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class AccountApiFactory {
    private static final Map<String, Long> accounts = new HashMap<>();
    private static long nextUserId = 100000001L;
    static long userId;

    /** The session as the app reads it; every instance sees the same session. */
    public static AccountApi create(Context context) {
        return new AccountApi() {
            @Override
            public boolean isLogin() {
                return userId != 0;
            }

            @Override
            public long getUserId() {
                return userId;
            }
        };
    }

    public static AccountService create(final AccountConfig config) {
        return new AccountService() {
            @Override
            public void weixinLogin(LoginCallback callback) {
                if (TextUtils.isEmpty(AuthServiceRegistry.weixinAppId)) {
                    fail(callback, null, "no WeChat app id");
                } else {
                    signIn(config, "weixin", callback);
                }
            }

            @Override
            public void mobileLogin(String phone, String code, LoginCallback callback) {
                String sent = AccountPresenter.sentCodes.get(phone);
                if (sent == null || !sent.equals(code)) {
                    fail(callback, "wrong code", null);
                } else {
                    AccountPresenter.sentCodes.remove(phone);
                    signIn(config, "mobile:" + phone, callback);
                }
            }
        };
    }

    private static synchronized void signIn(AccountConfig config, String account,
                                            final AccountService.LoginCallback callback) {
        Long id = accounts.get(account);
        if (id == null) {
            id = nextUserId++;
            accounts.put(account, id);
        }
        userId = id;
        System.out.println("account: " + account + " signed in as " + id);
        config.getLogger().onAppLogInfo(id, Long.toHexString(new SecureRandom().nextLong()));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(userId);
            }
        });
    }

    private static void fail(final AccountService.LoginCallback callback, final String apiError,
                             final String authError) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(apiError, authError);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
