/*
 * Base click listener that drops repeat taps. After a click is handled, further clicks on the same
 * instance are ignored until a reset posted to the main looper runs, 500 ms later by default.
 * Subclasses put their action in onSafeClick.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    /**
     * Shared by every instance, so resets always run on the main thread, where clicks are
     * delivered.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Per-instance flag; different listeners do not block each other.
     */
    private boolean clickable = true;
    private static final long DEBOUNCE_INTERVAL_MS = 500L;
    private long intervalMs = DEBOUNCE_INTERVAL_MS;

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            ThrottledClickListener.this.clickable = true;
        }
    };

    public abstract void onSafeClick(View view);

    @Override
    public final void onClick(View view) {
        // With the 500 ms interval, clicks at 0, 200 and 600 ms trigger onSafeClick at 0 and 600
        // ms only.
        if (clickable) {
            clickable = false;
            // The reset is posted before onSafeClick runs, so the flag is restored even if
            // onSafeClick throws.
            handler.postDelayed(resetRunnable, intervalMs);
            onSafeClick(view);
        }

    }

    private long getIntervalMs() {
        return intervalMs;
    }

    private void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }
}
