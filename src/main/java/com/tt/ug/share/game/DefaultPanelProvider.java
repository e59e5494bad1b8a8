package com.tt.ug.share.game;

/**
 * The QR-scan configuration (ShareFactory.getQrScanConfig loads the default by name).
 */
public interface DefaultPanelProvider {
    String getLayoutName();

    String getText();
}
