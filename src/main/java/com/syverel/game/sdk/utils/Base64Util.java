package com.syverel.game.sdk.utils;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Line breaks in the input, as in PEM key text, are skipped.
     */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
