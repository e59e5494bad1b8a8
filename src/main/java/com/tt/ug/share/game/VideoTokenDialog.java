/*
 * Token dialog with a cover taken from the first entry of the request's images. It uses one fixed
 * layout, a title of up to two lines, and a cover that reports a detail click.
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

public final class VideoTokenDialog extends ShareTokenDialog {
    private ImageView coverView;

    public VideoTokenDialog(@NonNull Activity activity) {
        super(activity);
    }
    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_video_login_token_dialog;
    }

    @Override
    public void bindContent() {
        if(titleView != null) {
            titleView.setMaxLines(2);
        }

        // Looked up before the images check, so the cover is clickable even with nothing to load.
        coverView = findViewById(R.id.cover_img);
        if(tokenData.images == null || tokenData.images.size() <= 0) {
            return;
        }

        String url = tokenData.images.get(0).url;

        ShareManager.ShareHolder.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBitmap(final Bitmap loadedBitmap) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the load; a null or recycled bitmap is
                        // skipped and the cover keeps its image.
                        if(loadedBitmap != null && !loadedBitmap.isRecycled())
                            coverView.setImageBitmap(loadedBitmap);
                    }
                });
            }

            // An empty result leaves the cover as the layout set it.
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
