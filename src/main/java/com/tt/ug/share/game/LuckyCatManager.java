/*
 * Sets up the reward feature and the SDKs it relies on, then offers entry points for opening the
 * reward view, querying wallets and rewards, and a debug dialog. init copies the config into the
 * shared core, then sets up networking, security, token sharing, account services and the Polaris
 * SDK, in that order. It then starts the ConfigUpdateManager polling timer, marks itself
 * initialized and forwards the current ids. onConfigUpdate ignores calls until init has finished.
 * The debug dialog keeps its tap state on the singleton, so that state carries over from one
 * dialog to the next.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.account.platform.weixin.WeixinServiceIniter;
import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.product.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;
import com.bytedance.ug.sdk.luckycat.api.PolarisSdk;
import com.bytedance.ug.sdk.luckycat.api.callback.IBigRedPacketCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetWalletInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.config.PolarisConfig;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

public final class LuckyCatManager {
    public Application application;
    public Context appContext;
    /**
     * Set only at the end of init; until then onConfigUpdate drops every call.
     */
    public volatile boolean initialized;

    /**
     * Title taps counted since the last press of the copy button.
     */
    int tapCount;
    /**
     * Each copy press appends the current tapCount as decimal digits; this string is never
     * cleared.
     */
    StringBuilder tapSequence = new StringBuilder();
    /**
     * Once true it stays true for the life of the singleton, and every later copy press opens the
     * project page.
     */
    boolean secretUnlocked;

    private LuckyCatManager() {
    }

    private static LuckyCatManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Application app, LuckyCatConfig config) {
        application = app;
        appContext = app.getApplicationContext();

        LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        core.application = app;
        if (core.application != null) {
            core.context = app.getApplicationContext();
            // With a null config the core keeps whatever values it already had, including its host
            // adapter.
            if (config != null) {
                core.hostAdapter = new DefaultHttpGateway();
                core.timeTask = config.getTimeTask();
                core.appConfig = config.getAppConfig();
                core.debug = config.isDebug();
                core.boe = config.isBoe();
                core.mock = config.isMock();
                core.goldAliasName = config.getGoldAliasName();
            }
        }

        // The core fields must be filled first, because initServices reads the WeiXin key and
        // initPolarisSdk reads goldAliasName.
        initNetworkSdk();
        initSecuritySdk();
        initTokenShare();
        initServices();
        initPolarisSdk();

        // Starts the same polling as ConfigUpdateManager's own timer setup: the first poll runs at
        // once, then one every 100 ms.
        ConfigUpdateManager configUpdateManager = ConfigUpdateManager.InstanceHolder.getInstance();
        configUpdateManager.timer = new Timer();
        configUpdateManager.timerTask = new ConfigUpdateManager.PollTask(configUpdateManager);
        configUpdateManager.timer.schedule(configUpdateManager.timerTask, 0L, 100L);

        // initialized is set before forwarding, so this call is not dropped; if either id is still
        // empty, ConfigUpdateManager ignores it and polling continues.
        initialized = true;
        onConfigUpdate(LuckyCatCore.InstanceHolder.getInstance().getDeviceId(),
                LuckyCatCore.InstanceHolder.getInstance().getInstallId());
    }

    private void initNetworkSdk() {
        NetworkSdkSetup.init(application);
    }

    private static void initSecuritySdk() {
        SecuritySdkInitializer.InstanceHolder.getInstance().init();
    }

    private void initPolarisSdk() {
        // A null or empty goldAliasName falls back to a built-in default name.
        PolarisConfig config = new PolarisConfig.Builder()
                .setAccountConfig(new AccountConfigImpl())
                .setNetworkConfig(new NetworkConfigAdapter())
                .setAppConfig(new AppConfigImpl())
                .setGoldPolarisName(TextUtils.isEmpty(LuckyCatCore.InstanceHolder.getInstance().goldAliasName) ? "\u91d1\u5e01" : LuckyCatCore.InstanceHolder.getInstance().goldAliasName)
                .build();
        PolarisSdk.init(application, config);
    }

    /**
     * attach runs on every call, but the rest of the setup runs only while manager.initialized is
     * false, so a second call changes nothing else.
     */
    private void initTokenShare() {
        TokenShareManager.InstanceHolder.getInstance().attach(application);
        TokenShareConfig.Builder builder = new TokenShareConfig.Builder();
        builder.config.appDepend = new HostInfoAdapter();
        builder.config.keyDepend = new LoginKeysAdapter();
        builder.config.eventDepend = new EventLoggerAdapter();
        builder.config.networkDepend = new NetworkClientAdapter();
        builder.config.settingsDepend = new HostInfoAdapter();
        builder.config.deferStart = true;
        TokenShareConfig shareConfig = builder.config;
        TokenShareManager manager = TokenShareManager.InstanceHolder.getInstance();
        if (!manager.initialized) {
            manager.initialized = true;
            if (manager.context == null) {
                manager.context = application.getApplicationContext();
            }
            TokenDepends depends = TokenDepends.InstanceHolder.getInstance();
            TokenDebugDependFlag debugDependFlag = TokenDebugDependFlag.InstanceHolder.getInstance();
            if (shareConfig != null && shareConfig.debugMode && shareConfig.debugDepend != null) {
                debugDependFlag.enabled = true;
            }
            // Every depend on the shared TokenDepends is overwritten from the config, so any
            // depend the builder left unset replaces the one already there.
            if (shareConfig != null) {
                depends.eventDepend = shareConfig.eventDepend;
                depends.uiDepend = shareConfig.uiDepend;
                depends.settingsDepend = shareConfig.settingsDepend;
                depends.networkDepend = shareConfig.networkDepend;
                depends.appDepend = shareConfig.appDepend;
                depends.debugDepend = shareConfig.debugDepend;
                depends.imageDepend = shareConfig.imageDepend;
                depends.downloadDepend = shareConfig.downloadDepend;
                depends.keyDepend = shareConfig.keyDepend;
                depends.permissionDepend = shareConfig.permissionDepend;
                depends.logDepend = shareConfig.logDepend;
                depends.contextDepend = shareConfig.contextDepend;
                if (shareConfig.debugMode) {
                    depends.debugEnabled = true;
                    TokenDebugLogging.init();
                    TokenDebugMode.enabled = true;
                }
                depends.deferStart = shareConfig.deferStart;
            }
            // initConfig runs before the regex is read. The default pattern matches a euro sign,
            // five letters or digits, another euro sign and six more, for example "€ab12C€xyz789".
            manager.initConfig();
            manager.tokenRegex = TokenSettings.InstanceHolder.getInstance().store.getString("token_regex", "\u20ac[0-9A-Za-z]{5}\u20ac[0-9A-Za-z]{6}");
            // deferStart was set true above, so start() is skipped here.
            if (!TokenDepends.InstanceHolder.getInstance().deferStart) {
                manager.start();
            }
        }
    }

    /**
     * Registers the network client, the account dependency and the account service, then
     * configures domain polling with a 600000 ms (10 minute) interval over two fixed hosts.
     */
    private void initServices() {
        NetworkClientHolder.setClient(new DefaultNetworkClient());
        AccountDepend accountDepend = AccountSdkConfig.accountDepend = new AccountDependImpl();
        AuthServiceRegistry.registerService(AccountService.class, AccountApiFactory.create(accountDepend.getApiConfig()));
        ArrayList<String> domains = new ArrayList<>();
        domains.add("news-portal.example");
        domains.add("api-host.example");
        DomainConfig domainConfig = new DomainConfig();
        domainConfig.intervalMs = 600000L;
        domainConfig.enabled = true;
        // The list was just filled with two entries, so this check always passes here.
        if (domains.size() != 0) {
            domainConfig.domains.addAll(domains);
        }
        DomainConfigManager.init(appContext, domainConfig);
        AuthServiceRegistry.init(appContext, new WeixinServiceIniter[]{new WeixinServiceIniter(LuckyCatCore.InstanceHolder.getInstance().getWeiXinKey())});
        // core.boe is read on each call rather than captured, so later changes to the core are
        // seen.
        AccountSdkConfig.boeChecker = new BoeChecker() {
            @Override
            public final boolean isBoe() {
                return LuckyCatCore.InstanceHolder.getInstance().boe;
            }
        };
    }

    public static void openProjectActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ProjectActivity.class));
    }

    public final void onConfigUpdate(String did, String iid) {
        if (!initialized) {
            return;
        }
        Logger.debug("luckycat", "LuckyCatManager onConfigUpdate from did register");
        ConfigUpdateManager.InstanceHolder.getInstance().onConfigUpdate(did, iid);
    }

    public static boolean tryShowBigRedPacket(Activity activity, IBigRedPacketCallback callback) {
        return PolarisSdk.tryShowBigRedPacket(activity, callback);
    }

    private static void showBigRedPacket(Activity activity, IBigRedPacketCallback callback) {
        PolarisSdk.showBigRedPacket(activity, callback);
    }

    /**
     * With no network it shows a toast and stops. A signed-out user gets the big red packet, whose
     * callbacks do nothing, instead of the reward view.
     */
    public void openLuckyCat(final Activity activity) {
        if (!Codec.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.polaris_error_network, Toast.LENGTH_SHORT).show();
            return;
        }
        LoginReporter.reportMainViewClick();

        LuckyCatCore.InstanceHolder.getInstance();
        if (!SessionHolder.Instance.getInstance().isLoggedIn()) {
            PolarisSdk.showBigRedPacket(activity, new IBigRedPacketCallback() {
                @Override
                public final void onCancel() {
                }

                @Override
                public final void onSuccess() {
                }
            });
            return;
        }
        PolarisSdk.openLuckyCatView(activity);
    }

    public static void queryWalletInfo(MoneyType moneyType, IGetWalletInfoCallback callback) {
        PolarisSdk.getWalletInfo(moneyType, callback);
    }

    public static RewardMoney getTaskRewardMoney(String taskKey, JSONObject extras) {
        return PolarisSdk.getTaskRewardMoney(taskKey, extras);
    }

    public static void fetchReward(String taskKey, JSONObject extras, IGetRewardCallback callback) {
        PolarisSdk.getReward(taskKey, extras, callback);
    }

    /**
     * The title shows the device id, the user id and fixed version strings; each title tap raises
     * tapCount. Each copy press copies the text, then appends tapCount to tapSequence and resets
     * it. For app id 1234: tap once and copy, twice and copy, three times and copy, four times and
     * copy, giving "1234", a match. Because the sequence only grows, a wrong count or a copy with
     * no taps (which appends "0") means it can never match later.
     */
    public void showDebugDialog(final Activity activity) {
        final StringBuilder sb = new StringBuilder();
        sb.append("\u62db\u8d22\u732b");
        sb.append("\n\n");
        sb.append("did: ");
        sb.append(LuckyCatCore.InstanceHolder.getInstance().getDeviceId());
        sb.append("\n");
        LuckyCatCore.InstanceHolder.getInstance();
        sb.append("uid: ");
        sb.append(SessionHolder.Instance.getInstance().getUserId());
        sb.append("\n");
        sb.append("version_name: ");
        sb.append("1.0.2");
        sb.append("\n");
        sb.append("version_code: ");
        sb.append("102001");
        final String text = sb.toString();
        TextView titleView = new TextView(activity);
        titleView.setText(text);
        titleView.setPadding(30, 50, 30, 30);
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ++tapCount;
                Toast.makeText(activity, "\u70b9\u51fb\u4e0b\u65b9\u590d\u5236!!!(" + tapCount + ")", Toast.LENGTH_SHORT).show();
            }
        });
        (new AlertDialog.Builder(activity)).setCustomTitle(titleView).setPositiveButton("\u590d\u5236", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ClipboardHelper.copyToClipboard(activity, "", text);
                Toast.makeText(activity, "\u5df2\u590d\u5236\u5185\u5bb9\u5230\u526a\u8d34\u677f", Toast.LENGTH_SHORT).show();
                if (secretUnlocked) {
                    openProjectActivity(activity);
                    return;
                }
                // Opens the project page once the recorded tap counts spell out the app id.
                tapSequence.append(tapCount);
                tapCount = 0;
                // The whole accumulated sequence must equal the app id's decimal string, so a
                // partial match does nothing.
                if (String.valueOf(LuckyCatCore.InstanceHolder.getInstance().getAppId()).equals(tapSequence.toString())) {
                    secretUnlocked = true;
                    openProjectActivity(activity);
                }
            }
        }).setNegativeButton("\u53d6\u6d88", null).create().show();
    }

    private static void showRewardToast(RewardMoney money) {
        RewardMoneyHelper.showRewardToast(money);
    }

    public static boolean isNotLoggedIn() {
        LuckyCatCore.InstanceHolder.getInstance();
        return !SessionHolder.Instance.getInstance().isLoggedIn();
    }

    /**
     * The instance is built when this holder class is first loaded, and the same one is returned
     * on every call.
     */
    public static final class InstanceHolder {
        private static LuckyCatManager instance = new LuckyCatManager();

        private InstanceHolder() {
        }

        public static LuckyCatManager getInstance() {
            return instance;
        }
    }
}
