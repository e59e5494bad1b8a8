/*
 * Small view and toast helpers: visibility and background setters that ignore null views, a
 * dp-to-pixel conversion, and toast display that moves to the main thread when called from another
 * thread. The toast variants all end in showToast, which drops a null context or an empty message.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public final class ShareUiUtils {

    private static void showToastCompat(Context context, int gravity, String msg, int duration, int yOffset) {
        showToast(context, gravity, msg, duration, yOffset);
    }

    /**
     * Writes only when the value differs and is one of VISIBLE, INVISIBLE or GONE. Any other int
     * is ignored without error.
     */
    public static final void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            if (isValidVisibility(visibility)) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setViewBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }

        // Padding is saved and restored because setting a background drawable can replace the
        // view's padding with the drawable's own.
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundDrawable(drawable);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * The added 0.5 rounds when the caller truncates to int. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0.
     */
    public static float dpToPx(Context context, float dp) { return dp * context.getResources().getDisplayMetrics().density + 0.5f; }

    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void showToast(final Context context, final int gravity, final String msg, final int duration, final int yOffset) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        // Off the main thread, the call is posted to the main looper and runs again there with the
        // same arguments, and this time it passes the thread check.
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, gravity, msg, duration, yOffset);
                }
            });
            return;
        }

        // Errors from creating or showing the toast are logged rather than thrown.
        try {
            Toast toast = Toast.makeText(context, msg, duration);
            if (toast != null) {
                toast.setGravity(gravity, 0, yOffset);
                toast.show();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    private static void showToastDefault(Context context, int gravity, String msg) {
        showToast(context, gravity, msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showToastFromResource(Context context, int gravity, int msgId) {
        // The string is looked up before showToast's null check, so the context must not be null
        // here.
        showToast(context, gravity, context.getString(msgId), Toast.LENGTH_SHORT, 0);
    }
}
