/*
 * Sets a view's background through a setter that is chosen once by API level and cached in a
 * static field. JELLY_BEAN and later use setBackground, while earlier levels use
 * setBackgroundDrawable.
 */
package com.tt.ug.share.game;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public final class ViewBackgroundUtils {

    private static LegacyBackgroundSetter backgroundSetter;

    private static void setBackground(View view, Drawable background) {
        if (view == null) {
            return;
        }

        // The setter is created on first use, and later calls reuse it.
        if (backgroundSetter == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundSetter = new JellyBeanBackgroundSetter();
            } else {
                backgroundSetter = new LegacyBackgroundSetter();
            }
        }

        backgroundSetter.applyBackground(view, background);
    }

    /**
     * Setter for levels before JELLY_BEAN. The subclass overrides applyBackground, so the field's
     * declared type covers both setters.
     */
    static class LegacyBackgroundSetter {
        public void applyBackground(View view, Drawable background) {
            view.setBackgroundDrawable(background);
        }

        private LegacyBackgroundSetter() {
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static final class JellyBeanBackgroundSetter extends LegacyBackgroundSetter {
        @Override
        public final void applyBackground(View view, Drawable background) {
            view.setBackground(background);
        }

        private JellyBeanBackgroundSetter() {
            super();
        }
    }
}
