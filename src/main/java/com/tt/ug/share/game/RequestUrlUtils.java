/*
 * Rewrites request URLs for the staging backend when the core's boe flag is on, and appends the
 * module's version and status-bar-height parameters to a URL.
 */
package com.tt.ug.share.game;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RequestUrlUtils {
    public static String toBoeUrl(String url) {
        if (!LuckyCatCore.InstanceHolder.getInstance().boe) {
            return url;
        }
        try {
            // With boe on, an empty or null URL yields null; with boe off, the URL comes back
            // untouched, even when empty.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // Only the path and the encoded query are kept; the scheme becomes http and the
            // authority is replaced, so a port or fragment is dropped.
            Uri parsed = Uri.parse(url.trim());
            Uri.Builder ub = new Uri.Builder();
            ub.scheme("http");
            ub.encodedPath(parsed.getPath());
            ub.encodedAuthority("staging.api-host.example");
            ub.encodedQuery(parsed.getEncodedQuery());
            url = ub.build().toString();
        } catch (Throwable t) {
            // ignore
        }
        // A parse failure leaves the caller's URL as it was.
        return url;
    }

    private static String replaceQueryParam(String url, String paramName, String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return url;
        }
        return url.replaceAll("(" + paramName + "=[^&]*)", paramName + "=" + paramValue);
    }

    public static String appendVersionParams(String url) {
        StringBuilder sb = new StringBuilder(url);

        if (sb.toString().indexOf('?') < 0) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        // LinkedHashMap keeps the three parameters in insertion order in the encoded string.
        Map<String, String> params = new LinkedHashMap();
        params.put("luckycat_version_name", "1.0.2");
        params.put("luckycat_version_code", "102001");
        params.put("status_bar_height", String.valueOf(AppHolder.InstanceHolder.getInstance().getStatusBarHeight()));
        List<Pair<String, String>> paramsList = new ArrayList();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsList.add(new Pair(entry.getKey(), entry.getValue()));
        }

        sb.append(Codec.encodeParams(paramsList, "UTF-8"));
        return sb.toString();
    }
}
