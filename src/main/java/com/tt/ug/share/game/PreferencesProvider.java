/*
 * Supplies the SharedPreferences instance that callers read and write through.
 */
package com.tt.ug.share.game;

import android.content.SharedPreferences;

public interface PreferencesProvider {
    SharedPreferences getPreferences();
}
