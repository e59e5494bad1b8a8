/*
 * Classifies a string as a web or FTP URL by its scheme prefix.
 */
package com.tt.ug.share.game;

import android.text.TextUtils;

/**
 * URL 工具类。
 */
public final class UrlUtils {

    /**
     * 判断 URL 是否为 http/https/ftp 协议。
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http:") || url.startsWith("ftp:") || url.startsWith("https:");
    }

}
