/*
 * Robolectric tests that send redPackage bridge actions from the game page to a local GameServer
 * and check the page's replies, the wallet, log lines, dialogs and started activities. Each test
 * begins logged out, with the page started against the running server and the server then
 * restarted, so claims and balances from earlier tests do not carry over. The task list is
 * refreshed and the recorded page messages cleared, so GamePage.last only finds this test's
 * replies. Failures are injected through the gameserver.fail system property, which the @After
 * clears together with the user id. wallet() is the shared probe used by most assertions.
 */
package com.tt.ug.share.game;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.bytedance.ug.sdk.luckycat.impl.browser.PolarisBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import demo.GamePage;
import demo.MainActivity;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Polaris SDK's jobs from the game page, with the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PolarisJobsTest {
    /**
     * Controller of the started MainActivity; tests reach the activity through it for system
     * services and for the intents it started.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void servers() throws Exception {
        GameServer.start(); // before SyverelApp's start-up requests
    }

    @Before
    public void start() throws Exception {
        AccountApiFactory.userId = 0; // logged out
        main = GamePage.start(); // the app's start-up requests are answered
        // The order matters: the page must start while a server answers, and only then is the
        // server replaced, so the start-up requests leave no trace in the state the test checks.
        GameServer.stop();
        GameServer.start(); // a new server: no task claimed, empty wallet
        TaskManager.SingletonHolder.getInstance().refresh(); // other tests' pages sync their own lists
        GamePage.settle();
        // Drops the messages recorded during set-up, so a later last() cannot match a start-up
        // reply.
        GamePage.clear();
    }

    @After
    public void stop() {
        // Without this, a failure injected by one test would also break the wallet and upload
        // calls of the tests that run after it.
        System.clearProperty("gameserver.fail");
        AccountApiFactory.userId = 0;
    }

    /**
     * Builds the bridge message; a null value leaves out the value key entirely. Example:
     * redPackage("getReward", "sign_in") gives
     * {"action":"redPackage","data":{"type":"getReward","value":"sign_in"}}. Type and value are
     * not escaped, so they must not contain quotes.
     */
    private static String redPackage(String type, String value) {
        return "{\"action\":\"redPackage\",\"data\":{\"type\":\"" + type + "\""
                + (value == null ? "" : ",\"value\":\"" + value + "\"") + "}}";
    }

    /**
     * Clears first so the returned reply answers this request and not an earlier one; returns null
     * when no getWallet reply arrived, which the failing-server test relies on.
     */
    private static String wallet() {
        GamePage.clear();
        GamePage.send(redPackage("getWalletInfo", null));
        return GamePage.last("getWallet");
    }

    @Test
    public void claimedRewardsShowInTheWalletGoldFirst() {
        // The first wallet() call only supplies the failure message; the second is the one
        // checked. A fresh server reports 0 for type 1.
        assertTrue(wallet(), wallet().contains("\"mCurrentMoney\":0,\"type\":1"));
        GamePage.send(redPackage("getReward", "daily_play_10m"));
        assertNotNull(GamePage.last("onGetRewardSuccess"));
        // 50 lands in type 1 after daily_play_10m; sign_in below adds 500 to type 0, so each
        // reward goes to its own entry.
        assertTrue(wallet().contains("\"mCurrentMoney\":50,\"type\":1"));
        GamePage.send(redPackage("getReward", "sign_in"));
        assertNotNull(GamePage.last("onGetRewardSuccess"));
        assertTrue(wallet().contains("\"mCurrentMoney\":500,\"type\":0"));
    }

    @Test
    public void refusedClaimsAndAFailingServerGiveThePageNothing() {
        // The first claim succeeds; clearing afterwards leaves only the second claim's replies to
        // inspect.
        GamePage.send(redPackage("getReward", "sign_in"));
        GamePage.clear();
        GamePage.send(redPackage("getReward", "sign_in")); // done once a day
        assertNull(GamePage.last("onGetRewardSuccess"));
        // The refusal reaches the page as no reply at all and shows only as this log line with
        // code 10006; the expected text must match the log exactly, punctuation included.
        assertTrue(ShadowLog.getLogsForTag("Virus_Luckycat").toString().contains("onGetRewardFailed: code：10006"));
        // Still 500 after two sign_in claims, so the refused claim paid nothing.
        assertTrue(wallet().contains("\"mCurrentMoney\":500,\"type\":0"));
        // Failing the user/income path makes wallet() return null, because the page gets no
        // getWallet reply, and the SDK logs code 10002 instead.
        System.setProperty("gameserver.fail", "user/income");
        assertNull(wallet());
        assertTrue(ShadowLog.getLogsForTag("Virus_Luckycat").toString().contains("onGetWalletFailed: code：10002"));
    }

    @Test
    public void taskRewardComesFromTheTaskList() {
        GamePage.send(redPackage("getTaskRewardMoney", "treasure_task"));
        // The page's reply must carry RewardAmount 150 for treasure_task, an amount this test
        // never sets, so it comes from the task list the server returned.
        assertNotNull(GamePage.last("\"RewardAmount\":150", "getTaskRewardMoney"));
    }

    @Test
    public void rewardParserReadsTheRewardListThenConfExtra() {
        // Replaces the task list directly: task a has a reward list entry (gold, 70), task b has
        // an empty reward list and its reward only in confExtra JSON (rmb, 30).
        TaskManager.SingletonHolder.getInstance().update(false, null, Arrays.asList(task("a", "gold", 70, ""),
                task("b", null, 0, "{\"reward_type\":\"rmb\",\"reward_amount\":30}")));
        RewardMoney a = RewardParser.SingletonHolder.getInstance().parse("a", null);
        assertEquals(MoneyType.GOLD, a.getMoneyType());
        assertEquals(70, a.getAmount());
        RewardMoney b = RewardParser.SingletonHolder.getInstance().parse("b", null);
        assertEquals(MoneyType.RMB, b.getMoneyType());
        assertEquals(30, b.getAmount());
        // A key that is in neither source gives null rather than a zero reward.
        assertNull(RewardParser.SingletonHolder.getInstance().parse("c", null));
    }

    @Test
    public void bigRedPacketLogsInThenPaysIntoTheWallet() {
        // Logged out, the big packet's dialog shows 32.0 while the wallet later reports 3200 in
        // type 1; the positive button starts LoginActivity rather than paying.
        GamePage.send(redPackage("showBigRedPackage", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("32.0元", String.valueOf(Shadows.shadowOf(dialog).getMessage()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GamePage.settle();
        Intent login = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Nothing is paid before the login finishes.
        assertFalse(wallet().contains("\"mCurrentMoney\":3200"));
        // Building LoginActivity from the captured intent and clicking its login button completes
        // the login, after which the pending payout goes into the wallet.
        Robolectric.buildActivity(LoginActivity.class, login).setup().get()
                .findViewById(com.bytedance.ug.product.luckycat.R.id.luckycat_login_weixin).performClick();
        GamePage.settle();
        assertTrue(wallet().contains("\"mCurrentMoney\":3200,\"type\":1"));
    }

    @Test
    public void luckyCatViewNeedsNetworkAndShowsThePacketOrTheTaskPage() {
        ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline case.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, openLuckCatView only shows the network error toast.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        GamePage.send(redPackage("openLuckCatView", null));
        assertEquals(main.get().getString(com.bytedance.ug.product.luckycat.R.string.polaris_error_network),
                ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        GamePage.send(redPackage("openLuckCatView", null));
        // Online but with userId 0, the view shows a dialog instead of opening a page.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A non-zero user id counts as logged in, so the same action now starts
        // PolarisBrowserActivity with a URL under the asserted prefix.
        AccountApiFactory.userId = 7;
        GamePage.send(redPackage("openLuckCatView", null));
        android.content.Intent page = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PolarisBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getData()), String.valueOf(page.getData()).startsWith("https://i.snssdk.com/luckycat/"));
    }

    @Test
    public void inviteCodeOnTheClipboardIsUploadedOnce() {
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code Ab12 sits between the two escaped characters; the other invite test uses plain
        // square brackets.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "join me \u3010Ab12\u3011"));
        // Advances the main looper by two seconds so the clipboard check, posted with a delay,
        // runs before the wallet is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GamePage.settle();
        // The upload pays 10000 into type 0 and sets hadUploadInviteCode, which stays true for
        // later tests in this process.
        assertTrue(wallet().contains("\"mCurrentMoney\":10000,\"type\":0"));
        assertTrue(InviteManager.SingletonHolder.getInstance().hadUploadInviteCode);
    }

    @Test
    public void builtInInviteCodeRuleFindsTheCodeUntilTheServerOneArrives() {
        System.setProperty("gameserver.fail", "upload_invite_info"); // not paid: stays open for the other tests
        // An empty cached regex leaves only the built-in rule to match the clipboard text.
        PrefsStore.getDefault().putString(PrefsStore.KEY_INVITE_CODE_REGEX, "");
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "join me [Ab12]"));
        // Initialising again with the activity's application lets checkInviteCode run while the
        // server's rule is still unanswered.
        GameManager.SingletonHolder.getInstance().init(main.get().getApplication(), null);
        InviteManager.SingletonHolder.getInstance().checkInviteCode(); // the server's rule is still on its way
        GamePage.settle();
        // The built-in rule pulls Ab12 out of the square brackets and caches it in prefs.
        assertEquals("Ab12", PrefsStore.getDefault().getString(PrefsStore.KEY_INVITE_CODE_CACHE, null));
    }

    /**
     * Builds a task for the parser test; a null type leaves the reward list empty, so the parser
     * must fall back to confExtra.
     */
    private static TaskListResult.Task task(String key, String type, int amount, String confExtra) {
        TaskListResult.Task task = new TaskListResult.Task();
        task.key = key;
        task.confExtra = confExtra;
        task.reward = Collections.emptyList();
        if (type != null) {
            TaskListResult.Reward reward = new TaskListResult.Reward();
            reward.type = type;
            reward.amount = amount;
            task.reward = Collections.singletonList(reward);
        }
        return task;
    }
}
