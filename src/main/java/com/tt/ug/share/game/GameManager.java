/*
 * Holds the process-wide SDK state and routes calls to feature singletons or to background tasks.
 * init has to run first: it sets initialized, fills AppHolder from the application and config, and
 * then initTasks does three things in order. It fetches the big red packet for a logged-out user,
 * replays a refreshTasks call that came in before init, and starts invite-code setup. Most static
 * helpers either delegate straight to RedPacketManager, TaskManager or RewardParser, or queue a
 * task on TaskExecutor whose callback is posted back to the main thread.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.IBigRedPacketCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetWalletInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.config.PolarisConfig;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide entry point reached through SingletonHolder. init copies the application and config
 * into AppHolder and starts the startup requests. The static helpers hand work to the feature
 * singletons or post a task to TaskExecutor.
 */
public final class GameManager {

    /**
     * Base task page address. openTaskPage appends "?..." directly, so this value must not carry a
     * query of its own.
     */
    private static final String TASK_PAGE_URL = "https://i.snssdk.com/luckycat/leisuregame_fission/page/task/";

    /**
     * Kept here as well as in AppHolder. context is always the application context, never an
     * Activity.
     */
    public Application application;
    public Context context;

    /**
     * Set at the start of init. refreshTasks reads it to decide whether to run now or defer.
     */
    public volatile boolean initialized = false;
    /**
     * Records a refreshTasks call made before init. initTasks consumes it once and then clears it.
     */
    public volatile boolean initPending = false;

    /**
     * Stores the application and config, then starts the startup requests.
     *
     * @param application app
     */
    public void init(Application application, PolarisConfig config) {
        // Set before anything else, so a refreshTasks call from this point on goes straight to
        // TaskManager instead of being deferred.
        initialized = true;

        this.application = application;
        this.context = application.getApplicationContext();

        AppHolder appHolder = AppHolder.InstanceHolder.getInstance();
        appHolder.application = application;
        appHolder.context = application.getApplicationContext();
        // With a null config only the application and context are stored. AppHolder keeps whatever
        // account, network and app config and debug flag it already held.
        if (config != null) {
            appHolder.accountConfig = config.getAccountConfig();
            appHolder.networkConfig = config.getNetworkConfig();
            appHolder.appConfig = config.getAppConfig();
            appHolder.goldAliasName = config.getGoldAliasName();
            appHolder.debug = config.isDebug();
            // Verbose logging is only switched on here. Nothing here switches it off when debug is
            // false.
            if (appHolder.debug) {
                Logger.setVerboseLevel();
            }
        }

        // Runs on the caller's thread. Its network calls are handed to TaskExecutor or posted to
        // the main looper, so init returns without waiting for them.
        initTasks();
    }


    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private GameManager(){

    }



    private static GameManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        /**
         * Created eagerly when SingletonHolder is first loaded, so every caller shares this one
         * object.
         */
        private static GameManager INSTANCE = new GameManager();

        private SingletonHolder() {
        }

