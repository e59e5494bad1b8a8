// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The host's event logger; onAppLogInfo passes the signed-in user id and session on.
package com.tt.ug.share.game;

import org.json.JSONObject;

public interface AppLogger {
    void onEvent(String event, JSONObject extra);

    void onAppLogInfo(long userId, String session);
}
