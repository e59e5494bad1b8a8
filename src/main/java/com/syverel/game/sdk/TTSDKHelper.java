/*
 * Bridges a JavaScript game page and native Android services. JS sends JSON strings to
 * callAndroid, which parses them on the main thread and routes them by their "action" field to the
 * ad, log, system and red-package handlers. Native replies and ad events go back wrapped as
 * {"action":...,"data":...} and run as window.callJs(...) through the registered JSCaller. The
 * shared instance holds the channel, orientation and ad code IDs, while static fields hold the
 * activity, the JS caller, the reward video mode and pending photo data. Setup expects configAds,
 * then initAds (which stores the activity), then createAds; setJSCaller must come first or
 * outgoing messages are logged and dropped.
 */
package com.syverel.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Window;

import com.bluefir.makemoney.jrtt.R;
import com.syverel.ads.TTAds;
import com.syverel.ads.listeners.AdsCallback;
import com.syverel.game.AudioEngine;
import com.syverel.game.DeviceUUID;
import com.syverel.log.TTLog;
import com.syverel.luckycat.Luckycat;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTSDKHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the channel, orientation and code IDs held here.
     */
    private static TTSDKHelper sInstance = new TTSDKHelper();
    private static String TAG = "TTSDKHelper";
    /**
     * Bound to the main looper, so both directions post through it: JS strings are run on the UI
     * thread, and incoming calls are handled there too, which the dialog and clipboard code relies
     * on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static JSCaller jsCaller = null;
    /**
     * Changed from JS through the system method "rewardVidoeType"; any value other than 0 turns
     * off the reloading and flag updates done in onError and onLoaded.
     */
    private static int rewardVideType = 0;//为0时由此处负责激励视频的重新加载
    /**
     * Set only by initAds; the dialog, clipboard, vibration, URL, photo and lucky cat paths all
     * dereference it, so they need initAds to have run first.
     */
    public static Activity sActivity;
    private String channel;
    private int orientation;
    /**
     * One reusable slot for the "shake" method; with a single element, vibrate takes its one-shot
     * duration path.
     */
    private static long[] shake = new long[1];

    //---------------保存图片-------
    public static String base64 = "";
    /**
     * Request code passed to requestPermissions by savePhoto and matched in onPermission; base64
     * above keeps the image data between those two calls.
     */
    public static int REQUEST_SAVE_PHOTO = 10002;


    /**
     * 空实现
     */
    public void initMatchSDK(Application app) {
    }

    /**
     * 空实现
     */
    public void initMatchSDKViewInterface(Window window) {
    }

    /**
     * Filled by createAds; each config method reads its own type from it, and a type missing here
     * gives a null codeId, which JSONObject.put treats as removing the key.
     */
    private HashMap<TTAds.AdsType, String> adsCodeIds;//用于保存各广告ID

    public static TTSDKHelper getInstance() {
        return sInstance;
    }

    public static void setJSCaller(JSCaller caller) {
        jsCaller = caller;
    }

    /**
     * Only context, channel and appId reach TTLog.config.
     */
    public void initLog(Context context, String appName, String channel, int appId) {
        TTLog.config(context, channel, appId);
    }

    /**
     * Returned to JS by the "channel" system method; while it is still null, sendChannel sends
     * nothing.
     */
    public void initChannel(String channel) {
        this.channel = channel;
    }


    /**
     * The orientation is stored for the reward and full-screen configs, so this must run before
     * createAds for them to see it.
     */
    public void configAds(Application app, String name, String appId, int orientation, boolean log) {
        this.orientation = orientation;
        TTAds.config(app, name, appId, log);
    }

    /**
     * Registers one callback for all ad types; each event becomes a {"type","event",...} object
     * that callJSAds sends under action "ads".
     */
    public void initAds(Activity act) {
        sActivity = act;
        TTAds.initAds(act, new AdsCallback() {
            @Override
            public void onError(TTAds.AdsType type, int code, String msg) {
                // An error on FullScreenVideo with code 20001 is sent as
                // {"type":"FullScreenVideo","event":"error","code":20001,"message":""}.
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", type.toString());
                    data.put("event", "error");
                    data.put("code", code);
                    if (rewardVideType == 1) {
                        data.put("message", "");
                    } else {
                        data.put("message", "");
                    }
                    callJSAds(data);

                    // With rewardVideType 0 this class drives reloading after an error. The
                    // RewardVideo (RewardVideoRed) branch clears its loading flag and reloads at
                    // once with 1. RewardVideoRed2 clears isLoadingNowOfAdRed2, and every other
                    // type clears isLoadingNowOfAd2; they call loadVideoAdsWithNumRed(0) or
                    // loadVideoAdsWithNum(0) after 1500 ms on the Timer's own thread, not the main
                    // thread.
                    if (rewardVideType == 0) {
                        // Worked out before branching and kept final, so the delayed task below
                        // can still tell which loader to call.
                        final boolean red = TTAds.AdsType.RewardVideoRed2.toString() == type.toString();
                        if (TTAds.AdsType.RewardVideo.toString() == type.toString()) {
                            TTAds.isLoadingNowOfAd = false;
                            TTAds.loadVideoAdsWithNum(1);
                        } else if (TTAds.AdsType.RewardVideoRed.toString() == type.toString()) {
                            TTAds.isLoadingNowOfAdRed = false;
                            TTAds.loadVideoAdsWithNumRed(1);
                        } else {
                            if (red) {
                                TTAds.isLoadingNowOfAdRed2 = false;
                            } else {
                                TTAds.isLoadingNowOfAd2 = false;
                            }
                            // A new Timer per error; the task cancels it as its first step, so its
                            // thread ends after that single run.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    if (red) {
                                        TTAds.loadVideoAdsWithNumRed(0);
                                    } else {
                                        TTAds.loadVideoAdsWithNum(0);
                                    }
                                }
                            }, 1500);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaded(TTAds.AdsType type) {
                // Every load is reported to JS first, even when the mode below is not 0.
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", type.toString());
                    data.put("event", "loaded");
                    callJSAds(data);

                    // The rewarded video slots (RewardVideo, RewardVideo2 and the Red pair) get
                    // their ready and loading flags updated. Other types are only reported to JS.
                    if (rewardVideType == 0) {
                        if (TTAds.AdsType.RewardVideo.toString() == type.toString()) {
                            TTAds.isRewardedVideoReady = true;
                            TTAds.isLoadingNowOfAd = false;
                        } else if (TTAds.AdsType.RewardVideo2.toString() == type.toString()) {
                            TTAds.isRewardedVideoReady2 = true;
                            TTAds.isLoadingNowOfAd2 = false;
                        } else if (TTAds.AdsType.RewardVideoRed.toString() == type.toString()) {
                            TTAds.isRewardedVideoReadyRed = true;
                            TTAds.isLoadingNowOfAdRed = false;
                        } else if (TTAds.AdsType.RewardVideoRed2.toString() == type.toString()) {
                            TTAds.isRewardedVideoReadyRed2 = true;
                            TTAds.isLoadingNowOfAdRed2 = false;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShow(TTAds.AdsType type) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", type.toString());
                    data.put("event", "show");
                    callJSAds(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(TTAds.AdsType type, boolean rewardVerify) {
                // The payload carries rewardVerify as "complete", e.g.
                // {"type":"RewardVideo","event":"complete","complete":true}.
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", type.toString());
                    data.put("event", "complete");
                    data.put("complete", rewardVerify);
                    callJSAds(data);

                    // onClose reads this flag to decide between onSuccess and onFailed for the
                    // lucky cat request.
                    Luckycat.isVideoAdsComplete = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(TTAds.AdsType type) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", type.toString());
                    data.put("event", "close");
                    callJSAds(data);

                    // The JS close event has already been sent, so it reaches the page even if the
                    // callback call below throws. The callback answers once: a later ad's close
                    // must not answer the lucky cat's finished request again.
                    if (Luckycat.isVideoAdsComplete) {
                        Luckycat.sIOpenVideoAdCallback.onSuccess();
                    } else {
                        Luckycat.sIOpenVideoAdCallback.onFailed();
                    }
                    Luckycat.sIOpenVideoAdCallback = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This event carries no ad type, so it is always reported as RewardVideo, whichever
            // reward slot produced it.
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", TTAds.AdsType.RewardVideo.toString());
                    data.put("event", "verify");
                    data.put("verify", rewardVerify);
                    callJSAds(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Iterates in HashMap order, not insertion order. Each type is created in TTAds and then given
     * its config; a type with no case here is created but not configured.
     */
    public void createAds(HashMap<TTAds.AdsType, String> adsCodeIds) {
        this.adsCodeIds = adsCodeIds;
        for (TTAds.AdsType type : adsCodeIds.keySet()) {
            TTAds.createAds(type);
            switch (type) {
                case RewardVideo:
                    configRewardVideo();
                    break;
                case RewardVideo2:
                    configRewardVideo2();
                    break;
                case RewardVideoRed:
                    configRewardVideoRed();
                    break;
                case RewardVideoRed2:
                    configRewardVideoRed2();
                    break;
                case Interaction:
                    configInteraction();
                    break;
                case FullScreenVideo:
                    configFullScreen();
                    break;
            }
        }
    }

    /**
     * Sends, for example, {"codeId":"<id>","name":"reward","count":1,"userId":"","orientation":1}.
     * The four reward configs differ only in the AdsType used, and any exception is ignored,
     * leaving that slot unconfigured.
     */
    public void configRewardVideo() {
        JSONObject data = new JSONObject();
        try {
            data.put("codeId", adsCodeIds.get(TTAds.AdsType.RewardVideo));
            data.put("name", "reward");
            data.put("count", 1);
            data.put("userId", "");
            data.put("orientation", orientation);
            TTAds.configAds(TTAds.AdsType.RewardVideo, data.toString());
        } catch (Exception ignore) {
        }
    }

    public void configRewardVideo2() {
        JSONObject data = new JSONObject();
        try {
            data.put("codeId", adsCodeIds.get(TTAds.AdsType.RewardVideo2));
            data.put("name", "reward");
            data.put("count", 1);
            data.put("userId", "");
            data.put("orientation", orientation);
            TTAds.configAds(TTAds.AdsType.RewardVideo2, data.toString());
        } catch (Exception ignore) {
        }
    }

    public void configRewardVideoRed() {
        JSONObject data = new JSONObject();
        try {
            data.put("codeId", adsCodeIds.get(TTAds.AdsType.RewardVideoRed));
            data.put("name", "reward");
            data.put("count", 1);
            data.put("userId", "");
            data.put("orientation", orientation);
            TTAds.configAds(TTAds.AdsType.RewardVideoRed, data.toString());
        } catch (Exception ignore) {
        }
    }

    public void configRewardVideoRed2() {
        JSONObject data = new JSONObject();
        try {
            data.put("codeId", adsCodeIds.get(TTAds.AdsType.RewardVideoRed2));
            data.put("name", "reward");
            data.put("count", 1);
            data.put("userId", "");
            data.put("orientation", orientation);
            TTAds.configAds(TTAds.AdsType.RewardVideoRed2, data.toString());
        } catch (Exception ignore) {
        }
    }

    /**
     * Interaction ads get only their codeId, with no orientation.
     */
    public void configInteraction() {
        JSONObject data = new JSONObject();
        try {
            data.put("codeId", adsCodeIds.get(TTAds.AdsType.Interaction));
            TTAds.configAds(TTAds.AdsType.Interaction, data.toString());
        } catch (Exception ignore) {
        }
    }

    /**
     * Full-screen ads get codeId plus the orientation stored by configAds.
     */
    public void configFullScreen() {
        JSONObject data = new JSONObject();
        try {
            data.put("codeId", adsCodeIds.get(TTAds.AdsType.FullScreenVideo));
            data.put("orientation", orientation);
            TTAds.configAds(TTAds.AdsType.FullScreenVideo, data.toString());
        } catch (Exception ignore) {
        }
    }

    /**
     * Public entry for red-dot updates; the data is passed through unchanged under action
     * "redPackage".
     */
    public static void updateRedPoint(JSONObject data) {
        callJSRedPackage(data);
    }

    /**
     * The other wrappers build the same envelope: the given object goes under "data" beside a
     * fixed "action", e.g. {"action":"ads","data":{...}}.
     */
    private static void callJSAds(JSONObject data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "ads");
            jsonObject.put("data", data);
            callJS(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void callJSRedPackage(JSONObject data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "redPackage");
            jsonObject.put("data", data);
            callJS(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void callJSSystem(JSONObject data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "system");
            jsonObject.put("data", data);
            callJS(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isBackground is the inverse of the argument: onAppStateChanged(false) sends
     * {"action":"system","data":{"method":"background","isBackground":true}}.
     */
    private static void callAppState(boolean isForeground) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "system");
            JSONObject data = new JSONObject();
            data.put("method", "background");
            data.put("isBackground", !isForeground);
            jsonObject.put("data", data);
            callJS(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent after AudioEngine.stopAll so the page learns that native sound was stopped.
     */
    private static void callSoundState() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "system");
            JSONObject data = new JSONObject();
            data.put("method", "soundStop");
            jsonObject.put("data", data);
            callJS(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main thread instead of running inline, so ad callbacks on other threads, such
     * as the Timer's, can call this too.
     */
    private static void callJS(final String data) {
        if (jsCaller == null) {
            Log.e(TAG, "You must implement interface JSCaller, and use TTSDKHelper.setJSCaller() to set JSCaller");
            return;
        }
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 转义后再放入 JS 单引号字符串
                    String escaped = data.replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped, so the backslash added in
                    // front of a quote is not doubled again. The text {"a":"it's"} becomes
                    // window.callJs('{"a":"it\'s"}'), and a JSON escape \n becomes \\n, which JS
                    // reads back as \n, so callJs gets the original JSON text.
                    String json = "window.callJs('" + escaped + "');";
                    jsCaller.runJS(json);
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * 接口调用
     */
    public static void callAndroid(final String data) {
        // Returns at once from any thread, e.g. a JS bridge thread; the work runs later on the
        // main thread, and any reply comes back through callJS.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processCallAndroid(data);
            }
        });
    }

    /**
     * These audio methods pass straight through to AudioEngine, except stopAll, which also tells
     * JS through callSoundState.
     */
    public static int load(String audio) {
        return AudioEngine.load(audio);
    }

    public static int play(String audio, boolean loop) {
        return AudioEngine.play(audio, loop);
    }

    public static void setMuted(boolean muted) {
        AudioEngine.setMuted(muted);
    }

    public static void stopAll() {
        AudioEngine.stopAll();
        callSoundState();
    }

    public static void stop(int id) {
        AudioEngine.stop(id);
    }

    /**
     * Expects {"action":"log|ads|system|redPackage","data":{...}}. Malformed JSON, a missing key,
     * an unknown action or any exception thrown by a handler is swallowed here, so JS gets no
     * error reply.
     */
    private static void processCallAndroid(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String action = jsonObject.getString("action");
            JSONObject param = jsonObject.getJSONObject("data");
            switch (action) {
                case "log":
                    setUserLog(param);
                    break;
                case "ads":
                    setAds(param);
                    break;
                case "system":
                    setSystem(param);
                    break;
                case "redPackage":
                    setRedPackage(param);
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static void onAppStateChanged(boolean isForeground) {
        callAppState(isForeground);
    }

    /**
     * "type" must match an AdsType constant name exactly, or valueOf throws and processCallAndroid
     * drops the message. RewardVideo and RewardVideoRed go through their own loaders and players
     * with count 0; every other type uses the generic loadAds and showAds. Events other than
     * "load" and "show" are ignored.
     */
    private static void setAds(JSONObject param) throws JSONException {
        String event = param.getString("event");
        TTAds.AdsType type = TTAds.AdsType.valueOf(param.getString("type"));
        switch (event) {
            case "load":
                if (type == TTAds.AdsType.RewardVideo) {
                    TTAds.loadVideoAdsWithNum(0);
                } else if (type == TTAds.AdsType.RewardVideoRed) {
                    TTAds.loadVideoAdsWithNumRed(0);
                } else {
                    TTAds.loadAds(type);
                }
                break;
            case "show":
                if (type == TTAds.AdsType.RewardVideo) {
                    TTAds.playVideoAds();
                } else if (type == TTAds.AdsType.RewardVideoRed) {
                    TTAds.playVideoAdsRed();
                } else {
                    TTAds.showAds(type);
                }
                break;
        }
    }

    /**
     * "value" is read as a string for getTaskRewardMoney and getReward and as a long for
     * returnTodayPlayTime; the actions that need an activity use sActivity. Unknown types are
     * ignored.
     */
    private static void setRedPackage(JSONObject param) throws JSONException {
        String type = param.getString("type");
        switch (type) {
            case "openLuckyCatProjectMode":
                Luckycat.openLuckCatProjectMode(sActivity);
                break;
            case "showLuckyCatInfoDialog":
                Luckycat.showLuckyCatInfoDialog(sActivity);
                break;
            case "isLuckCatSleep":
                Luckycat.isLuckyCatSleep();
                break;
            case "openLuckCatView":
                Luckycat.openLuckCatView(sActivity);
                break;
            case "getWalletInfo":
                Luckycat.getWalletInfo();
                break;
            case "getTaskRewardMoney":
                String value = param.getString("value");
                Luckycat.getTaskRewardMoney(value);
                break;
            case "getRedDot":
                Luckycat.getRedDot();
                break;
            case "returnTodayPlayTime":
                DefaultLuckyCatCallback.updateTodayPlayTime(param.getLong("value"));
                break;
            case "showBigRedPackage":
                Luckycat.tryShowRed(sActivity);
                break;
            case "getReward":
                String key = param.getString("value");
                Luckycat.getReward(key);
                break;
        }
    }

    /**
     * optJSONObject gives null when "data" is absent, so every case here then throws and the
     * message is dropped upstream. A "pay" message needs all eight fields, e.g.
     * {"type":"gift","name":"coins","id":"1","count":1,"channel":"x","currency":"CNY","success":true,"money":6}.
     */
    private static void setUserLog(JSONObject param) throws JSONException {
        String method = param.getString("type");
        JSONObject data = param.optJSONObject("data");
        switch (method) {
            case "register":
                TTLog.setRegister(data.getString("method"), data.getBoolean("success"));
                break;
            case "userId":
                TTLog.setUserUniqueID(data.getString("id"));
                break;
            case "event":
                String name = data.getString("name");
                JSONObject lev = data.optJSONObject("lev");
                JSONObject params = data.optJSONObject("params");
                TTLog.sendEvent(name, lev, params);
                break;
            case "pay":
                TTLog.setPurchase(
                        data.getString("type"),
                        data.getString("name"),
                        data.getString("id"),
                        data.getInt("count"),
                        data.getString("channel"),
                        data.getString("currency"),
                        data.getBoolean("success"),
                        data.getInt("money")
                );
                break;
        }
    }

    /**
     * Only deviceId, channel, versionCode and dialog reply to JS; the other methods act without
     * answering.
     */
    private static void setSystem(JSONObject param) throws Exception {
        String method = param.getString("method");
        switch (method) {
            case "deviceId":
                sendDeviceId(DeviceUUID.getUUID());
                break;
            case "channel":
                sendChannel(TTSDKHelper.getInstance().channel);
                break;
            case "versionCode":
                sendVersionCode();
                break;
            case "shake":
                // A "duration" of 200 makes a single 200 ms vibration; "repeat" is not read on
                // this path.
                shake[0] = param.getLong("duration");
                vibrate(shake, -1);
                break;
            case "copyText":
                // The copied text gets the fixed clip label "Label".
                ClipboardManager cm = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", param.getString("text"));
                cm.setPrimaryClip(mClipData);
                break;
            case "dialog":
                showDialog(param);
                break;
            case "openUrl":
                openUrl(param.getString("url"));
                break;
            case "vibrate":
                // "pattern" may be an array or a single number. [0,200,100,200] waits 0, vibrates
                // 200, pauses 100 and vibrates 200, repeating only if "repeat" is a valid index.
                // 300 or [300] takes the one-shot path, where "repeat" is ignored.
                JSONArray patternArray = param.optJSONArray("pattern");
                long[] pattern;
                if (patternArray != null) {
                    pattern = new long[patternArray.length()];
                    for (int i = 0; i < pattern.length; i++) {
                        pattern[i] = patternArray.getLong(i);
                    }
                } else {
                    pattern = new long[]{param.getLong("pattern")};
                }
                int repeat = param.optInt("repeat", -1);
                vibrate(pattern, repeat);
                break;
            case "rewardVidoeType":
                // Changes the reload behaviour of initAds' callbacks for every later ad event.
                rewardVideType = param.getInt("type");
                break;
            case "checkApk":
                checkApk(param.getString("channel"), param.getString("url"));
                break;
            case "savePhoto":
                savePhoto(param.getString("imageData"));
                break;
        }
    }

    /**
     * Without a device id nothing is sent, so JS waits for an answer that never comes; sendChannel
     * behaves the same.
     */
    private static void sendDeviceId(String deviceId) {
        if (null == deviceId) return;
        try {
            JSONObject data = new JSONObject();
            data.put("method", "deviceId");
            data.put("deviceId", deviceId);
            callJSSystem(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendChannel(String channel) {
        if (null == channel) return;
        try {
            JSONObject data = new JSONObject();
            data.put("method", "channel");
            data.put("channel", channel);
            callJSSystem(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the text under the key "channel" with method "system", inside the same system
     * envelope.
     */
    private static void uiLog(String log) {
        if (null == log) return;
        try {
            JSONObject data = new JSONObject();
            data.put("method", "system");
            data.put("channel", log);
            callJSSystem(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports 0 when getVersionCode cannot read the package info.
     */
    private static void sendVersionCode() {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "versionCode");
            data.put("versionCode", getVersionCode());
            callJSSystem(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendDialogCallback(int id, boolean ok) {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "dialog");
            data.put("id", id);
            data.put("ok", ok);
            callJSSystem(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JS id is sent back with ok true or false, so JS can match the reply to its request.
     * Buttons appear only for the keys present; closing the dialog any other way sends no
     * callback.
     */
    private static void showDialog(JSONObject param) {
        try {
            final int id = param.getInt("id");
            AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);

            if (param.has("title")) {
                builder.setTitle(param.getString("title"));
            }

            if (param.has("message")) {
                builder.setMessage(param.getString("message"));
            }

            if (param.has("ok")) {
                builder.setPositiveButton(param.getString("ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDialogCallback(id, true);
                    }
                });
            }

            if (param.has("cancel")) {
                builder.setNegativeButton(param.getString("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDialogCallback(id, false);
                    }
                });
            }

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One element is taken as a single duration in ms; longer arrays are an off/on pattern in
     * which repeat is the index to loop from, and -1 plays it once.
     */
    private static void vibrate(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (pattern.length == 1) {
            vibrator.vibrate(pattern[0]);
        } else {
            vibrator.vibrate(pattern, repeat);
        }
    }

    /**
     * Opens the URL only when the requested channel equals the app's channel string resource;
     * otherwise it does nothing and sends no reply.
     */
    private static void checkApk(String channel, String openUrl) {
        String appChannel = sActivity.getString(R.string.umeng_channel);
        if (appChannel.equals(channel)) {
            openUrl(openUrl);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the named package is not installed, which
     * maps to false here.
     */
    private static boolean hasTaptap() {
        try {
            PackageInfo info = sActivity.getPackageManager().getPackageInfo("com.taptap", 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * If no activity can handle the URI, startActivity throws; called from processCallAndroid,
     * that exception is swallowed there.
     */
    private static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        sActivity.startActivity(intent);
    }

    /**
     * Any failure, including the missing-package exception, falls through to return 0.
     */
    private static int getVersionCode() {
        try {
            Context ctx = sActivity.getApplicationContext();
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Instance method, unlike the other senders; it wraps data under action "match".
     */
    public void callJSMatch(JSONObject data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "match");
            jsonObject.put("data", data);
            callJS(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * runJS receives a complete statement such as window.callJs('...') and is always called from
     * the main-thread handler.
     */
    public interface JSCaller {
        void runJS(String js);
    }

    /**
     * The data is stored before the first attempt so that onPermission can retry after a grant.
     * Without permission the save may throw SecurityException, and the finally block then asks for
     * permission. With permission already granted, the image is saved once and no request is made.
     */
    private static void savePhoto(String value) {
        base64 = value;
        try {
            saveImageToGallery(sActivity, stringToBitmap(value));
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (ActivityCompat.checkSelfPermission(sActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(sActivity, permissions, REQUEST_SAVE_PHOTO);
            }
        }
    }

    /**
     * 1方法 读取图片
     */
    public static Bitmap stringToBitmap(String string) {
        // Returns null when the text is not valid Base64 (the exception is caught) or when the
        // bytes are not a decodable image, in which case decodeByteArray returns null.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 2方法 保存图片到系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // Inserted with an empty title and description; the broadcast then asks the media scanner
        // to rescan the external storage root.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "", "");
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 类似 onActivityResult()，适用于 onRequestPermissionsResult()
     *
     * @param requestCode  requestPermissions(String[] permissions, int requestCode) 中 requestCode
     * @param permissions  权限集合
     * @param grantResults 授权结果
     */
    public static void onPermission(int requestCode, String permissions[], int[] grantResults) {
        // Must be forwarded from the activity's onRequestPermissionsResult; other request codes
        // are ignored.
        if (requestCode == REQUEST_SAVE_PHOTO) {
            // 这里只请求了写存储权限，只检查第一个
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 授权成功，保存图片
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Saves the image data kept by the last savePhoto call; a second savePhoto
                    // before the grant replaces it.
                    saveImageToGallery(sActivity, stringToBitmap(base64));
                }
            }
        }
    }
}
