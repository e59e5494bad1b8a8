/*
 * Plain holder of the host's hooks as public fields, with no logic or checks. Any of them can be
 * null until the host sets it, and the two booleans start false.
 */
package com.tt.ug.share.game;

/**
 * What the host hands the share module (ShareManager.applyConfig).
 */
public final class AppConfig {
    public ImageLoader imageLoader;
    public AlbumPermissionChecker tokenValidator;
    public LoginKeysProvider shareConfigSource;
    public NetworkClient networkClient;
    public HostInfoProvider shareSettings;
    public ActivityProvider activityProvider;
    public ExtraConfig extraConfig;
    public QrScanConfig defaultPanelProvider;
    public EventLogger eventReporter;
    public ShareUiFactory shareUiFactory;
    public GuideState guideState;
    public PreferencesProvider preferencesProvider;
    public boolean configured;
    public boolean customPanel;
}
