package com.tt.ug.share.game;

/**
 * The captcha dialog is CaptchaDialog (its show); this holds the callback its users implement.
 */
public final class CaptchaDialogLauncher {
    private CaptchaDialogLauncher() {
    }

    public interface CaptchaInputCallback {
        void onInput(String captcha);
    }
}
