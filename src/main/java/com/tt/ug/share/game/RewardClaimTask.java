/*
 * Claims one task's reward by posting params to the task-done endpoint with the task key appended.
 * It then reports once on the main thread, both to the caller and as the
 * luckycat_done_task_result_event event. On success a RewardMoney is built from data.reward_amount
 * and data.reward_type. On failure onFailed gets an error code, and the event logs is_succ as
 * "10002" or the server's err_no. The same params object serves as the request body and as the
 * data field of every report.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击领取金额任务
 */

public final class RewardClaimTask implements Runnable {

    /**
     * May be null. The result event is sent whether or not a callback was supplied.
     */
    IGetRewardCallback callback;

    String taskKey;

    JSONObject params;

    public RewardClaimTask(String taskKey, JSONObject params, IGetRewardCallback callback) {

        this.taskKey = taskKey;
        this.callback = callback;
        this.params = params;
    }


    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        try {

            // taskKey is appended with no separator. A key such as "sign_in" becomes its own path
            // segment only if TASK_DONE_URL ends in '/'.
            StringBuilder sb = new StringBuilder(LuckyCatConstants.TASK_DONE_URL);
            sb.append(taskKey);
            String url = AppHolder.InstanceHolder.getInstance().buildUrl(sb.toString());

            // An empty object makes the body "{}", and the reports below send that same text.
            if (params == null) {
                params = new JSONObject();
            }
            String response = AppHolder.InstanceHolder.getInstance().post(url, params);

            if (TextUtils.isEmpty(response)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(LuckyCatConstants.ERR_DEFAULT,"");
                        }
                        // The event status is the literal "10002", independent of the code passed
                        // to the callback.
                        reportTaskResult(taskKey,params.toString(),"10002");
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(response);
            // Read before the success check so the failure path can report it. A missing err_no
            // gives 10002.
            final int errNo = json.optInt("err_no", LuckyCatConstants.ERR_DEFAULT);
            json.optString("err_tips");


            if (!ResponseChecker.isSuccess(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                         // Only the numeric code reaches the caller; the message is always empty.
                         callback.onFailed(errNo,"");

                        }

                        reportTaskResult(taskKey,params.toString(),String.valueOf(errNo));

                    }
                });
                return;
            }

            // A successful response without a data object throws here and fails as 10002.
            final JSONObject data = json.getJSONObject("data");

            if (null != data) {

                // The reward fields are read on the main thread inside this runnable.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // optInt yields 0 when reward_amount is missing or not numeric.
                        int amount = data.optInt("reward_amount");
                        String rewardType = data.optString("reward_type");

                        MoneyType moneyType = RewardMoneyHelper.toMoneyType(rewardType);

                        RewardMoney rewardMoney = new RewardMoney();
                        rewardMoney.setMoneyType(moneyType);
                        rewardMoney.setAmount(amount);
                        if (null != callback) {
                            callback.onSuccess(rewardMoney);
                        }

                        // Reported after the callback, so it is sent even if no callback was
                        // supplied.
                        reportTaskResult(taskKey,params.toString(),"succ");

                    }
                });



            }
        } catch (Throwable e) {
            // Catches Throwable, which covers malformed JSON and a missing data object.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailed(LuckyCatConstants.ERR_DEFAULT,"");
                    }
                    reportTaskResult(taskKey,params.toString(),"10002");
                }
            });
        }
    }

    /**
     * data carries the request params as JSON text, for example "{}" when none were passed.
     */
    private static void reportTaskResult(String taskKey, String data, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_key", taskKey);
            jsonObject.put("data", data);
            jsonObject.put("is_succ", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppHolder.InstanceHolder.getInstance().sendEvent("luckycat_done_task_result_event", jsonObject);
    }
}
