package com.bytedance.ug.product.luckycat.impl.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.R;
import com.tt.ug.share.game.AccountManager;
import com.tt.ug.share.game.AccountService;
import com.tt.ug.share.game.AuthServiceRegistry;
import com.tt.ug.share.game.LoginReporter;

/**
 * WeChat login. The button signs in through the account platform; on success AccountManager
 * passes the new state on (the waiting caller, the host, PolarisSdk) and the screen closes.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckycat_activity_login);
        LoginReporter.reportLoginPageShow();
        findViewById(R.id.luckycat_login_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReporter.reportLoginClick();
                AuthServiceRegistry.getService(AccountService.class).weixinLogin(loginResult(LoginActivity.this));
            }
        });
    }

    /** How a sign-in on either login screen ends: reported, then closed or a toast. */
    static AccountService.LoginCallback loginResult(final Activity activity) {
        return new AccountService.LoginCallback() {
            @Override
            public void onSuccess(long userId) {
                LoginReporter.reportLoginSuccess();
                AccountManager.InstanceHolder.getInstance().updateAccountState(true);
                activity.finish();
            }

            @Override
            public void onFailure(String apiError, String authError) {
                LoginReporter.reportLoginFailure(apiError, authError);
                Toast.makeText(activity, R.string.luckycat_login_failed, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
