/*
 * Base for the token dialogs. It holds the recognized request and listener given by bind, builds
 * the shared part of the view in onCreate, and forwards user clicks as ClickType actions.
 * Subclasses supply the layout, the content binding and the cover click through three abstract
 * methods, which onCreate calls after setting up the title, close icon and button. bind must run
 * before the dialog is first shown, since onCreate reads tokenData without a null check. Every
 * dismiss is passed on to the listener's onDismiss.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

public abstract class ShareTokenDialog extends ActivityDialog implements RecognizeTokenDialog {
    protected Dialog dialog;
    protected TextView titleView;
    private ImageView closeIcon;
    private Button tokenButton;
    protected RecognizeRequest tokenData;
    RecognizeTokenDialog.TokenDialogListener listener;
    /**
     * Put directly before the user's name in bindUserInfo, with no separator between them.
     */
    protected final String shareFromPrefix = "此分享来自";

    public ShareTokenDialog(@NonNull Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
        this.dialog = this;
    }
    
    @Override
    public void bind(RecognizeRequest data, RecognizeTokenDialog.TokenDialogListener listener) {
        this.tokenData = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        titleView = findViewById(R.id.title);

        closeIcon = findViewById(R.id.close_icon);
        tokenButton = findViewById(R.id.token_btn);

        // An empty buttonText keeps the text set in the layout.
        if(!TextUtils.isEmpty(tokenData.buttonText)) {
            tokenButton.setText(tokenData.buttonText);
        }

        titleView.setText(tokenData.title);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onAction(ClickType.CLICK_TYPE_CLOSE);
                }
            }
        });

        tokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailClicked();
            }
        });

        int bgColor = ShareManager.ShareHolder.getInstance().getTokenButtonBgColor();

        // The button background in each subclass layout must be a GradientDrawable, or this cast
        // throws.
        GradientDrawable drawable = (GradientDrawable)tokenButton.getBackground();
        drawable.setColor(bgColor);

        int textColor = ShareManager.ShareHolder.getInstance().getTokenButtonTextColor();

        tokenButton.setTextColor(textColor);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailClicked();
            }
        });

        // bindContent must run before bindCoverClick, because subclasses look up coverView in
        // bindContent and bindCoverClick skips a null cover.
        bindUserInfo();
        bindContent();
        bindCoverClick();
    }
    public abstract int getLayoutId();

    public abstract void bindContent();

    public abstract void bindCoverClick();

    private void onCloseClicked() {
        if(listener != null) {
            listener.onAction(ClickType.CLICK_TYPE_CLOSE);
        }

    }

    /**
     * Shared by the title, the button and the subclass covers, so all of them report the same
     * detail action.
     */
    protected final void onDetailClicked() {
        if(listener != null) {
            listener.onAction(ClickType.CLICK_TYPE_DETAIL);
        }

    }

    private void bindUserInfo() {
        TextView shareUserInfo = this.findViewById(R.id.share_user_info);
        View shareUserInfoLayout = this.findViewById(R.id.share_user_info_layout);
        // A null userInfo or an empty name hides the whole user row; otherwise the name text is
        // made visible and the row reports a user-detail click.
        if (tokenData.userInfo == null || TextUtils.isEmpty(tokenData.userInfo.name)) {
            ShareUiUtils.setViewVisibility(shareUserInfoLayout, View.GONE);
        } else {
            ShareUiUtils.setViewVisibility(shareUserInfo, View.VISIBLE);
            shareUserInfo.setText(shareFromPrefix + tokenData.userInfo.name);
            shareUserInfoLayout.setOnClickListener(new UserDetailClickListener(this));
        }

    }

    @Override
    public void dismiss() {
        // The listener is told after every dismiss, whoever called it.
        super.dismiss();
        if(listener != null) {
            listener.onDismiss();
        }
    }

}
