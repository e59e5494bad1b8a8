// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Hears how a captcha request ends: onResponse on success, onFailure with the error code.
package com.tt.ug.share.game;

public abstract class CaptchaRequestCallback {
    public abstract void onFailure(BaseResponse response, int error);

    public abstract void onResponse(BaseResponse response);

    public abstract void onSuccess(ApiResponse<CaptchaData> response);

    public abstract void onError(ApiResponse<CaptchaData> response);

    public abstract void onNeedCaptcha(BaseResponse response, String message);
}
