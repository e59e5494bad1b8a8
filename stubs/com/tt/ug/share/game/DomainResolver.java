// Stand-in for the host network library (not served by any registry): picks the domain a URL
// goes to. This app has one server per host name, so a URL keeps its host.
package com.tt.ug.share.game;

import android.content.Context;

public final class DomainResolver {
    private static DomainResolver instance;

    private DomainResolver() {
    }

    public static synchronized DomainResolver getInstance(Context context) {
        if (instance == null) {
            instance = new DomainResolver();
        }
        return instance;
    }

    public String filterUrl(String url) {
        return url;
    }
}
