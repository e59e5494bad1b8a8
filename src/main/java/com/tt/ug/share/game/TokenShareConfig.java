package com.tt.ug.share.game;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * What the host hands the token-share module (LuckyCatManager.initTokenShare). The depends are the
 * share core's host interfaces; TokenShareManager.initConfig passes them to ShareManager. The image
 * loader and the album permission check have defaults of the app's own.
 */
public final class TokenShareConfig {
    public HostInfoProvider appDepend;
    public LoginKeysProvider keyDepend;
    public EventLogger eventDepend;
    public NetworkClient networkDepend;
    public HostInfoProvider settingsDepend;
    public ShareUiFactory uiDepend;
    public ImageLoader imageDepend = new ImageLoaderAdapter();
    public AlbumPermissionChecker permissionDepend = new AlbumPermissionChecker() {
        @Override
        public boolean isGranted() {
            return ContextCompat.checkSelfPermission(TokenShareManager.InstanceHolder.getInstance().context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    };
    public ActivityProvider contextDepend;
    public Object downloadDepend;
    public Object logDepend;
    public Object debugDepend;
    public boolean debugMode;
    /** When set, the module waits for the app to come to the foreground before its first check. */
    public boolean deferStart;

    public static final class Builder {
        public final TokenShareConfig config = new TokenShareConfig();
    }
}
