/*
 * Exposes native app functions to page script: methods tagged with a JS name are registered with a
 * HandlerRegistry in the constructor, invoked by name with params and a callback id, and answer
 * through sendResult. sendResult wraps a code and a data object and hands them to the
 * JsApiListener. The codes used are 1 for success, 0 for failure and 2 for missing ad parameters.
 * The activity is held weakly, so handlers that need it check for null first. A login call parks
 * its callback id until flushPendingCallback answers it, either on account refresh or when the
 * page is shown again.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.callback.IAccountRefreshCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsApiBridge {

    /**
     * Weak so the bridge does not keep a finished activity alive; get() can return null at any
     * time.
     */
    WeakReference<Activity> activityRef;
    /**
     * Tracks whether the page was last reported shown; the hide path sends an invisible event only
     * when this was true, so repeated hides send one event.
     */
    boolean visible;
    /**
     * Callback id of an in-flight login, answered once with the login state and then cleared.
     */
    private String pendingCallbackId;
    HandlerRegistry bridgeRegistry = new HandlerRegistry();
    private final JsApiListener listener;

    public JsApiBridge(Activity activity, JsApiListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        // Registering in the constructor lets the registry route JS method names to this
        // instance's annotated handlers from the start.
        this.bridgeRegistry.register(this);
    }

    /**
     * Synchronous variant: copies the app's common params into the caller-supplied JSON object in
     * place instead of answering through a callback; a null target is accepted, and true is
     * returned either way.
     */
    @JsMethod(name = "appCommonParams")
    public final boolean addCommonParams(@JsonBody JSONObject target) {
        if (target == null) {
            return true;
        }
        Map<String, String> params = new HashMap<>();
        AppHolder.InstanceHolder.getInstance().fillCommonParams(params, false);
        // The try wraps the whole loop, so a failed put stops copying the remaining entries,
        // unlike the per-entry try in addAppCommonParams.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                target.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Callback variant: builds a fresh object from the common params and always answers with code
     * 1; a failed put only drops that one entry.
     */
    @JsMethod(name = "app_common_params")
    public final void addAppCommonParams(@CallbackId String callbackId) {
        Map<String, String> params = new HashMap<>();
        AppHolder.InstanceHolder.getInstance().fillCommonParams(params, false);
        JSONObject result = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                result.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendResult(callbackId, 1, result);
    }

    /**
     * Validates the request, plays a rewarded video and, after the video succeeds, claims the
     * reward on a background task. The callback gets 2 for null data or any empty task_key, ad_id
     * or ad_from; 1 when the reward is granted; 0 when the video, the claim or the missing app
     * config fails.
     */
    @JsMethod(name = "show_rewarded_video_ad")
    public final void showExcitingVideoAd(@CallbackId String callbackId, @JsParam(name = "data") JSONObject data) {
        if (data == null) {
            sendResult(callbackId, 2, null);
            return;
        }
        String taskKey = data.optString("task_key");
        String adId = data.optString("ad_id");
        String adFrom = data.optString("ad_from");
        if (TextUtils.isEmpty(taskKey) || TextUtils.isEmpty(adFrom) || TextUtils.isEmpty(adId)) {
            sendResult(callbackId, 2, null);
            return;
        }
        try {
            // The ad id is copied into the payload under extra_key, so the claim task built later
            // receives it together with the original fields.
            data.put("extra_key", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppHolder appHolder = AppHolder.InstanceHolder.getInstance();
        Activity activity = this.getActivity();
        IExcitingVideoAdCallback videoCallback = new IExcitingVideoAdCallback() {
            // Set once a reward is granted, so a later onSuccess from the video does not start
            // another claim; volatile so the write made in the claim callback is seen by later
            // onSuccess calls.
            volatile boolean rewarded = false;

            @Override
            public void onSuccess() {
                if (rewarded) {
                    return;
                }
                IGetRewardCallback settleCallback = new IGetRewardCallback() {
                    @Override
                    public final void onSuccess(RewardMoney rewardMoney) {
                        RewardMoneyHelper.showRewardToast(rewardMoney);
                        rewarded = true;
                        sendResult(callbackId, 1, null);
                    }

                    @Override
                    public final void onFailed(int errCode, String errMsg) {
                        sendResult(callbackId, 0, null);
                    }
                };
                RewardClaimTask taskSettle = new RewardClaimTask(taskKey, data, settleCallback);
                TaskExecutor.execute(taskSettle);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                sendResult(callbackId, 0, null);
            }
        };
        // Without an app config there is no ad service to start, so the caller is told 0 right
        // away.
        if (appHolder.appConfig != null) {
            appHolder.appConfig.startExcitingVideoAd(activity, adFrom, adId, videoCallback);
        } else {
            sendResult(callbackId, 0, null);
        }

    }

    /**
     * Fire-and-forget variant: sends no callback, and passes the URL on even when the activity
     * reference is empty.
     */
    @JsMethod(name = "openPage")
    public final void openPolarisPage(@JsParam(name = "url") String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WeakReference<Activity> wAct = this.activityRef;
        Activity act = wAct == null ? null : wAct.get();
        AppHolder.InstanceHolder.getInstance().openUrl(act, url);
    }

    /**
     * Callback variant: answers 0 for an empty URL or a released activity, otherwise 1 or 0
     * according to the boolean openUrl returns.
     */
    @JsMethod(name = "open_page")
    public final void openPage(@JsParam(name = "url") String url, @CallbackId String callbackId) {
        if (TextUtils.isEmpty(url)) {
            sendResult(callbackId, 0, null);
            return;
        }
        WeakReference<Activity> wAct = this.activityRef;
        Activity act = wAct == null ? null : wAct.get();
        if (act == null) {
            sendResult(callbackId, 0, null);
            return;
        }
        boolean handled = AppHolder.InstanceHolder.getInstance().openUrl(act, url);
        sendResult(callbackId, handled ? 1 : 0, null);
    }

    private Activity getActivity() {
        WeakReference<Activity> ref = this.activityRef;
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     * Answers 1 right after showing the toast; the text is not checked for emptiness.
     */
    @JsMethod(name = "toast")
    public final void toast(@JsParam(name = "text") String text, @CallbackId String callbackId) {
        Toast.makeText(this.getActivity(), text, Toast.LENGTH_SHORT).show();
        sendResult(callbackId, 1, null);
    }

    /**
     * Runs the request through TaskExecutor; the callback gets 1 with the parsed body only when
     * the response parses as a JSON object, and 0 for a non-JSON response or a request error.
     */
    @JsMethod(name = "safe_http_request")
    public final void requestSafeHttp(@JsParam(name = "method") String method, @JsParam(name = "url") String url, @JsParam(name = "params") String params, @JsParam(name = "body_content_type") String contentType, @CallbackId String callbackId) {
        HttpRequestTask.HttpCallback cb = new HttpRequestTask.HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    sendResult(callbackId, 1, result);
                } catch (JSONException e) {
                    sendResult(callbackId, 0, null);
                }
            }

            @Override
            public void onError() {
                sendResult(callbackId, 0, null);
            }
        };
        HttpRequestTask task = new HttpRequestTask(url, method, params, contentType, cb);
        TaskExecutor.execute(task);
    }

    /**
     * Clears this instance from the registry: removes its class from the registered set, deletes
     * each handler entry whose weak owner is this bridge, and drops a name whose list becomes
     * empty. Entries are removed through their iterators, the way standard Java collections allow
     * removal during iteration.
     */
    private void unregisterHandlers() {
        HandlerRegistry reg = bridgeRegistry;
        Class<? extends JsApiBridge> owner = getClass();
        reg.registeredClasses.remove(owner);
        Iterator<String> iterator = reg.handlers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Iterator<HandlerEntry> entries = reg.handlers.get(key).iterator();
            while (entries.hasNext()) {
                if (this.equals(entries.next().owner.get())) {
                    entries.remove();
                }
            }
            if (reg.handlers.get(key).isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Handlers that answer by callback id do so through here. The result is {code, data}, with
     * data defaulting to an empty object so the page always sees a data field; an empty callback
     * id means no answer is sent. Example: sendResult("7", 1, null) dispatches
     * {"code":1,"data":{}} under id 7.
     */
    final void sendResult(String callbackId, int code, JSONObject data) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject result = new JSONObject();

        try {
            result.put("code", code);
            JSONObject payload = data == null ? new JSONObject() : data;
            result.put("data", payload);
        } catch (JSONException ignored) {
        }

        this.dispatchToListener(callbackId, result);
    }

    private void dispatchToListener(String id, JSONObject data) {
        JsApiListener listener = this.listener;
        if (listener != null) {
            listener.onCallback(id, data);
        }
    }

    /**
     * Splits the message into name, params and callback id for the registry; returns the
     * registry's answer, or false for a null message.
     */
    private boolean invokeHandler(JsMessage msg, JSONObject ret) {
        if (msg == null) {
            return false;
        }
        String func = msg.func;
        JSONObject params = msg.params;
        String callbackId = msg.callbackId;
        HandlerRegistry registry = bridgeRegistry;
        return registry.invoke(func, params, callbackId, ret);
    }

    /**
     * Sends invisible only on a shown-to-hidden change, and only while the activity exists and is
     * not finishing.
     */
    private void onPageHidden() {

        if (this.visible) {
            this.visible = false;
            WeakReference<Activity> actRef = this.activityRef;
            Activity act = actRef == null ? null : actRef.get();
            if (act != null && !act.isFinishing()) {
                this.notifyVisibility(false);
            }
        }

    }

    /**
     * Showing always re-sends visible and also answers any login callback still pending.
     */
    private void onPageShown() {

        this.visible = true;
        this.notifyVisibility(true);
        this.flushPendingCallback();
    }

    private void dispatchEventToListener(String event, JSONObject detail) {
        JsApiListener listener = this.listener;
        if (listener != null) {
            listener.onEvent(event, detail);
        }
    }

    /**
     * The reply of 1 is sent before finish so it is dispatched while the page is still present; an
     * activity already finishing or destroyed is left alone but still gets 1.
     */
    @JsMethod(name = "close")
    private void closePage(@CallbackId String callbackId) {

        try {
            WeakReference<Activity> actRef = this.activityRef;
            Activity act = actRef == null ? null : actRef.get();
            if (act == null) {
                sendResult(callbackId, 0, null);
                return;
            }
            if (!(act instanceof Activity)) {
                sendResult(callbackId, 0, null);
                return;
            }
            // isDestroyed exists only from API 17, so older versions treat the activity as not
            // destroyed.
            boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? act.isDestroyed() : false;
            sendResult(callbackId, 1, null);
            if (!act.isFinishing() && !destroyed) {
                act.finish();
            }
        } catch (Throwable t) {
            sendResult(callbackId, 0, null);
        }
    }

    /**
     * Parses the same string twice, once with Gson into the task list and once as a raw
     * JSONObject, and passes both to TaskManager. Malformed JSON or a null string (Gson then
     * yields null, and reading tasks throws) ends in code 0.
     */
    @JsMethod(name = "syncTaskState")
    public final void syncTaskStage(@JsParam(name = "data") String data, @CallbackId String callbackId) {
        try {
            TaskListResult taskListResult = new GsonBuilder().create().fromJson(data, TaskListResult.class);
            TaskManager.SingletonHolder.getInstance().update(true, new JSONObject(data), taskListResult.tasks);
            sendResult(callbackId, 1, null);
        } catch (Exception e) {
            sendResult(callbackId, 0, null);
        }
    }

    /**
     * Snake_case alias so both name styles reach the same handler.
     */
    @JsMethod(name = "sync_task_state")
    public final void syncTaskState(@JsParam(name = "data") String data, @CallbackId String callbackId) {
        syncTaskStage(data, callbackId);
    }

    /**
     * Any failure, including one from reading the played time, answers 0.
     */
    @JsMethod(name = "getTodayPlayedTime")
    public final void getTodayPlayTime(@CallbackId String callbackId) {

        try {
            JSONObject result = new JSONObject();
            result.put("played_time", AppHolder.InstanceHolder.getInstance().getPlayedTimeToday());
            sendResult(callbackId, 1, result);
        } catch (Throwable t) {
            sendResult(callbackId, 0, null);
        }
    }

    /**
     * Snake_case alias of getTodayPlayedTime.
     */
    @JsMethod(name = "get_today_played_time")
    public final void getTodayPlayedTime(@CallbackId String callbackId) {
        getTodayPlayTime(callbackId);
    }

    @JsMethod(name = "check_clipboard")

    public final void checkClipboard(@CallbackId String callbackId) {
        // Reads through the app-wide context rather than the activity, so it does not depend on
        // the weak activity reference.
        final String result = ClipboardHelper.getClipboardText(AppHolder.InstanceHolder.getInstance().context);
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("text", result);
            sendResult(callbackId, 1, resultObj);
        } catch (Throwable t) {
            sendResult(callbackId, 0, null);
        }
    }

    /**
     * Answers 0 when the activity is gone or the content is empty; the clip label is left empty.
     */
    @JsMethod(name = "copy_to_clipboard")
    public final void copyToClipboard(@JsParam(name = "content") String content, @CallbackId String callbackId) {
        boolean copied = false;
        Activity act = getActivity();
        if (act != null && !TextUtils.isEmpty(content)) {
            ClipboardHelper.copyToClipboard(act, "", content);
            copied = true;
        }
        sendResult(callbackId, copied ? 1 : 0, null);
    }

    /**
     * The data always carries an inner code 0, while the outer callback code is 1, or 0 if any
     * lookup or put throws, with entries added so far kept. Example: ["a.b","c.d"] with only a.b
     * enabled gives apps_installed {"a.b":1,"c.d":0}. A null list yields data holding only the
     * inner code.
     */
    @JsMethod(name = "check_apps_installed")
    public final void checkAppsInstalled(@JsParam(name = "pkg_list") JSONArray packageNames, @CallbackId String callbackId) {
        int resultCode = 1;

        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            if (packageNames != null) {

                JSONObject appsObject = new JSONObject();

                for (int i = 0; i < packageNames.length(); i++) {
                    String packageName = packageNames.getString(i);
                    boolean isInstalled = PackageLauncher.isPackageEnabled(packageName);
                    appsObject.put(packageName, isInstalled ? 1 : 0);
                }

                result.put("apps_installed", appsObject);
            }
        } catch (Throwable t) {
            resultCode = 0;
        }

        sendResult(callbackId, resultCode, result);
    }

    /**
     * The activity may be null here; the boolean from launchComponent decides the code.
     */
    @JsMethod(name = "open_third_app")

    public final void openThirdApp(@JsParam(name = "pkg") String pkg, @JsParam(name = "class_name") String className, @CallbackId String callbackId) {

        Activity activity = getActivity();
        boolean launched = PackageLauncher.launchComponent(activity, pkg, className);
        sendResult(callbackId, launched ? 1 : 0, null);

    }

    /**
     * Success needs a live activity, an app config, and a share call that returns true; anything
     * else answers 0.
     */
    @JsMethod(name = "direct_share")
    public final void uniteShare(@CallbackId String callbackId, @JsParam(name = "data") JSONObject data) {
        boolean success = false;
        if (activityRef == null || activityRef.get() == null) {
            sendResult(callbackId, 0, null);
            return;
        }
        Activity act = activityRef.get();
        ShareInfo shareInfo = ShareInfo.extract(data);
        AppHolder appHolder = AppHolder.InstanceHolder.getInstance();
        if (appHolder.appConfig != null) {
            success = appHolder.appConfig.share(act, shareInfo);
        }
        sendResult(callbackId, success ? 1 : 0, null);
    }

    /**
     * On a put failure the partly built object is still sent, with code 0.
     */
    @JsMethod(name = "is_login")
    public final void isLogin(@CallbackId String callbackId) {
        JSONObject result = new JSONObject();
        try {
            result.put("is_login", AppHolder.InstanceHolder.getInstance().isLoggedIn());
        } catch (JSONException e) {
            e.printStackTrace();
            sendResult(callbackId, 0, result);
            return;
        }
        sendResult(callbackId, 1, result);
    }

    /**
     * Starts the app login flow and defers the answer: the callback id is stored and answered by
     * flushPendingCallback, run either by the account refresh callback or the next page show.
     */
    @JsMethod(name = "login")
    public final void login(@CallbackId String callbackId, @JsParam(name = "platform") String platform) {
        WeakReference<Activity> actRef = this.activityRef;
        Activity act = actRef == null ? null : actRef.get();
        if (act == null) {
            sendResult(callbackId, 0, null);
            return;
        }
        IAccountRefreshCallback loginCallback = new IAccountRefreshCallback() {
            @Override
            public void onAccountRefresh(boolean success) {
                flushPendingCallback();
            }
        };
        AppHolder.InstanceHolder.getInstance().login(act, loginCallback);
        if (!TextUtils.isEmpty(callbackId)) {
            this.pendingCallbackId = callbackId;
        }
    }

    /**
     * Sends 1 if the user is logged in at flush time, else 0, then clears the id so that callback
     * is answered at most once.
     */
    final void flushPendingCallback() {

        if (!TextUtils.isEmpty(this.pendingCallbackId)) {
            this.sendResult(this.pendingCallbackId, AppHolder.InstanceHolder.getInstance().isLoggedIn() ? 1 : 0, null);
        }
        this.pendingCallbackId = null;

    }

    /**
     * Visibility events carry code as the string "1", unlike the numeric code in callbacks; a JSON
     * error drops the event.
     */
    final void notifyVisibility(boolean visible) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("code", "1");
            dispatchEventToListener(visible ? "visible" : "invisible", payload);
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives everything the bridge sends to the page: onCallback for answers to a call id,
     * onEvent for events not tied to a call.
     */
    public interface JsApiListener {

        void onCallback(String callbackId, JSONObject data);

        void onEvent(String event, JSONObject data);
    }
}
