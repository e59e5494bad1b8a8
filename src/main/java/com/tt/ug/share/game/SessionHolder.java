/*
 * Eagerly built singleton exposing login state and user id from an AccountApi made with the core's
 * context.
 */
package com.tt.ug.share.game;

public final class SessionHolder {

    public AccountApi service;

    private SessionHolder() {
        // Runs once, when Instance is first loaded.
        service = AccountApiFactory.create(LuckyCatCore.InstanceHolder.getInstance().context);
    }

    private static SessionHolder getInstance() {
        return Instance.getInstance();
    }

    public final boolean isLoggedIn() {
        // A null service reads as logged out, and getUserId then gives 0.
        return service == null ? false : service.isLogin();
    }

    public final long getUserId() {
        return service == null ? 0L : service.getUserId();
    }


    public static final class Instance {

        private static SessionHolder INSTANCE = new SessionHolder();

        public static SessionHolder getInstance() {
            return INSTANCE;
        }

        private Instance() {

        }
    }
}
