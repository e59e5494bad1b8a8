// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Phone codes: a code request first gets a captcha to solve; sent again with the captcha's text,
// it "sends" a four-digit code (printed as the SMS), which AccountService.mobileLogin takes once.
// A wrong text gets a new captcha and an error.
package com.tt.ug.share.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountPresenter {
    static final Map<String, String> sentCodes = new HashMap<>();
    static String captcha;
    private static final SecureRandom random = new SecureRandom();

    public void sendCode(String phone, SendCodeRequestCallback callback) {
        sendCode(phone, null, callback);
    }

    public void sendCode(String phone, String captchaText, final SendCodeRequestCallback callback) {
        final ApiResponse<SendCodeData> response = new ApiResponse<>();
        response.data = new SendCodeData();
        if (captcha == null || !captcha.equalsIgnoreCase(captchaText)) {
            final String message = captchaText == null ? "" : "验证码错误";
            response.captchaImage = newCaptcha();
            AccountApiFactory.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNeedCaptcha(response, message);
                }
            });
            return;
        }
        captcha = null;
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        sentCodes.put(phone, code);
        System.out.println("account: SMS to " + phone + ": " + code);
        response.data.raw = "{\"mobile\":\"" + phone + "\",\"retry_time\":60}";
        AccountApiFactory.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    public void requestCaptcha(int type, final CaptchaRequestCallback callback) {
        final ApiResponse<CaptchaData> response = new ApiResponse<>();
        response.data = new CaptchaData();
        response.data.captcha = newCaptcha();
        AccountApiFactory.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    /** A new captcha: four letters or digits drawn on a PNG, returned in Base64. */
    private static synchronized String newCaptcha() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(letters.charAt(random.nextInt(letters.length())));
        }
        captcha = text.toString();
        Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        canvas.drawText(captcha, 12, 36, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        System.out.println("account: captcha image shows " + captcha);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
