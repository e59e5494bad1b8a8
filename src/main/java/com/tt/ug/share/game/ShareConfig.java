/*
 * Mutable holder with public fields and no checks; SharePanelCallback writes a fetch result into
 * shareInfos later, so the config changes during a share.
 */
package com.tt.ug.share.game;

import android.app.Activity;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * One share request as ShareController takes it.
 */
public final class ShareConfig {
    public Activity activity;
    public String panelId;
    public String resourceId;
    public JSONObject extra;
    public boolean directShare;
    public boolean useLocal;
    public ShareCallback callback;
    public ShareDataProvider dataProvider;
    public ShareContent shareModel;
    /** The per-channel overrides from the share backend. */
    public List<ShareInfo> shareInfos;

    public static final class Builder {
        /**
         * No build step: callers fill and read config directly, and the Activity is the only field
         * the builder sets.
         */
        public ShareConfig config = new ShareConfig();

        public Builder(Activity activity) {
            config.activity = activity;
        }
    }
}
