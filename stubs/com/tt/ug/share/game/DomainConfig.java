// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The hosts the platform may use and how often it refreshes them.
package com.tt.ug.share.game;

import java.util.ArrayList;
import java.util.List;

public class DomainConfig {
    public long intervalMs;
    public boolean enabled;
    public List<String> domains = new ArrayList<>();
}
