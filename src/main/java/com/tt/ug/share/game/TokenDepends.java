/*
 * A process-wide holder of the host's depends. TokenShareManager.initConfig reads most of them
 * into the share core's AppConfig, and start calls appDepend's onStart when it is set. Until the
 * holder is filled, every field is null or false.
 */
package com.tt.ug.share.game;

/**
 * The token-share module's depends, copied from TokenShareConfig when the module is set up.
 */
public final class TokenDepends {
    public HostInfoProvider appDepend;
    public LoginKeysProvider keyDepend;
    public EventLogger eventDepend;
    public NetworkClient networkDepend;
    public HostInfoProvider settingsDepend;
    public ShareUiFactory uiDepend;
    public ImageLoader imageDepend;
    public AlbumPermissionChecker permissionDepend;
    public ActivityProvider contextDepend;
    public Object downloadDepend;
    public Object logDepend;
    public Object debugDepend;
    /**
     * initConfig passes this on as AppConfig.configured.
     */
    public boolean debugEnabled;
    public boolean deferStart;

    public static final class InstanceHolder {
        private static final TokenDepends instance = new TokenDepends();

        private InstanceHolder() {
        }

        public static TokenDepends getInstance() {
            return instance;
        }
    }
}
