// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The platform's global settings, which the host sets at start.
package com.tt.ug.share.game;

public final class AccountSdkConfig {
    public static AccountDepend accountDepend;
    public static BoeChecker boeChecker;
}
