/*
 * Forwards each activity result unchanged to the Tencent SDK's onActivityResultData, passing null
 * where a listener could go.
 */
package com.tt.ug.share.game;

import android.content.Intent;

import com.tencent.tauth.Tencent;

public final class QqChannelResultHandler
implements ActivityResultHandler {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Tencent.onActivityResultData(requestCode, resultCode, intent, null);
    }
}
