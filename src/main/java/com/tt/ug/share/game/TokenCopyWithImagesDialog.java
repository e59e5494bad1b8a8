/*
 * Shows the token-copy dialog layout (title, content, tips and a copy button) for a share that
 * also carries a list of image URIs. setData stores the ContentInfo, the URI list and the
 * listener, and has to be called before first creation because onCreate reads the model. The copy
 * button hands the stored URIs to the listener's onConfirm. The close icon calls dismiss, which
 * reports onDismiss. Button colors come from the ShareManager singleton.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

import java.util.ArrayList;

public final class TokenCopyWithImagesDialog extends ActivityDialog implements ImageShareDialog {
    private ImageView closeIcon;
    private Button copyButton;
    private TextView titleView;
    private ContentInfo model;
    private TextView contentView;
    private TextView tipsView;
    /**
     * Package-visible for the click listeners; may be null, and each use checks it first.
     */
    ImageShareDialog.ImageDialogListener listener;
    /**
     * The same list object passed to setData, so changes the caller makes before the tap are seen
     * by onConfirm; may be null.
     */
    ArrayList<Uri> imageUris;

    public TokenCopyWithImagesDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    /**
     * Binds views and fills them from the model directly, then attaches the listeners and the
     * configured button colors.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_sdk_token_share_dialog);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        this.titleView = this.findViewById(R.id.title);
        this.closeIcon = this.findViewById(R.id.close_icon);
        this.contentView = this.findViewById(R.id.token_content);
        this.copyButton = this.findViewById(R.id.to_copy_btn);
        this.tipsView = this.findViewById(R.id.tips);
        // With no model, the layout's default texts stay in place.
        if (this.model != null) {
            if (!TextUtils.isEmpty(this.model.title)) {
                this.titleView.setText(this.model.title);
            }

            if (!TextUtils.isEmpty(this.model.content)) {
                this.contentView.setText(this.model.content);
                // The 1.1 line-spacing multiplier is set only together with non-empty content.
                this.contentView.setLineSpacing(0.0F, 1.1F);
            }

            if (TextUtils.isEmpty(this.model.tips)) {
                // Empty tips make the view INVISIBLE, not GONE, so the layout keeps its space.
                ShareUiUtils.setViewVisibility(this.tipsView, View.INVISIBLE);
            } else {
                this.tipsView.setText(this.model.tips);
            }
        }

        this.closeIcon.setOnClickListener(new TokenCopyWithImagesCloseListener(this));
        this.copyButton.setOnClickListener(new TokenCopyWithImagesCopyListener(this));
        // The cast requires the button background in the layout to be a GradientDrawable, or this
        // throws ClassCastException.
        int buttonBgColor = ShareManager.ShareHolder.getInstance().getTokenButtonBgColor();
        ((GradientDrawable) this.copyButton.getBackground()).setColor(buttonBgColor);
        int buttonTextColor = ShareManager.ShareHolder.getInstance().getTokenButtonTextColor();
        this.copyButton.setTextColor(buttonTextColor);
    }

    /**
     * Repeats the lookups, text filling and color setup done in onCreate; each call attaches new
     * close and copy listener instances.
     */
    private void initViews() {
        this.titleView = this.findViewById(R.id.title);
        this.closeIcon = this.findViewById(R.id.close_icon);
        this.contentView = this.findViewById(R.id.token_content);
        this.copyButton = this.findViewById(R.id.to_copy_btn);
        this.tipsView = this.findViewById(R.id.tips);
        if (this.model != null) {
            if (!TextUtils.isEmpty(this.model.title)) {
                this.titleView.setText(this.model.title);
            }

            if (!TextUtils.isEmpty(this.model.content)) {
                this.contentView.setText(this.model.content);
                this.contentView.setLineSpacing(0.0F, 1.1F);
            }

            if (TextUtils.isEmpty(this.model.tips)) {
                ShareUiUtils.setViewVisibility(this.tipsView, View.INVISIBLE);
            } else {
                this.tipsView.setText(this.model.tips);
            }
        }

        this.closeIcon.setOnClickListener(new TokenCopyWithImagesCloseListener(this));
        this.copyButton.setOnClickListener(new TokenCopyWithImagesCopyListener(this));
        int buttonBgColor = ShareManager.ShareHolder.getInstance().getTokenButtonBgColor();
        ((GradientDrawable) this.copyButton.getBackground()).setColor(buttonBgColor);
        int buttonTextColor = ShareManager.ShareHolder.getInstance().getTokenButtonTextColor();
        this.copyButton.setTextColor(buttonTextColor);
    }


    /**
     * A null shareInfo keeps any earlier model, while the listener and URI list are always
     * replaced, with null if given.
     */
    @Override
    public final void setData(ShareContent shareInfo, ArrayList<Uri> uris, ImageShareDialog.ImageDialogListener listener) {
        if (shareInfo != null) {
            this.model = shareInfo.contentInfo;
        }

        this.listener = listener;
        this.imageUris = uris;
    }

    @Override
    public final void dismiss() {
        // Calls super first, then notifies the listener, so closing through the icon reports
        // onDismiss.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }

    }
}
