/*
 * Opens a link in PolarisBrowserActivity. openPolarisUrl sorts the link into the polaris scheme or
 * a web address, and both pass through resolveUrl, which lets AppHolder's buildUrl rewrite the
 * page address. For a polaris link, BrowserIntentFactory builds the whole intent; for a web
 * address, the intent is built here and given the same style extras. Links of any other kind are
 * ignored without error.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.impl.browser.PolarisBrowserActivity;

/**
 * @Description 各种类型的URL统一处理
 */
public final class PolarisUrlOpener {

    /**
     * 所有类型的url处理
     * <p>
     * 有多少类型通过这个入口的，这里就有多少个类的跳转
     */
    public static void openPolarisUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Logger.info("===========start polaris===========");
        // Polaris links carry the real page in a query parameter, so the whole intent comes from
        // BrowserIntentFactory. A null intent, for example one with no url parameter, means
        // nothing is opened.
        if (PolarisUrlUtils.isPolarisScheme(url)) {
            Logger.info("handle polaris url : " + url);
            Uri originUri = Uri.parse(resolveUrl(url));
            Logger.error("polaris", "handle url : " + originUri.toString());
            Intent intent = BrowserIntentFactory.createBrowserIntent(context, originUri);
            if (intent != null) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if (PolarisUrlUtils.isH5Url(url)) {
            Uri originUri = Uri.parse(resolveUrl(url));
            Logger.error("polaris", "handle h5 url : " + originUri.toString());
            // A web address is itself the page, so it becomes the intent data directly and its own
            // query parameters supply the style extras.
            Intent intent = new Intent(context, PolarisBrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(originUri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            BrowserIntentFactory.applyUrlParams(intent, originUri);
            context.startActivity(intent);
        }
    }


    /**
     * Description：最终解析处理各类型url
     * 返回处理后的url
     */
    private static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri originUri = Uri.parse(url);
        boolean isHttpUrl = PolarisUrlUtils.isH5Url(url);
        if (!isHttpUrl && !PolarisUrlUtils.isPolarisScheme(url)) {
            return url;
        }
        // For a polaris link, the inner page address is extracted, rewritten by buildUrl, and put
        // back into the outer link with replaceUrl. A web address is rewritten as a whole.
        String parseUrl = isHttpUrl ? url : PolarisUrlUtils.extractUrl(originUri);
        parseUrl = AppHolder.InstanceHolder.getInstance().buildUrl(parseUrl);
        return isHttpUrl ? parseUrl : PolarisUrlUtils.replaceUrl(url, parseUrl);
    }

}
