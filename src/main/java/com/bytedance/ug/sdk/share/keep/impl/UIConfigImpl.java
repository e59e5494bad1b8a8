/*
 * Supplies the share module's default screens through ShareUiFactory. Each dialog getter builds a
 * new instance on the activity it is given. Icons and labels are looked up per channel in
 * ChannelResources. Both toast methods show a centred toast and return true.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tt.ug.share.game.ChannelResources;
import com.tt.ug.share.game.DownloadProgressDialog;
import com.tt.ug.share.game.VideoDownloadProgressDialog;
import com.tt.ug.share.game.ImageShareDialog;
import com.tt.ug.share.game.ImageTokenDialog;
import com.tt.ug.share.game.ImageTokenShareDialog;
import com.tt.ug.share.game.LoadingDialog;
import com.tt.ug.share.game.LoadingProgressDialog;
import com.tt.ug.share.game.MainThreadRunner;
import com.tt.ug.share.game.NormalShareDialog;
import com.tt.ug.share.game.RecognizeRequest;
import com.tt.ug.share.game.RecognizeTokenDialog;
import com.tt.ug.share.game.ShareChannel;
import com.tt.ug.share.game.TokenShareDialog;
import com.tt.ug.share.game.VideoGuideDialog;
import com.tt.ug.share.game.SharePanelDialog;
import com.tt.ug.share.game.ShareMoreDialog;
import com.tt.ug.share.game.ShareUiFactory;
import com.tt.ug.share.game.ShareUiUtils;
import com.tt.ug.share.game.ShareViewFactory;
import com.tt.ug.share.game.TokenCopyDialog;
import com.tt.ug.share.game.TokenCopyWithImagesDialog;
import com.tt.ug.share.game.VideoSaveShareDialog;
import com.tt.ug.share.game.VideoShareDialog;

/**
 * The default share screens, loaded by ShareFactory.getUiConfig: the module's own dialogs, the
 * channel icons and labels of ChannelResources, and plain centred toasts.
 */
public final class UIConfigImpl implements ShareUiFactory {

    @Override
    public int getShareIconResource(ShareChannel channel) {
        // Returns the channel's drawable resource id from ChannelResources.
        return ChannelResources.getChannelIconRes(channel);
    }

    @Override
    public String getShareIconText(ShareChannel channel) {
        return ChannelResources.getChannelLabel(channel);
    }

    @Override
    public ShareMoreDialog getSharePanel(Activity activity) {
        return new SharePanelDialog(activity);
    }

    @Override
    public RecognizeTokenDialog getRecognizeTokenDialog(Activity activity, RecognizeRequest request) {
        // Does not build a fixed class; ShareViewFactory picks the dialog from the recognize
        // request.
        return ShareViewFactory.createView(activity, request);
    }

    @Override
    public TokenShareDialog getShareTokenDialog(Activity activity) {
        return new TokenCopyDialog(activity);
    }

    @Override
    public ImageShareDialog getSystemOptShareTokenDialog(Activity activity) {
        // The system-option token share uses the copy dialog variant that also carries images.
        return new TokenCopyWithImagesDialog(activity);
    }

    @Override
    public ImageTokenDialog getImageTokenDialog(Activity activity) {
        // Image token shares get their own dialog, separate from the plain token copy dialog.
        return new ImageTokenShareDialog(activity);
    }

    @Override
    public VideoGuideDialog getVideoGuideDialog(Activity activity) {
        return new VideoShareDialog(activity);
    }

    @Override
    public NormalShareDialog getVideoShareDialog(Activity activity) {
        return new VideoSaveShareDialog(activity);
    }

    @Override
    public DownloadProgressDialog getDownloadProgressDialog(Activity activity) {
        // The download dialog is the video variant.
        return new VideoDownloadProgressDialog(activity);
    }

    @Override
    public LoadingDialog getShareProgressView(Activity activity) {
        // The share progress view is a loading dialog.
        return new LoadingProgressDialog(activity);
    }

    @Override
    public boolean showToast(Context context, int message) {
        // The message is a string resource id, shown in the centre of the screen.
        ShareUiUtils.showToastFromResource(context, Gravity.CENTER, message);
        // Returning true tells the caller the toast was handled here.
        return true;
    }

    /**
     * The icon stands above the text of a plain toast.
     */
    @Override
    public boolean showToastWithIcon(final Context context, final int message, final int icon) {
        // The toast is built and shown through MainThreadRunner, so callers on any thread can use
        // this method.
        MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                // getView may return null, as it does for text toasts on recent Android versions.
                // In that case no icon is set and a plain text toast shows.
                View view = toast.getView();
                TextView text = view != null ? view.findViewById(android.R.id.message) : null;
                if (text != null) {
                    // Puts the icon resource in the top drawable slot, so it sits above the text.
                    // Zeros leave the other sides empty.
                    text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // Returns true at once, before the posted toast has actually shown.
        return true;
    }
}
