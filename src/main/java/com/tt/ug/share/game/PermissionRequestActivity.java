package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * A see-through screen that asks for the share's runtime permissions on behalf of whatever
 * activity is on top, so no host activity has to forward its permission results. It finishes as
 * soon as the user answers.
 */
public final class PermissionRequestActivity extends Activity {
    private static final SparseArray<ActionCallback> pending = new SparseArray<>();
    private static int nextRequest = 1;
    private boolean granted;

    static void request(Activity activity, String[] permissions, ActionCallback callback) {
        if (allGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequest++ & 0xffff;
            pending.put(requestCode, callback);
        }
        activity.startActivity(new Intent(activity, PermissionRequestActivity.class)
                .putExtra("permissions", permissions)
                .putExtra("request", requestCode));
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked once: after a re-creation the first request's answer is still on its way.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(getIntent().getStringArrayExtra("permissions"), getIntent().getIntExtra("request", 0));
        }
    }

    /** The user's answer: every permission granted. No answer (the screen left) is a denial. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
    }

    /**
     * The answer goes out once this screen is gone, so that the share goes on with the activity
     * below it on top.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing()) {
            return;
        }
        int requestCode = getIntent().getIntExtra("request", 0);
        ActionCallback callback;
        synchronized (pending) {
            callback = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
