/*
 * Shows a download progress dialog whose cancel behaviour comes from the share settings, and
 * passes percentage updates to a DownloadProgressView. Progress can be set before the view exists;
 * the value is kept and applied when onCreate inflates the layout.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressView;

public final class VideoDownloadProgressDialog extends ActivityDialog implements DownloadProgressDialog {
    private int progress = 0;
    private DownloadProgressView progressView;

    public VideoDownloadProgressDialog(@NonNull Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
        ShareManager cancelManager = ShareManager.ShareHolder.getInstance();
        // The back key may cancel by default, and a touch outside may not, whenever no settings
        // are loaded or the key is absent.
        setCancelable(cancelManager.shareSettings != null
                ? cancelManager.shareSettings.getSettings().optBoolean("enable_download_dialog_cancel", true) : true);
        ShareManager outsideManager = ShareManager.ShareHolder.getInstance();
        setCanceledOnTouchOutside(outsideManager.shareSettings != null
                ? outsideManager.shareSettings.getSettings().optBoolean("enable_download_dialog_cancel_touch_outside", false) : false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.share_sdk_download_progress_dlg, null);
        progressView = view.findViewById(R.id.share_download_pv);
        // Applies any progress that was set before creation, before the content is attached.
        refreshProgress();
        setContentView(view);
    }

    @Override
    public final void setProgress(int percent) {
        // The comparison only guards the stored value. refreshProgress runs every time, so
        // repeating a value still pushes it to the view.
        if (progress != percent) {
            progress = percent;
        }
        refreshProgress();
    }

    private void refreshProgress() {
        // progressView exists only after onCreate has inflated it, which show() runs before the
        // dialog counts as showing; until then the value is only stored.
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }
}
