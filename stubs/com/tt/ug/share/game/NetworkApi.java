// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The host's HTTP bridge.
package com.tt.ug.share.game;

import java.util.Map;

public interface NetworkApi {
    String request(String url) throws Exception;

    String requestWithParams(String url, Map<String, String> params) throws Exception;

    int getHostAppId();
}
