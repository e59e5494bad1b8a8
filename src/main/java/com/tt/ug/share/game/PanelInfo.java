package com.tt.ug.share.game;

import android.app.Activity;

import org.json.JSONObject;

/**
 * What a share panel (SharePanelDialogController / ShareMoreDialog) is opened with.
 */
public final class PanelInfo {
    public Activity activity;
    public ShareContent shareModel;
    public String panelId;
    public String panelCode;
    public JSONObject extra;
    /** A panel whose items the caller customised: no share info is fetched for it. */
    public boolean customFlag;
    public String title;
}
