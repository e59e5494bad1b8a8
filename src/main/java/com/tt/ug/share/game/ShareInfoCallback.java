/*
 * Ends a share-info fetch: onShareInfos with the list, or onFailure.
 */
package com.tt.ug.share.game;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.util.List;

public interface ShareInfoCallback {
    void onShareInfos(List<ShareInfo> shareInfos);

    void onFailure();
}
