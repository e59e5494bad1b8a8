/*
 * Shows a centered guide dialog for sharing a video to a channel. setData resolves the title, tips
 * and button strings, with the channel's display name inserted twice into the tips, and initViews
 * copies them into the views, so setData has to run before first creation. The throttled continue
 * button reports onConfirm. The close icon calls dismiss, which reports onDismiss. Button colors
 * come from the ShareManager singleton.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

public final class VideoShareDialog extends ActivityDialog implements VideoGuideDialog {
    private ImageView closeIcon;
    private Button continueButton;
    private TextView titleView;
    private TextView contentView;
    /**
     * Filled by setData and applied once in initViews; null or empty values leave the layout text
     * unchanged.
     */
    private String titleText;
    private String contentText;
    private String buttonText;
    VideoGuideDialog.ShareDialogListener listener;

    public VideoShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    /**
     * Sizes the window to full width and content height, centers it, then binds and fills the
     * views.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_sdk_video_share_dialog);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        this.initViews();
    }

    private void initViews() {
        this.closeIcon = this.findViewById(R.id.share_close_iv);
        this.closeIcon.setOnClickListener(new VideoShareCloseListener(this));
        this.continueButton = this.findViewById(R.id.continue_btn);
        // Throttled, so rapid repeat taps report onConfirm at most once per interval.
        this.continueButton.setOnClickListener(new VideoShareContinueListener(this));
        this.titleView = this.findViewById(R.id.share_title_tv);
        if (!TextUtils.isEmpty(this.titleText)) {
            this.titleView.setText(this.titleText);
        }

        this.contentView = this.findViewById(R.id.share_content_tv);
        if (!TextUtils.isEmpty(this.contentText)) {
            this.contentView.setText(this.contentText);
        }

        if (!TextUtils.isEmpty(this.buttonText)) {
            this.continueButton.setText(this.buttonText);
        }

        // The cast requires the button background in the layout to be a GradientDrawable, or this
        // throws ClassCastException.
        int buttonBgColor = ShareManager.ShareHolder.getInstance().getTokenButtonBgColor();
        ((GradientDrawable) this.continueButton.getBackground()).setColor(buttonBgColor);
        int buttonTextColor = ShareManager.ShareHolder.getInstance().getTokenButtonTextColor();
        this.continueButton.setTextColor(buttonTextColor);
    }

    /**
     * shareInfo has to be non-null, since its channel is read directly.
     */
    @Override
    public final void setData(ShareContent shareInfo, VideoGuideDialog.ShareDialogListener listener) {
        this.titleText = this.activity.getString(R.string.share_sdk_video_share_dialog_title);
        String shareChannelName = ShareChannel.getDisplayName(shareInfo.channel);
        // The channel name is passed as both format arguments; the button text is taken from
        // resources unformatted.
        this.contentText = String.format(this.activity.getString(R.string.share_sdk_video_share_dialog_tips), shareChannelName, shareChannelName);
        this.buttonText = this.activity.getString(R.string.share_sdk_video_share_dialog_bt);
        this.listener = listener;
    }

    @Override
    public final void dismiss() {
        // Calls super first, then notifies the listener; the close icon reaches onDismiss through
        // this method.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }

    }
}
