/*
 * Covers logging in from the task page, the phone login with its captcha dialog, and sign-ins that
 * are refused. Setup starts the game screen, sets AccountApiFactory.userId to 0 and tees
 * System.out into log, so tests can search the analytics lines while they still print. Teardown
 * restores the stream and the id. call sends one bridge message through the page's queue and
 * returns the last script the bridge evaluated.
 */
package com.tt.ug.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;
import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;
import com.bytedance.ug.sdk.luckycat.api.PolarisSdk;
import com.bytedance.ug.sdk.luckycat.api.callback.IAccountRefreshCallback;
import com.bytedance.ug.sdk.luckycat.impl.browser.PolarisBrowserActivity;

import demo.GamePage;
import demo.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** The login jobs: the task page's is_login/login with the WeChat screen, and the phone login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String OPEN = "{\"action\":\"redPackage\",\"data\":{\"type\":\"openLuckCatView\"}}";
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;
    private Activity main;

    @Before
    public void start() throws Exception {
        main = GamePage.start().get();
        // userId is static, so it is set to 0 here and again in logOut, and each test starts from
        // the same value.
        AccountApiFactory.userId = 0;
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes to both the real stream and the buffer.
                out.write(b);
                log.write(b);
            }
        }, true));
    }

    @After
    public void logOut() {
        System.setOut(out);
        AccountApiFactory.userId = 0;
    }

    @Test
    public void pageLogsInThroughWeixinThenTaskPageOpens() {
        // While logged out, the open message starts no activity and logs the click with is_login
        // 0.
        GamePage.send(OPEN);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(log.toString().contains("luckycat_host_main_view_click {\"is_login\":0,\"is_show_big_redpacket\":0}"));

        // openLuckyCatView opens the browser even while logged out.
        PolarisSdk.openLuckyCatView(main);
        ActivityController<PolarisBrowserActivity> pageScreen = Robolectric.buildActivity(PolarisBrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        PolarisBrowserActivity page = pageScreen.get();
        GamePage.settle();
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentByTag(LuckyCatConstants.BROWSER_FRAGMENT_TAG).getView();
        assertTrue(call(web, "a", "is_login").contains("\"is_login\":false"));

        call(web, "b0", "login"); // the user leaves the login screen without signing in
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // Pause and resume stand for the return from the login screen; the pending login call b0
        // is then answered with code 0.
        pageScreen.pause().resume();
        GamePage.settle();
        String cancelled = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(cancelled, cancelled.contains("\"__callback_id\":\"b0\"") && cancelled.contains("\"code\":0"));

        call(web, "b", "login");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // A successful sign-in finishes the screen and answers call b with code 1. It also sends
        // the game page updateLuckyCatState with isShow true and logs the user id and the result.
        screen.findViewById(R.id.luckycat_login_weixin).performClick();
        GamePage.settle();
        assertTrue(screen.isFinishing());
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"__callback_id\":\"b\"") && answer.contains("\"code\":1"));
        assertNotNull(GamePage.last("{\"isShow\":true,\"event\":\"updateLuckyCatState\"}"));
        assertTrue(log.toString().contains("applog: user_unique_id " + AccountApiFactory.userId));
        assertTrue(log.toString().contains("luckycat_login_result {\"is_succ\":\"succ\"}"));
        assertTrue(call(web, "c", "is_login").contains("\"is_login\":true"));

        // Once logged in, the same open message starts the browser and logs is_login 1.
        GamePage.send(OPEN);
        assertEquals(PolarisBrowserActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(log.toString().contains("luckycat_host_main_view_click {\"is_login\":1,\"is_show_big_redpacket\":1}"));
    }

    /** The page sends one call through the bridge's queue; returns the script it gets back. */
    private static String call(WebView web, String id, String func) {
        String queue = "[{\"__msg_type\":\"call\",\"__callback_id\":\"" + id + "\",\"func\":\"" + func + "\",\"params\":{}}]";
        // Unlike the task-page helper, this one does not assert that the client took the URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes(), Base64.NO_WRAP));
        GamePage.settle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void phoneLoginAsksForCaptchaFirst() {
        final boolean[] refreshed = new boolean[1];
        LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        // debug and phoneLogin send the login to the phone screen. They are switched off right
        // after login is called, before any assert can fail.
        core.debug = true;
        core.phoneLogin = true;
        AppHolder.InstanceHolder.getInstance().login(main, new IAccountRefreshCallback() {
            @Override
            public void onAccountRefresh(boolean isLogin) {
                refreshed[0] = isLogin;
            }
        });
        core.debug = false;
        core.phoneLogin = false;
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MobileLoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.luckycat_login_phone)).setText("13800000000");
        // Sending a code first shows the captcha dialog, with its prompt showing and no error.
        screen.findViewById(R.id.luckycat_login_send_code).performClick();
        GamePage.settle();

        CaptchaDialog dialog = (CaptchaDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.captcha)).getDrawable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.prompt).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.error).getVisibility());
        // AccountPresenter.captcha holds the current captcha text, and change_btn replaces it.
        String first = AccountPresenter.captcha;
        dialog.findViewById(R.id.change_btn).performClick();
        GamePage.settle();
        assertNotEquals(first, AccountPresenter.captcha);

        // An empty entry keeps the dialog open and shows an error.
        dialog.findViewById(R.id.input_ok).performClick();
        assertTrue(dialog.isShowing());
        TextView error = dialog.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("验证码不能空", error.getText().toString());

        ((EditText) dialog.findViewById(R.id.captcha_edit)).setText("0000");
        // A wrong captcha closes this dialog and opens a new one showing the error, so the latest
        // dialog is fetched again.
        dialog.findViewById(R.id.input_ok).performClick();
        GamePage.settle();
        assertFalse(dialog.isShowing());
        dialog = (CaptchaDialog) ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.error)).getText().toString());

        ((EditText) dialog.findViewById(R.id.captcha_edit)).setText(AccountPresenter.captcha);
        // The right captcha sends the code, shows a toast and disables the send button.
        dialog.findViewById(R.id.input_ok).performClick();
        GamePage.settle();
        assertFalse(dialog.isShowing());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.luckycat_login_send_code).isEnabled());

        ((EditText) screen.findViewById(R.id.luckycat_login_code)).setText(AccountPresenter.sentCodes.get("13800000000"));
        // The code comes from AccountPresenter.sentCodes for this number. Submitting finishes the
        // screen, reports true to the callback and marks the session logged in.
        screen.findViewById(R.id.luckycat_login_submit).performClick();
        GamePage.settle();
        assertTrue(screen.isFinishing());
        assertTrue(refreshed[0]);
        assertTrue(SessionHolder.Instance.getInstance().isLoggedIn());
    }

    @Test
    public void refusedSignInsKeepTheScreenAndTheUserLoggedOut() {
        String appId = AuthServiceRegistry.weixinAppId;
        // A null weixin app id makes the sign-in fail; the finally restores it so later tests can
        // sign in.
        AuthServiceRegistry.weixinAppId = null;
        try {
            Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            screen.findViewById(R.id.luckycat_login_weixin).performClick();
            GamePage.settle();
            assertFalse(screen.isFinishing());
            assertFalse(SessionHolder.Instance.getInstance().isLoggedIn());
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            assertTrue(log.toString().contains("luckycat_login_result {\"is_succ\":\"failed\",\"auth_error\":"));
        } finally {
            AuthServiceRegistry.weixinAppId = appId;
        }

        Activity phone = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.luckycat_login_phone)).setText("138-0000");
        // A malformed number is refused with a toast before any captcha dialog opens.
        phone.findViewById(R.id.luckycat_login_send_code).performClick();
        GamePage.settle();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
