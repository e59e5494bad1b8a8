/*
 * Drives the task browser screen the way the game and its web page would. Setup starts the game
 * screen, signs in through the login screen and sends the game's open message. It then builds the
 * browser activity from the intent the game screen started and takes the WebView from the browser
 * fragment. Tests talk to the page through call, which packs one bridge message into a queue,
 * Base64-encodes it into a setresult URL and hands it to the WebView client. lastMessage then
 * parses the script the bridge evaluated in reply.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;
import com.tt.ug.share.game.LuckyCatConstants;

import demo.GamePage;
import demo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The task page as the game opens it, and the page's functions as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PolarisBrowserActivityTest {
    private ActivityController<MainActivity> main;
    private ActivityController<PolarisBrowserActivity> page;
    private WebView webView;
    /**
     * Counts calls within one test; call pre-increments it, so the first callback id is cb1, the
     * third cb3, and each answer can be matched to its own request.
     */
    private int ids;

    @Before
    public void openTaskPage() throws Exception {
        main = GamePage.start();
        // Signing in first matters: the login tests show that, while logged out, the open message
        // starts no activity.
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        GamePage.send("{\"action\":\"redPackage\",\"data\":{\"type\":\"openLuckCatView\"}}");
        // Under Robolectric the game screen only records the intent it starts, so the browser is
        // built from that intent here; setup runs create, start and resume.
        page = Robolectric.buildActivity(PolarisBrowserActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        GamePage.settle();
        // The cast holds because the browser fragment's view is the WebView itself, as every test
        // here relies on.
        webView = (WebView) page.get().getSupportFragmentManager().findFragmentByTag(LuckyCatConstants.BROWSER_FRAGMENT_TAG).getView();
    }

    private static void signIn(android.app.Activity login) {
        // The weixin button is the sign-in this screen offers; settle runs before the caller goes
        // on, as after every action in these tests.
        login.findViewById(R.id.luckycat_login_weixin).performClick();
        GamePage.settle();
    }

    /** The page sends one message through the bridge's queue; returns the answer's params. */
    private JSONObject call(String func, String params) throws Exception {
        String id = "cb" + (++ids);
        String queue = "[{\"__msg_type\":\"call\",\"__callback_id\":\"" + id + "\",\"func\":\"" + func + "\",\"params\":" + params + "}]";
        // The bridge reads the queue from the URL after SCENE_FETCHQUEUE&. NO_WRAP keeps the
        // Base64 on one line, so no newline lands inside the URL.
        load("bytedance://private/setresult/SCENE_FETCHQUEUE&" + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP));
        JSONObject message = lastMessage();
        // Returns null when the last script answers some other message, such as a visible event. A
        // caller that then reads a field fails instead of reading a stale answer.
        return id.equals(message.optString("__callback_id")) ? message.getJSONObject("__params") : null;
    }

    private void load(String url) {
        // A true result means the client handled the bridge URL itself rather than letting the
        // WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        GamePage.settle();
    }

    private JSONObject lastMessage() throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(";
        assertTrue(script, script.startsWith(prefix));
        // Drops the prefix and the closing parenthesis so only the JSON argument is parsed. A
        // script without the prefix fails the assert, which shows the script.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    @Test
    public void opensFromTheGameAndTellsThePageWhenItShowsAndHides() throws Exception {
        Intent intent = page.get().getIntent();
        // The loaded address comes from the game's open message; it carries hide_bar=1 and a
        // device_id query parameter.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://i.snssdk.com/luckycat/leisuregame_fission/page/task/?hide_bar=1"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("device_id="));
        assertTrue(intent.getBooleanExtra(LuckyCatConstants.KEY_HIDE_BAR, false));
        assertEquals(View.GONE, page.get().findViewById(R.id.polaris_title_bar).getVisibility());
        assertEquals(View.GONE, page.get().findViewById(R.id.polaris_back).getVisibility());
        // On resume the bridge sends the page a visible event, and pause sends invisible; both are
        // read from the last evaluated script.
        assertEquals("visible", lastMessage().getString("__event_id"));
        page.pause();
        assertEquals("invisible", lastMessage().getString("__event_id"));
        page.resume();
        // dispatch_message makes the bridge ask the page for its queue. The page answers with the
        // kind of setresult URL that call builds.
        load("bytedance://dispatch_message/");
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(1, call("close", "{}").getInt("code"));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void appFunctionsAnswerWithTheAppsState() throws Exception {
        assertTrue(call("is_login", "{}").getJSONObject("data").getBoolean("is_login"));
        // appCommonParams puts its fields at the top level, while app_common_params nests them
        // under data; both report the same device id.
        JSONObject common = call("appCommonParams", "{}");
        assertEquals(1, common.getInt("code"));
        assertEquals("102001", common.getString("luckycat_version_code"));
        assertEquals(common.getString("device_id"), call("app_common_params", "{}").getJSONObject("data").getString("device_id"));

        // The game reports played time through the redPackage action; get_today_played_time then
        // reads back 125.
        GamePage.send("{\"action\":\"redPackage\",\"data\":{\"type\":\"returnTodayPlayTime\",\"value\":125}}");
        assertEquals(125, call("get_today_played_time", "{}").getJSONObject("data").getLong("played_time"));

        assertEquals(1, call("copy_to_clipboard", "{\"content\":\"INVITE42\"}").getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) page.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("INVITE42", call("check_clipboard", "{}").getJSONObject("data").getString("text"));
        // Without content the copy is refused with code 0.
        assertEquals(0, call("copy_to_clipboard", "{}").getInt("code"));

        // Each package maps to 1 when installed and 0 when not; opening the absent package answers
        // 0.
        JSONObject apps = call("check_apps_installed", "{\"pkg_list\":[\"com.bluefir.makemoney.jrtt\",\"com.example.none\"]}")
                .getJSONObject("data").getJSONObject("apps_installed");
        assertEquals(1, apps.getInt("com.bluefir.makemoney.jrtt"));
        assertEquals(0, apps.getInt("com.example.none"));
        assertEquals(0, call("open_third_app", "{\"pkg\":\"com.example.none\"}").getInt("code"));

        assertEquals(1, call("toast", "{\"text\":\"hello page\"}").getInt("code"));
        assertEquals("hello page", ShadowToast.getTextOfLatestToast());

        // The task list the page syncs is the one the game's reward query reads.
        String tasks = "{\\\"task_list\\\":[{\\\"key\\\":\\\"page_task\\\",\\\"reward\\\":[{\\\"type\\\":\\\"gold\\\",\\\"amount\\\":77}]}]}";
        assertEquals(1, call("sync_task_state", "{\"data\":\"" + tasks + "\"}").getInt("code"));
        // Dropping the earlier scripts means the 77 can only come from the reply to this query.
        GamePage.clear();
        GamePage.send("{\"action\":\"redPackage\",\"data\":{\"type\":\"getTaskRewardMoney\",\"value\":\"page_task\"}}");
        assertTrue(GamePage.scripts().toString(), GamePage.last("77") != null);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output goes to a buffer while the log_event_v3 URL is handled. The finally restores
        // System.out even if load fails, so later tests do not print into the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            load("bytedance://log_event_v3?event=task_click&params=%7B%22task%22%3A%22sign_in%22%7D");
        } finally {
            System.setOut(out);
        }
        // The event name and the decoded params appear together in one applog line.
        assertTrue(printed.toString(), printed.toString().contains("applog: event task_click {\"task\":\"sign_in\"}"));
    }

    @Test
    public void openPageStartsAnotherTaskPage() throws Exception {
        // Without a url open_page answers 0; with one it answers 1 and starts another browser,
        // whose title extra comes from the url's title parameter.
        assertEquals(0, call("open_page", "{}").getInt("code"));
        assertEquals(1, call("open_page", "{\"url\":\"https://page.example/rules?title=Rules\"}").getInt("code"));
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(PolarisBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Rules", next.getStringExtra(LuckyCatConstants.TITLE));
    }

    @Test
    public void requestsAndRewardedVideoGoThroughTheGameServer() throws Exception {
        // params is itself a JSON string. The answer nests the server body under data, so the
        // income list sits at data.data.income_data.
        JSONObject income = call("safe_http_request", "{\"method\":\"get\",\"url\":\"http://api.host.example/luckycat/game/v1/user/income\","
                + "\"params\":\"{\\\"reward_types\\\":\\\"gold\\\"}\"}");
        assertEquals(1, income.getInt("code"));
        assertEquals("gold", income.getJSONObject("data").getJSONObject("data").getJSONArray("income_data").getJSONObject(0).getString("reward_type"));
        JSONObject done = call("safe_http_request", "{\"method\":\"post\",\"url\":\"http://api.host.example/luckycat/game/v1/task/done/nothing\"}");
        assertEquals(1, done.getInt("code"));
        // An unknown task key still answers code 1 because the request went through; the failure
        // shows only in err_no.
        assertTrue(done.getJSONObject("data").getInt("err_no") != 0);
        assertEquals(0, call("safe_http_request", "{\"method\":\"get\"}").getInt("code"));

        // Without ad_id and ad_from the request gets code 2, which differs from the 0 given when
        // no ad is ready.
        assertEquals(2, call("show_rewarded_video_ad", "{\"data\":{\"task_key\":\"excitation_ad\"}}").getInt("code"));
        String ad = "{\"data\":{\"task_key\":\"excitation_ad\",\"ad_id\":\"900000001\",\"ad_from\":\"task\"}}";
        // No ad is loaded yet: the page is told at once that this try failed.
        assertEquals(0, call("show_rewarded_video_ad", ad).getInt("code"));
        // The game's load event marks a rewarded video as ready, so the next try answers 1.
        GamePage.send("{\"action\":\"ads\",\"data\":{\"type\":\"RewardVideo\",\"event\":\"load\"}}");
        JSONObject video = call("show_rewarded_video_ad", ad);
        assertEquals(1, video.getInt("code"));
        Toast toast = ShadowToast.getLatestToast();
        // The reward toast uses a custom view; the text is read from its toast_text view.
        assertTrue(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString().contains("200"));
    }
}
