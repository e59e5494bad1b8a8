/*
 * Sets up the game's SDKs when the app starts. In the main process only, it sends SDK script calls
 * to the game engine's JS runtime, configures ads and logging, and starts Luckycat with the QQ and
 * WeChat keys. It then passes device and install ids to Luckycat whenever the log SDK loads them,
 * and starts the match SDK. Channel and Umeng setup run in every process.
 */
package demo;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.syverel.ads.R;
import com.syverel.game.sdk.DefaultLuckyCatCallback;
import com.syverel.game.sdk.TTSDKHelper;
import com.syverel.log.IAppLogIdLoad;
import com.syverel.log.ProcessUtil;
import com.syverel.log.TTLog;
import com.syverel.luckycat.Luckycat;
import com.syverel.umeng.Umeng;

import layaair.game.browser.ConchJNI;

public class SyverelApp extends MultiDexApplication {

    private static final String QQKey = "YOUR_QQ_APP_ID";
    private static final String WXKey = "YOUR_WX_APP_ID";
    /**
     * Handed to Luckycat.init in the main process. It is built with true.
     */
    private DefaultLuckyCatCallback defaultLuckyCatCallback = new DefaultLuckyCatCallback(true);

    @Override
    public void onCreate() {
        super.onCreate();
        // SDKs are set up only in the main process
        if(getPackageName().equals(ProcessUtil.getProcessName(this))) {
            // Scripts that the SDK helper wants to run go to ConchJNI.RunJS, which runs them in
            // the game engine.
            TTSDKHelper.setJSCaller(new TTSDKHelper.JSCaller() {
                @Override
                public void runJS(String script) {
                    ConchJNI.RunJS(script);
                }
            });
            TTSDKHelper.getInstance().configAds(this,
                    getString(R.string.tt_app_name),
                    getString(com.bluefir.makemoney.jrtt.R.string.tt_ads_app_id), 1, false);

            TTSDKHelper.getInstance().initLog(this,
                    getString(R.string.tt_app_name),
                    getString(com.bluefir.makemoney.jrtt.R.string.tt_channel),
                    Integer.parseInt(getString(com.bluefir.makemoney.jrtt.R.string.tt_log_app_id)));
            // Integer.parseInt throws NumberFormatException if tt_log_app_id is not a decimal
            // integer, and that aborts onCreate. The same string is also parsed for initLog.
            Luckycat.init(this, Integer.parseInt(getString(com.bluefir.makemoney.jrtt.R.string.tt_log_app_id)), QQKey, WXKey,
                    "virus_syverel_game", defaultLuckyCatCallback);

            // Registered after Luckycat.init, so each loaded device and install id is passed to an
            // already initialised Luckycat.
            TTLog.addDataObserver(new IAppLogIdLoad() {
                @Override
                public void onLoaded(String deviceId, String installId, String sessionId) {
                    Luckycat.updateConfig(deviceId, installId);
                }
            });

            TTSDKHelper.getInstance().initMatchSDK(this);
        } else {
            Log.d("Application", "not same process");
        }

        // Runs outside the process check, so secondary processes also configure the channel and
        // Umeng.
        String umeng_app_key = getString(com.bluefir.makemoney.jrtt.R.string.umeng_app_key);
        String umeng_channel = getString(com.bluefir.makemoney.jrtt.R.string.umeng_channel);
        TTSDKHelper.getInstance().initChannel(umeng_channel);
        Umeng.config(this, umeng_app_key, umeng_channel, "", "");

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
