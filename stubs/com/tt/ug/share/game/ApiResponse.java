// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// An answer with its data, and the captcha image (Base64 PNG) when the platform asks for one.
package com.tt.ug.share.game;

public class ApiResponse<T> extends BaseResponse {
    public T data;
    public String captchaImage;
}
