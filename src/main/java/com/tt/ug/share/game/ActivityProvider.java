/*
 * The host's way of handing the share module its current Activity.
 */
package com.tt.ug.share.game;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
