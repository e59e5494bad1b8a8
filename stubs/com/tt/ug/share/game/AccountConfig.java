// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// What the host gives the platform: its HTTP bridge, app key, context and event logger.
package com.tt.ug.share.game;

import android.content.Context;

public interface AccountConfig {
    NetworkApi getHttpClient();

    String getAppKey();

    boolean isLoggedIn();

    Context getContext();

    boolean isDebug();

    AppLogger getLogger();
}
