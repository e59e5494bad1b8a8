// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The host's account settings, passed through AccountDepend.
package com.tt.ug.share.game;

public interface AccountDepend {
    AccountConfig getApiConfig();
}
