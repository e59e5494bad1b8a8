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

        // The setter is chosen once per process: API 16 and up use setBackground, older releases
        // use setBackgroundDrawable.
        if (backgroundSetter == null) {
            if (Build.VERSION.SDK_INT >= 16) {
                backgroundSetter = new JellyBeanBackgroundSetter();
            } else {
                backgroundSetter = new LegacyBackgroundSetter();
            }
        }

        backgroundSetter.applyBackground(view, background);
    }

    static class LegacyBackgroundSetter {
        public void applyBackground(View view, Drawable background) {
            view.setBackgroundDrawable(background);
        }

        private LegacyBackgroundSetter() {
        }
    }

    @TargetApi(16)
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
