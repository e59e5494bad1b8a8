/*
 * Recognises polaris-style deep links and reads or swaps the web URL carried in their url query
 * parameter.
 */
package com.tt.ug.share.game;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Polaris URLs: polaris://polaris?url=..., sslocal://polaris?url=... or polaris&lt;aid&gt;://polaris?url=...,
 * which carry the page's web URL in their url parameter.
 */
public final class PolarisUrlUtils {
    private PolarisUrlUtils() {
    }

    public static boolean isPolarisScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || !LuckyCatConstants.POLARIS_HOST.equals(uri.getHost())) {
            return false;
        }
        // A prefix match, so a scheme with an app id appended still counts; sslocal must match
        // exactly.
        return scheme.startsWith(LuckyCatConstants.POLARIS_SCHEME) || scheme.equals(LuckyCatConstants.SSLOCAL_SCHEME);
    }

    public static boolean isH5Url(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String extractUrl(Uri uri) {
        return uri.getQueryParameter(LuckyCatConstants.URL_PARAM);
    }

    /** The polaris URL with its url parameter replaced by newInner. */
    public static String replaceUrl(String url, String newInner) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        // Every parameter is copied back in order, repeated values included. Each value of the url
        // parameter becomes newInner, so ?a=1&url=x gives ?a=1&url=newInner, and a link without
        // url stays without it.
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, LuckyCatConstants.URL_PARAM.equals(name) ? newInner : value);
            }
        }
        return builder.build().toString();
    }

    /** "1" and "true" are true. */
    public static boolean toBoolean(String value) {
        // A null value is false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
