/*
 * Shows a centered dialog with a token's title, content and tips and a copy button, with button
 * colors taken from the ShareManager singleton. setData only stores the ContentInfo and listener,
 * so it has to be called before the dialog is first created: onCreate reads the model when binding
 * views. The close icon calls dismiss, which reports onDismiss. The copy button reports onConfirm
 * and leaves the dialog open.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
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

public final class TokenCopyDialog extends ActivityDialog implements TokenShareDialog {
    /**
     * Package-visible so the two click listeners can call it; null is allowed and checked before
     * each use.
     */
    TokenShareDialog.DialogListener listener;
    private ImageView closeIcon;
    private TextView titleView;
    private TextView contentView;
    private Button copyButton;
    private ContentInfo model;
    private TextView tipsView;

    public TokenCopyDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    /**
     * Binds views and fills them from the model directly here, then attaches the click listeners
     * and the configured button colors.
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
        // With no model, the layout's default texts remain.
        if (this.model != null) {
            if (!TextUtils.isEmpty(this.model.title)) {
                this.titleView.setText(this.model.title);
            }

            if (!TextUtils.isEmpty(this.model.content)) {
                this.contentView.setText(this.model.content);
                // Lines are spaced at 1.1 times their normal height, and only when content text
                // was set.
                this.contentView.setLineSpacing(0.0F, 1.1F);
            }

            if (TextUtils.isEmpty(this.model.tips)) {
                // Empty tips make the view INVISIBLE rather than GONE, so it keeps its space in
                // the layout.
                ShareUiUtils.setViewVisibility(this.tipsView, View.INVISIBLE);
            } else {
                this.tipsView.setText(this.model.tips);
            }
        }

        this.closeIcon.setOnClickListener(new TokenCopyCloseListener(this));
        this.copyButton.setOnClickListener(new TokenCopyCopyListener(this));
        // The cast requires the copy button's background in the layout to be a GradientDrawable;
        // otherwise this throws ClassCastException.
        int buttonBgColor = ShareManager.ShareHolder.getInstance().getTokenButtonBgColor();
        ((GradientDrawable) this.copyButton.getBackground()).setColor(buttonBgColor);
        int buttonTextColor = ShareManager.ShareHolder.getInstance().getTokenButtonTextColor();
        this.copyButton.setTextColor(buttonTextColor);
    }

    /**
     * Performs the same lookups, text filling and color setup as onCreate. Calling it attaches
     * fresh close and copy listener instances in place of the earlier ones.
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

        this.closeIcon.setOnClickListener(new TokenCopyCloseListener(this));
        this.copyButton.setOnClickListener(new TokenCopyCopyListener(this));
        int buttonBgColor = ShareManager.ShareHolder.getInstance().getTokenButtonBgColor();
        ((GradientDrawable) this.copyButton.getBackground()).setColor(buttonBgColor);
        int buttonTextColor = ShareManager.ShareHolder.getInstance().getTokenButtonTextColor();
        this.copyButton.setTextColor(buttonTextColor);
    }

    /**
     * A null shareInfo keeps any earlier model, but the listener is always replaced, even with
     * null.
     */
    @Override
    public final void setData(ShareContent shareInfo, TokenShareDialog.DialogListener listener) {
        if (shareInfo != null) {
            this.model = shareInfo.contentInfo;
        }

        this.listener = listener;
    }

    @Override
    public final void dismiss() {
        // Calls super first, then notifies the listener; closing through the icon ends here.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }

    }
}
