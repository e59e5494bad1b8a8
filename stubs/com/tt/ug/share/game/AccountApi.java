// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The signed-in session as the app reads it.
package com.tt.ug.share.game;

public interface AccountApi {
    boolean isLogin();

    long getUserId();
}
