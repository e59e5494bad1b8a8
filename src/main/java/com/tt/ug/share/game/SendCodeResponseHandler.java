/*
 * Handles send-code responses. Success notifies the caller's callback and errors are only logged.
 * A captcha demand opens CaptchaDialog, whose input resends the code for the same phone.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.util.Log;

public final class SendCodeResponseHandler extends SendCodeRequestCallback {

    /**
     * Handler used for the captcha retry; it must be set before onNeedCaptcha fires, and
     * PhoneCodeSender sets it to this object.
     */
    public SendCodeRequestCallback responseHandler;
    final PhoneCodeSender.SendCodeCallback callback;
    final Activity activity;
    final AccountPresenter presenter;
    final String phone;

    public SendCodeResponseHandler(PhoneCodeSender.SendCodeCallback callback, Activity activity, AccountPresenter presenter,
                                   String phone) {
        this.callback = callback;
        this.activity = activity;
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public final void onFailure(BaseResponse response, int code) {
        // Raw failures and responses are cast to ApiResponse and routed to onError or onSuccess.
        onError((ApiResponse) response);
    }

    @Override
    public final void onResponse(BaseResponse response) {
        onSuccess((ApiResponse) response);
    }

    @Override
    public final void onSuccess(ApiResponse<SendCodeData> response) {
        Log.d("sendcode", "response raw:" + response.data.raw);
        callback.onCodeSent();
    }

    @Override
    public final void onError(ApiResponse<SendCodeData> response) {
        Log.d("sendcode", "response error raw:" + response.data.raw);
    }

    @Override
    public final void onNeedCaptcha(BaseResponse response, String message) {
        // The message goes into CaptchaDialog's phone argument, which the dialog shows as its
        // initial error text when non-empty.
        showCaptcha((ApiResponse<SendCodeData>) response, message);
    }

    private void showCaptcha(final ApiResponse<SendCodeData> response, String message) {
        CaptchaDialog.show(activity, response.captchaImage, message, new CaptchaDialogLauncher.CaptchaInputCallback() {
            @Override
            public void onInput(String captcha) {
                // Resends with the typed captcha; a further captcha demand repeats this cycle.
                presenter.sendCode(phone, captcha, responseHandler);
            }
        });
    }

}
