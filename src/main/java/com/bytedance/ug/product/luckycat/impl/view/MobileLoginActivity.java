package com.bytedance.ug.product.luckycat.impl.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.R;
import com.tt.ug.share.game.AccountService;
import com.tt.ug.share.game.AuthServiceRegistry;
import com.tt.ug.share.game.LoginReporter;
import com.tt.ug.share.game.PhoneCodeSender;

/**
 * Phone login: asks for a code for the number (PhoneCodeSender, with the captcha when the platform
 * wants one), then signs in with the number and the code; it ends as LoginActivity's sign-in does.
 */
public class MobileLoginActivity extends Activity implements PhoneCodeSender.SendCodeCallback {
    private EditText phoneEdit;
    private EditText codeEdit;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckycat_activity_mobile_login);
        LoginReporter.reportLoginPageShow();
        phoneEdit = findViewById(R.id.luckycat_login_phone);
        codeEdit = findViewById(R.id.luckycat_login_code);
        sendButton = findViewById(R.id.luckycat_login_send_code);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneCodeSender.sendCode(MobileLoginActivity.this, phoneEdit.getText().toString(),
                        MobileLoginActivity.this);
            }
        });
        findViewById(R.id.luckycat_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthServiceRegistry.getService(AccountService.class).mobileLogin(phoneEdit.getText().toString(),
                        codeEdit.getText().toString(), LoginActivity.loginResult(MobileLoginActivity.this));
            }
        });
    }

    /** The send button rests for the countdown, so a code is not asked for twice at once. */
    @Override
    public void onCodeSent() {
        Toast.makeText(this, R.string.luckycat_login_code_sent, Toast.LENGTH_SHORT).show();
        sendButton.setEnabled(false);
        sendButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendButton.setEnabled(true);
            }
        }, getCountdown() * 1000L);
    }

    @Override
    public void onCodeFailed() {
        Toast.makeText(this, R.string.luckycat_login_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getCountdown() {
        return 60;
    }
}
