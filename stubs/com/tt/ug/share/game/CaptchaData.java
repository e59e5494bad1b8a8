// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// A captcha image (Base64 PNG), or the error that came instead.
package com.tt.ug.share.game;

import android.text.TextUtils;

public class CaptchaData {
    public String captcha;
    public int errorCode;
    public String errorMessage;

    public boolean hasErrorCode() {
        return errorCode != 0;
    }

    public boolean hasErrorMessage() {
        return !TextUtils.isEmpty(errorMessage);
    }
}
