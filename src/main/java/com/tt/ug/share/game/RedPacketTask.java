/*
 * Fetches the big red packet from the luck-draw endpoint with a GET and reports exactly one result
 * per run on the main thread. Success needs a non-empty body, a response that ResponseChecker
 * accepts and a data object; the parsed RedPacketData then goes to onSuccess. Every other outcome,
 * including any Throwable, goes to onFailure.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 获取大红包的金额
 */

public final class RedPacketTask implements Runnable {


    /**
     * May be null. Each posted callback checks for that before calling.
     */
    RedPacketCallback callback;

    public RedPacketTask(RedPacketCallback callback) {
        this.callback = callback;
    }


    @Override
    public void run() {

        // Main-looper handler, so GameManager's callbacks run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            String url = AppHolder.InstanceHolder.getInstance().buildUrl(LuckyCatConstants.TASK_LUCK_DRAW_URL);
            String response = AppHolder.InstanceHolder.getInstance().get(url);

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


            final JSONObject data = json.optJSONObject("data");
            if (null != data) {

                // The cached packet is blanked before the new one is parsed, so it stays blank
                // even if fromJson throws.
                PrefsStore.getDefault().putString("key_big_red_packet_data","");
                // If this is null, GameManager's onSuccess reports it with status "-2".
                final RedPacketData redPacketData = RedPacketData.fromJson(data);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(redPacketData);
                            }
                        }
                    });


            } else {
                // A success response without a data object counts as a failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure();
                        }
                    }
                });
            }


        } catch (Throwable e) {
            // Catches Throwable, not just Exception, so errors during parsing also end in
            // onFailure.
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

    public interface RedPacketCallback {
        void onSuccess(RedPacketData data);
        void onFailure();
    }



}
