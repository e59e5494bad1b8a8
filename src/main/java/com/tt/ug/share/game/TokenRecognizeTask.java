package com.tt.ug.share.game;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Decodes a share token through the share backend (ShareManager's network client), on the thread
 * that runs it; the answer reaches the callback on the main thread. A recognised token gives the
 * backend's RecognizeRequest JSON, anything else a code: 1 failed, 2 expired, 1001 another app's.
 */
public final class TokenRecognizeTask implements Runnable {
    private final String token;
    private final String type;
    private final Callback callback;

    /** @param type what carried the token: "image" (hidden mark) or "text" (clipboard) */
    public TokenRecognizeTask(String token, String type, Callback callback) {
        this.token = token;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        int code = 1;
        String data = null;
        try {
            ShareManager manager = ShareManager.ShareHolder.getInstance();
            String response = manager.requestGet(manager.getBaseUrl() + "/share/recognize/?type="
                    + Uri.encode(type) + "&token=" + Uri.encode(token));
            JSONObject json = new JSONObject(response);
            code = json.optInt("code", 1);
            JSONObject recognized = json.optJSONObject("data");
            if (code == 0 && recognized != null) {
                data = recognized.toString();
            } else if (code == 0) {
                code = 1;
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        final int result = code;
        final String json = data;
        MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    callback.onSuccess(json);
                } else {
                    callback.onFailure(result);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(String json);

        void onFailure(int code);
    }
}
