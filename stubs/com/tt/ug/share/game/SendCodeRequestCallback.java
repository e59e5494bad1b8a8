// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Hears how a code request ends: onResponse on success, onFailure with the error code, or
// onNeedCaptcha with a captcha to solve first.
package com.tt.ug.share.game;

public abstract class SendCodeRequestCallback {
    public abstract void onFailure(BaseResponse response, int error);

    public abstract void onResponse(BaseResponse response);

    public abstract void onSuccess(ApiResponse<SendCodeData> response);

    public abstract void onError(ApiResponse<SendCodeData> response);

    public abstract void onNeedCaptcha(BaseResponse response, String message);
}
