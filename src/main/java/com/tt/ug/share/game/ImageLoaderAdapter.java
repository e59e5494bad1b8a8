/*
 * Loads a URL as a Bitmap with Glide, using the context stored in LuckyCatCore, and hands the
 * decoded bitmap to the caller's callback.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoaderAdapter implements ImageLoader {
  @Override
  public final void loadImage(final String url, final ImageLoadCallback callback) {
    // An empty URL, or a context not yet set by LuckyCatCore.init, returns without ever calling
    // the callback.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Context context = LuckyCatCore.InstanceHolder.getInstance().context;
    if (context == null) {
      return;
    }
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(
            new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(
                  @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                notifyCallback(resource);
              }

              private void notifyCallback(@NonNull Bitmap bitmap) {
                // A null callback is allowed: the load still runs and its bitmap is dropped.
                if (callback != null) {
                  callback.onBitmap(bitmap);
                }
              }
            });
  }
}
