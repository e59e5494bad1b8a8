package com.tt.ug.share.game;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.util.List;

/**
 * Ends a controller's share-info fetch: keeps what came back, hides the loading dialog (shown only
 * with a callback) and dispatches. A failed fetch dispatches with what the config already had.
 */
public final class SharePanelCallback implements ShareInfoCallback {
    private final ShareController controller;

    public SharePanelCallback(ShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onShareInfos(List<ShareInfo> shareInfos) {
        controller.config.shareInfos = shareInfos;
        if (controller.callback != null) {
            controller.hideDialog();
        }
        controller.dispatchShare();
    }

    @Override
    public void onFailure() {
        if (controller.callback != null) {
            controller.hideDialog();
        }
        controller.dispatchShare();
    }
}
