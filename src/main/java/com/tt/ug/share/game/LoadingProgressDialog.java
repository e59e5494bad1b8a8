/*
 * Shows a modal loading spinner over an activity. A platform ProgressDialog is created lazily,
 * given a custom layout, and reused across show and dismiss calls. The spinner image is wrapped in
 * RotatingLoadingDrawable so it turns in steps. Errors during setup are logged, not thrown.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

public final class LoadingProgressDialog implements LoadingDialog {
    private Activity activity;
    private ProgressDialog progressDialog;
    private TextView loadingText;

    public LoadingProgressDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public final void show() {
        // With no activity there is nothing to attach to, so any earlier dialog reference is
        // dropped and isShowing then reports false.
        if (activity == null) {
            progressDialog = null;
            return;
        }
        // A second show while the dialog is visible does nothing. After a dismiss, the same
        // instance is shown again and styled again.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            // The back key can cancel the dialog, but a tap outside cannot.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            try {
                // The content is replaced only after show, because show runs the dialog's own
                // creation, which installs its default layout. A content view set earlier would be
                // overwritten, and the lookups below would find nothing.
                progressDialog.show();
                progressDialog.setContentView(R.layout.share_sdk_ss_progress_dialog);
                // The transparent window background leaves only the container's own background
                // visible.
                progressDialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.share_sdk_transparent));
                Resources res = activity.getResources();
                View container = progressDialog.findViewById(R.id.container);
                ProgressBar progress = progressDialog.findViewById(R.id.progress);
                loadingText = progressDialog.findViewById(R.id.loading);
                ShareUiUtils.setViewBackground(container, res.getDrawable(R.drawable.share_sdk_bg_ss_progress_dialog));
                progress.setIndeterminateDrawable(new RotatingLoadingDrawable(res.getDrawable(R.drawable.share_sdk_icon_loading)));
                loadingText.setTextColor(res.getColor(R.color.share_sdk_loading_text));
                loadingText.setText(R.string.share_sdk_token_loading_tips);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }
}
