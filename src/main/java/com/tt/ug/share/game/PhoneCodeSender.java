/*
 * Sends a phone verification code through AccountPresenter, using a SendCodeResponseHandler that
 * can retry itself after a captcha.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public final class PhoneCodeSender {

    public static void sendCode(Activity activity, String phone, SendCodeCallback callback) {
        AccountPresenter presenter = AccountPresenterFactory.create(activity);
        SendCodeResponseHandler responseHandler = new SendCodeResponseHandler(callback, activity, presenter, phone);
        // The handler points to itself, so a captcha retry reuses the same handler and callback.
        responseHandler.responseHandler = responseHandler;
        // isDigitsOnly is true for an empty string, so "" still reaches sendCode; any other
        // non-digit input shows a toast instead.
        if (TextUtils.isDigitsOnly(phone)) {
            presenter.sendCode(phone, responseHandler);
        } else {
            Toast.makeText(activity, "手机号不正确", Toast.LENGTH_SHORT).show();
        }
    }

    public interface SendCodeCallback {
        void onCodeSent();

        void onCodeFailed();

        int getCountdown();
    }
}
