// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. A share starts QQ's
// share screen for a result (the share's bundle as extras) and keeps the listener; the calling
// activity hands the result back through onActivityResultData, which answers the listener:
// RESULT_OK -> onComplete (the result's extras as JSON), an "error_code" extra -> onError,
// anything else -> onCancel. Without QQ installed the listener gets onError at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 5101;
    public static final int REQUEST_QZONE_SHARE = 5102;
    public static final int ERROR_QQ_NOT_INSTALLED = -1;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final Map<Integer, IUiListener> listeners = new HashMap<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(QQ_PACKAGE, "com.tencent.mobileqq.activity.JumpActivity");
        intent.putExtras(params);
        intent.putExtra("app_id", appId);
        listeners.put(requestCode, listener);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            listeners.remove(requestCode);
            if (listener != null) {
                listener.onError(new UiError(-2, e.toString(), null));
            }
        }
    }

    /** The listener given here wins over the one kept by the share. True when the result was a share's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (!listeners.containsKey(requestCode)) {
            return false;
        }
        IUiListener kept = listeners.remove(requestCode);
        IUiListener target = listener != null ? listener : kept;
        if (target == null) {
            return true;
        }
        if (data != null && data.hasExtra("error_code")) {
            target.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"), null));
        } else if (resultCode == Activity.RESULT_OK) {
            JSONObject response = new JSONObject();
            Bundle extras = data != null ? data.getExtras() : null;
            if (extras != null) {
                for (String key : extras.keySet()) {
                    try {
                        response.put(key, extras.get(key));
                    } catch (Exception ignored) {
                    }
                }
            }
            target.onComplete(response);
        } else {
            target.onCancel();
        }
        return true;
    }
}
