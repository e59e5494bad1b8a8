package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;

/**
 * The share screens a host may supply. ShareManager asks the configured factory first, then the
 * default one (ShareFactory.getUiConfig). A null, 0, empty or false answer means "use the default".
 */
public interface ShareUiFactory {

    int getShareIconResource(ShareChannel channel);

    String getShareIconText(ShareChannel channel);

    ShareMoreDialog getSharePanel(Activity activity);

    RecognizeTokenDialog getRecognizeTokenDialog(Activity activity, RecognizeRequest request);

    TokenShareDialog getShareTokenDialog(Activity activity);

    ImageShareDialog getSystemOptShareTokenDialog(Activity activity);

    ImageTokenDialog getImageTokenDialog(Activity activity);

    VideoGuideDialog getVideoGuideDialog(Activity activity);

    NormalShareDialog getVideoShareDialog(Activity activity);

    DownloadProgressDialog getDownloadProgressDialog(Activity activity);

    LoadingDialog getShareProgressView(Activity activity);

    /** Returns true when the toast was shown. */
    boolean showToast(Context context, int message);

    boolean showToastWithIcon(Context context, int message, int icon);
}
