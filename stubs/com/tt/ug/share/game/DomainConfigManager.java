// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Keeps the domain settings the host gives at start.
package com.tt.ug.share.game;

import android.content.Context;

public final class DomainConfigManager {
    static DomainConfig config;

    public static void init(Context context, DomainConfig domainConfig) {
        config = domainConfig;
    }
}
