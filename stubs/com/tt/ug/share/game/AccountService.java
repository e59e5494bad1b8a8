// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The sign-in service the host registers with AuthServiceRegistry.
package com.tt.ug.share.game;

public interface AccountService {
    /** Authorises through WeChat (the app id given to AuthServiceRegistry.init), then signs in. */
    void weixinLogin(LoginCallback callback);

    /** Signs in with the phone number and the code that sendCode sent to it. */
    void mobileLogin(String phone, String code, LoginCallback callback);

    interface LoginCallback {
        void onSuccess(long userId);

        /** apiError: the platform refused the sign-in; authError: the authorisation failed. */
        void onFailure(String apiError, String authError);
    }
}