        public static GameManager getInstance() {
            return INSTANCE;
        }
    }

    private void initTasks() {
        // Skipped for a logged-in user. requestBigRedPacket repeats the same check itself.
        if (!AppHolder.InstanceHolder.getInstance().isLoggedIn()) {
            requestBigRedPacket();
        }
        // initialized is already true here, so refreshTasks passes straight through to TaskManager
        // this time.
        if (initPending) {
            refreshTasks();
            initPending = false;
        }

        // Runs whether or not the user is logged in.
        initFission();
    }

    private void initFission() {
        final InviteManager inviteManager = InviteManager.SingletonHolder.getInstance();
        Logger.debug("FissionManager", "init");
        // Once an invite code has been uploaded, regex loading is skipped entirely, but the
        // delayed check below still runs.
        inviteManager.hadUploadInviteCode = PrefsStore.getDefault().getBoolean("key_had_upload_invite_code", Boolean.FALSE);
        if (!inviteManager.hadUploadInviteCode) {
            inviteManager.inviteCodeRegex = PrefsStore.getDefault().getString("key_invite_code_regex", "");
            // An empty stored value means no server regex has been saved yet. After one is saved,
            // later launches load it here and make no request.
            if (TextUtils.isEmpty(inviteManager.inviteCodeRegex)) {
                // default regex until the server one arrives
                inviteManager.inviteCodeRegex = ".*(?:(?:##)|(?:\u3010)|(?:\\[))([0-9A-Za-z+/=]+)(?:(?:##)|(?:\u3011)|(?:\\])).*";
                // The default pattern captures, as group 1, a run of letters, digits, '+', '/' or
                // '=' between an opening and a closing delimiter. For example, "copy ##Ab12## now"
                // yields "Ab12".
                TaskExecutor.execute(new InviteCodeRegexTask(new InviteCodeRegexTask.InviteCodeCallback() {
                    @Override
                    public void onSuccess(String regex) {
                        // The callback runs on the main thread. Only a non-empty regex replaces
                        // the default and is persisted; an empty one keeps the current value.
                        if (!TextUtils.isEmpty(regex)) {
                            inviteManager.inviteCodeRegex = regex;
                            PrefsStore.getDefault().putString("key_invite_code_regex", regex);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // keep the default regex
                    }
                }));
            }
        }

        // Fires after 2 seconds on the main thread. If the regex request has not finished by then,
        // checkInviteCode sees the current value, which may be the default.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InviteManager.SingletonHolder.getInstance().checkInviteCode();
            }
        }, 2000L);
    }

    //========= red packet ========

    private void requestBigRedPacket() {
        if (AppHolder.InstanceHolder.getInstance().isLoggedIn()) {
            return;
        }
        TaskExecutor.execute(new RedPacketTask(new RedPacketTask.RedPacketCallback() {
            @Override
            public void onSuccess(RedPacketData data) {
                // A null parse result is reported with status "-2", as opposed to "10002" for a
                // failed request.
                if (null == data) {
                    reportBigRedPacket("-2", false);
                    return;
                }
                // Stored before reporting, so tryShowBigRedPacket can use the fresh data
                // afterwards.
                RedPacketManager.SingletonHolder.getInstance().data = data;
                reportBigRedPacket("succ", data.show);

            }

            @Override
            public void onFailure() {
                reportBigRedPacket("10002", false);
            }
        }));
    }

    /**
     * is_login is fixed at 0 because this report is only reached from the logged-out path.
     */
    private static void reportBigRedPacket(String status, boolean isShow) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_login", 0);
            jsonObject.put("is_succ", status);
            jsonObject.put("is_show", isShow ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppHolder.InstanceHolder.getInstance().sendEvent("luckycat_big_red_packet_request", jsonObject);
    }

    //=========== task ==============

    /**
     * 刷新任务
     */
    public void refreshTasks() {
        // Before init the request is only remembered. initTasks runs it once init has completed.
        if (!initialized) {
            initPending = true;
            return;
        }
        TaskManager.SingletonHolder.getInstance().refresh();
    }

    /**
     * 刷新任务状态，直接请求接口
     */
    public static void refreshTaskState() {
        // Unlike refreshTasks, this has no initialized check and calls TaskManager immediately.
        TaskManager.SingletonHolder.getInstance().refresh();
    }


    /**
     * 尝试弹出大红包
     */
    public static boolean tryShowBigRedPacket(Activity activity, IBigRedPacketCallback callback) {
        return RedPacketManager.SingletonHolder.getInstance().tryShow(activity, callback);
    }

    private static int getBigRedPacketAmount() {
        RedPacketManager redPacketManager = RedPacketManager.SingletonHolder.getInstance();
        // Falls back to the cached packet when no request has stored one yet.
        if (redPacketManager.data == null) {
            redPacketManager.data = RedPacketData.loadCached();
        }
        return redPacketManager.data.amount;
    }

    public static void showMoreBigRedPacket(Activity activity, IBigRedPacketCallback callback) {
        RedPacketManager.SingletonHolder.getInstance().show(activity, callback, "more");
    }


    /**
     * 展示任务列表页面(默认隐藏标题栏和右上角的按钮)
     */
    public static void openTaskPage(Activity activity) {
        // For a status bar height of 24, the final URL is the base address followed by
        // "?hide_bar=1&hide_back_btn=1&status_bar_height=24".
        String params = "status_bar_height=" + AppHolder.InstanceHolder.getInstance().getStatusBarHeight();
        String finalUrl = TASK_PAGE_URL + "?hide_bar=1&hide_back_btn=1&" + params;
        PolarisUrlOpener.openPolarisUrl(activity, finalUrl);
    }

    //======== wallet =========

    /**
     * 获取指定币种的钱包信息
     */
    public static void getWalletInfo(final MoneyType walletType, final IGetWalletInfoCallback callback) {
        // Returns at once. WalletInfoTask delivers the result to the callback on the main thread.
        TaskExecutor.execute(new WalletInfoTask(walletType, callback));
    }

    //========== reward query & claim ============

    /**
     * 获取任务待领取的金额
     * @param taskType 任务类型
     * @param extra 可能包含的数据
     * @return 返回 RewardMoney
     */
    public static RewardMoney getRewardMoney(String taskType, JSONObject extra) {
        // Runs synchronously on the caller's thread, with no request of its own.
        return RewardParser.SingletonHolder.getInstance().parse(taskType, extra);
    }


    public static void claimReward(String taskKey, JSONObject params, IGetRewardCallback callback) {
       // Asynchronous. RewardClaimTask calls back on the main thread and also sends a result
       // event.
       TaskExecutor.execute(new RewardClaimTask(taskKey, params, callback));
    }


    private static void openUrl(Activity activity, String url) {
        PolarisUrlOpener.openPolarisUrl(activity, url);
    }
}
