package com.syverel.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toast for ad events. SDK callbacks may come on any thread, so the toast is posted to the
 * main thread.
 */
public class TToast {
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
