/*
 * Asks the widget-init endpoint for the invite_code_regex setting and passes the result to a
 * callback on the main thread. Each run posts exactly one callback. Failure is reported for an
 * empty body, a response ResponseChecker rejects, an empty data field or any exception; success is
 * reported otherwise.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InviteCodeRegexTask implements Runnable {

    /**
     * May be null. Every posted callback checks for that before calling.
     */
    InviteCodeCallback callback;

    public InviteCodeRegexTask(InviteCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Built from the main looper, so callbacks reach the main thread whichever thread runs
        // this task.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            String url = AppHolder.InstanceHolder.getInstance().buildUrl(LuckyCatConstants.WIDGET_INIT_URL);


            JSONArray jsonArray = new JSONArray();


            // The request body is {"keys":["invite_code_regex"]}.
            jsonArray.put("invite_code_regex");

            JSONObject keys = new JSONObject();

            keys.put("keys", jsonArray);

            String response = AppHolder.InstanceHolder.getInstance().post(url, keys);

            if (TextUtils.isEmpty(response)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure();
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
                            callback.onFailure();
                        }
                    }
                });
                return;
            }

            // Read as a string and parsed again below. If data is an object, optString returns its
            // JSON text.
            final String data = json.optString("data");


            if (TextUtils.isEmpty(data)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure();
                        }
                    }
                });
                return;
            }


            // A missing key yields an empty string, which is still reported as success.
            // GameManager ignores an empty result.
            final String regex = new JSONObject(data).optString("invite_code_regex");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onSuccess(regex);
                    }
                }
            });

        } catch (Exception e){
            // Invalid JSON in either the body or the data field ends here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            });
        }

    }

    public interface InviteCodeCallback {

        void onSuccess(String regex);

        void onFailure();
    }
}
