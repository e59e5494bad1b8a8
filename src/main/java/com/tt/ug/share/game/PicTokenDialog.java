/*
 * Token dialog that shows a cover image loaded from the first entry of the request's images, with
 * a layout chosen by whether the request carries user info. bind records that choice before the
 * base class's onCreate asks getLayoutId for the layout. bindContent then starts the image load,
 * and bindCoverClick makes the cover report a detail click.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.ug.product.luckycat.R;

public final class PicTokenDialog extends ShareTokenDialog {
    private ImageView coverView;
    private boolean hasLogin;

    public PicTokenDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void bind(RecognizeRequest data, TokenDialogListener listener) {
        super.bind(data, listener);

        if(data != null) {
            // A null request leaves hasLogin at its previous value, which is false on a fresh
            // dialog.
            hasLogin = data.userInfo != null;
        }
    }

    @Override
    public int getLayoutId() {
        if(hasLogin) {
            return R.layout.share_sdk_article_withpic_login_token_dialog;
        }

        return R.layout.share_sdk_article_withpic_unlogin_token_dialog;
    }

    @Override
    public void bindContent() {
        if(titleView != null) {
            titleView.setMaxLines(2);
        }

        coverView = findViewById(R.id.cover_img);
        // coverView is already looked up, so with no images the cover keeps the layout's default
        // but still gets its click listener.
        if(tokenData.images == null || tokenData.images.size() <= 0) {
            return;
        }

        String url = tokenData.images.get(0).url;

        ShareManager.ShareHolder.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBitmap(final Bitmap loadedBitmap) {
                // The bitmap is set on the main thread, whatever thread the callback arrives on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        coverView.setImageBitmap(loadedBitmap);
                    }
                });
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void bindCoverClick() {
        if(null == coverView) {
            return;
        }

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailClicked();
            }
        });
    }
}
