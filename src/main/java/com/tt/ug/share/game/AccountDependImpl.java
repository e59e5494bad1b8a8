package com.tt.ug.share.game;

/**
 * Gives the account platform the host's settings, read from LuckyCatCore when the platform asks.
 */
public final class AccountDependImpl implements AccountDepend {
    @Override
    public final AccountConfig getApiConfig() {
        return new LuckyCatHostProvider();
    }
}
