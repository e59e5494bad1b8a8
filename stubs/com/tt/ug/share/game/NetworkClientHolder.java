// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Holds the HTTP client the platform uses.
package com.tt.ug.share.game;

public final class NetworkClientHolder {
    static DefaultNetworkClient client;

    public static void setClient(DefaultNetworkClient networkClient) {
        client = networkClient;
    }
}
