// Stand-in for the host network library (not served by any registry): connectivity and query
// encoding.
package com.tt.ug.share.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import java.net.URLEncoder;
import java.util.List;

public final class Codec {
    private Codec() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** name=value pairs joined by '&', each part URL-encoded in the given charset. */
    public static String encodeParams(List<Pair<String, String>> params, String charset) {
        StringBuilder query = new StringBuilder();
        try {
            for (Pair<String, String> param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.first, charset)).append('=')
                        .append(URLEncoder.encode(param.second == null ? "" : param.second, charset));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return query.toString();
    }
}
