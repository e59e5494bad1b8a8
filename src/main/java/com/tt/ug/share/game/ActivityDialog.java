/*
 * Dialog tied to the Activity that created it, which drops any show() request once that Activity
 * is finishing, so a late call never reaches a closing screen's window.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class ActivityDialog extends Dialog {
    protected Activity activity;

    private ActivityDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public ActivityDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    private ActivityDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    /**
     * Only isFinishing() is consulted, so any Activity not yet finishing counts as alive.
     */
    public final boolean isActivityAlive() {
        return !(activity.isFinishing());
    }

    @Override
    public void show() {
        if (!isActivityAlive()) return;

        super.show();
    }
}
