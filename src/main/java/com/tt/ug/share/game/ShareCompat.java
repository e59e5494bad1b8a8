/*
 * Routes a few list, view and location calls through one implementation, chosen once when the
 * class loads. The static initializer picks CompatImpl on Gingerbread and above, where each call
 * forwards to the platform method. Below that it picks CompatBase, where each call silently does
 * nothing. The static wrappers only delegate to impl, so callers never branch on the API level
 * themselves.
 */
package com.tt.ug.share.game;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

/**
 * Helper for calling platform APIs that older Android versions lack.
 */
public final class ShareCompat {
    /**
     * Set once by the static block before any wrapper can run; every wrapper reads it without a
     * null check.
     */
    static CompatBase impl;

    static {
        // The comparison uses the running device's SDK_INT, so the choice is made at runtime, not
        // at build time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            impl = new CompatImpl();
        } else {
            impl = new CompatBase();
        }
    }

    private static void setOverscrollHeader(ListView listView, Drawable drawable) {
        impl.setOverscrollHeader(listView, drawable);
    }

    private static void setOverScrollMode(View view, int overscrollMode) {
        impl.setOverScrollMode(view, overscrollMode);
    }

    /**
     * Asks for one location fix matching the criteria, delivered to the listener on the looper's
     * thread; with the base implementation the listener is never called.
     */
    private static void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {
        impl.requestSingleUpdateByCriteria(locationManager, criteria, listener, looper);
    }

    private static void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {
        impl.requestSingleUpdateByProvider(locationManager, provider, listener, looper);
    }

    /**
     * Fallback for devices below GINGERBREAD; every call does nothing.
     */
    static class CompatBase {
        public void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {}

        public void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {}

        public void setOverscrollHeader(ListView listView, Drawable drawable) {}
        
        public void setOverScrollMode(View view, int overscrollMode) {}
    }

    /**
     * Implementation that forwards to the platform APIs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static final class CompatImpl extends CompatBase {
        
        /**
         * TargetApi on this class only silences lint's API-level warnings for these calls; at
         * runtime the SDK_INT check in the static block decides whether this class is used.
         */
        @Override
        public final void setOverscrollHeader(ListView listView, Drawable drawable) {
            listView.setOverscrollHeader(drawable);
        }

        @Override
        public final void setOverScrollMode(View view, int overScroll) {
            view.setOverScrollMode(overScroll);
        }

        @Override
        public final void requestSingleUpdateByCriteria(LocationManager manager, Criteria criteria, LocationListener listener, Looper looper) {
            manager.requestSingleUpdate(criteria, listener, looper);
        }

        @Override
        public final void requestSingleUpdateByProvider(LocationManager manager, String provider, LocationListener listener, Looper looper) {
            manager.requestSingleUpdate(provider, listener, looper);
        }
    }
}
