/*
 * Token dialog with no cover image: it uses one fixed layout, lets the title wrap to three lines
 * and binds no cover click, leaving all click handling to the base class.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.ug.product.luckycat.R;

public final class NoPicTokenDialog extends ShareTokenDialog {
    public NoPicTokenDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_article_nopic_login_token_dialog;
    }

    @Override
    public void bindContent() {
        if(titleView != null) {
            titleView.setMaxLines(3);
        }
    }

    @Override
    public void bindCoverClick() {
    }
}
