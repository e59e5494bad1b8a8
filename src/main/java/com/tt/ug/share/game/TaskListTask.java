/*
 * Loads the task list with a GET and parses the data object into TaskListResult with Gson. A
 * non-empty list is handed to TaskManager.update on the worker thread and then to the callback on
 * the main thread. Every failure path, including an empty list, reports ERR_DEFAULT with an empty
 * message.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.IGetTaskListCallback;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * 获取任务列表任务
 */

public final class TaskListTask implements Runnable {

    IGetTaskListCallback callback;

    public TaskListTask(IGetTaskListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Main-looper handler, so every callback below runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            final String url = AppHolder.InstanceHolder.getInstance().buildUrl(LuckyCatConstants.TASK_LIST_STATS_URL);
            String response = AppHolder.InstanceHolder.getInstance().get(url);
            if (TextUtils.isEmpty(response)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(LuckyCatConstants.ERR_DEFAULT,"");
                        }
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(response);
            if (!ResponseChecker.isSuccess(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(LuckyCatConstants.ERR_DEFAULT,"");
                        }
                    }
                });
                return;
            }

            final JSONObject data = json.optJSONObject("data");

            // A missing data object ends in the catch block below, so it is also reported as
            // ERR_DEFAULT.
            TaskListResult taskListResult = new GsonBuilder().create().fromJson(data.toString(),TaskListResult.class);
            // A null or empty tasks list counts as a failure, and TaskManager is left as it was.
            if (data != null && taskListResult.tasks != null && taskListResult.tasks.size() > 0) {
                // Called before the callback is posted, so TaskManager already holds the new list
                // when onSuccess runs.
                TaskManager.SingletonHolder.getInstance().update(false,data,taskListResult.tasks);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(taskListResult.tasks);
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailed(LuckyCatConstants.ERR_DEFAULT,"");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            // Catches Throwable, which covers malformed JSON and Gson parse errors.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailed(LuckyCatConstants.ERR_DEFAULT,"");
                    }
                }
            });
        }
    }
}
