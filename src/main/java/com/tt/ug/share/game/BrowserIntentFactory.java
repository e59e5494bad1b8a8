/*
 * Turns a polaris-style deep link into an Intent for PolarisBrowserActivity. createBrowserIntent
 * takes the page address from the url query parameter, sets it as the intent data and copies a few
 * flags. It then hands the same Uri to applyUrlParams, which maps page-style query parameters
 * (back button, status bar, bar hiding, title) onto intent extras under the LuckyCatConstants
 * keys. applyUrlParams is public, so a caller that builds its own intent for a plain web address
 * can add the same extras. Query parameters that are absent or empty add no extra.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.impl.browser.PolarisBrowserActivity;

import java.net.URLDecoder;

/**
 * @Description 构造PolarisBrowserActivity页面跳转Intent
 */
public final class BrowserIntentFactory {

    /**
     * 构造PolarisBrowserActivity页面跳转Intent
     *
     * @return 缺少url参数或解析失败时返回null
     */
    public static Intent createBrowserIntent(Context context, Uri originUri) {
        // A null Uri yields null, so callers must check the result before starting an activity.
        if (originUri == null) {
            return null;
        }
        // Any exception inside, such as URLDecoder rejecting a malformed percent escape, is caught
        // and turns into a null result.
        try {
            Intent intent = new Intent(context, PolarisBrowserActivity.class);
            final String url = originUri.getQueryParameter(LuckyCatConstants.URL_PARAM);
            // Without a url parameter there is no page to open, so no intent is produced.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // Both flags are put as extras only when true, so a false value and an absent
            // parameter look the same to the receiving activity.
            boolean hideMore = PolarisUrlUtils.toBoolean(originUri.getQueryParameter(LuckyCatConstants.HIDE_MORE));
            boolean showWebTitle = PolarisUrlUtils.toBoolean(originUri.getQueryParameter(LuckyCatConstants.BUNDLE_WEBVIEW_TITLE));
            intent.setData(Uri.parse(URLDecoder.decode(url, "UTF-8")));
            if (showWebTitle) {
                intent.putExtra(LuckyCatConstants.BUNDLE_WEBVIEW_TITLE, showWebTitle);
            }
            if (hideMore) {
                intent.putExtra(LuckyCatConstants.HIDE_MORE, hideMore);
            }
            String title = originUri.getQueryParameter(LuckyCatConstants.TITLE);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(LuckyCatConstants.TITLE, title);
            }
            // applyUrlParams writes the title extra again from the same parameter, so the value
            // stays the same.
            applyUrlParams(intent, originUri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    public static void applyUrlParams(Intent intent, Uri originUri) {
        if (originUri == null) {
            return;
        }
        // All parameters are read up front because the back-button icon and position are needed
        // again at the end to choose the transition.
        String backButtonColor = originUri.getQueryParameter(LuckyCatConstants.BACK_BUTTON_COLOR);
        String backButtonIcon = originUri.getQueryParameter(LuckyCatConstants.BACK_BUTTON_ICON);
        String backButtonPosition = originUri.getQueryParameter(LuckyCatConstants.BACK_BUTTON_POSITION);
        String backButtonDisableHistory = originUri.getQueryParameter(LuckyCatConstants.BACK_BUTTON_DISABLE_HISTORY);
        String hideBar = originUri.getQueryParameter("hide_bar");
        String hideBackButton = originUri.getQueryParameter(LuckyCatConstants.HIDE_BACK_BTN);
        String hideNavigationBar = originUri.getQueryParameter("hide_nav_bar");
        String title = originUri.getQueryParameter(LuckyCatConstants.TITLE);
        // The title is set here too, so the web-address path, which skips createBrowserIntent,
        // still gets it.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(LuckyCatConstants.TITLE, title);
        }

        {
            //状态栏相关
            String statusBarColor = originUri.getQueryParameter(LuckyCatConstants.STATUS_BAR_COLOR);
            String statusBarBackground = originUri.getQueryParameter(LuckyCatConstants.STATUS_BAR_BACKGROUND);
            String hideStatusBar = originUri.getQueryParameter(LuckyCatConstants.HIDE_STATUS_BAR);
            if (!TextUtils.isEmpty(backButtonColor)) {
                intent.putExtra(LuckyCatConstants.BACK_BUTTON_COLOR, backButtonColor);
            }

            if (!TextUtils.isEmpty(backButtonIcon)) {
                intent.putExtra(LuckyCatConstants.BACK_BUTTON_ICON, backButtonIcon);
            }
            if (!TextUtils.isEmpty(backButtonPosition)) {
                intent.putExtra(LuckyCatConstants.BACK_BUTTON_POSITION, backButtonPosition);
            }

            if (!TextUtils.isEmpty(statusBarColor)) {
                intent.putExtra(LuckyCatConstants.STATUS_BAR_COLOR, statusBarColor);
            }
            if (!TextUtils.isEmpty(statusBarBackground)) {
                intent.putExtra(LuckyCatConstants.STATUS_BAR_BACKGROUND, statusBarBackground);
            }
            // hide_status_bar is parsed as an integer. Any positive number puts true, while 0,
            // negatives or non-numeric text put no extra at all; non-numeric text only prints a
            // stack trace and falls back to 0. For example, 1 gives true and yes gives nothing.
            if (!TextUtils.isEmpty(hideStatusBar)) {
                int hideStatusValue = 0;
                try {
                    hideStatusValue = Integer.parseInt(hideStatusBar);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (hideStatusValue > 0) {
                    intent.putExtra(LuckyCatConstants.HIDE_STATUS_BAR, true);
                }
            }

        }

        {
            // Unlike hide_status_bar, an extra is always put once the parameter is present, so a
            // non-positive or unparsable value is sent as an explicit false.
            if (!TextUtils.isEmpty(backButtonDisableHistory)) {
                int disableHistoryVal = 0;
                try {
                    disableHistoryVal = Integer.parseInt(backButtonDisableHistory);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intent.putExtra(LuckyCatConstants.BACK_BUTTON_DISABLE_HISTORY, disableHistoryVal > 0);
            }

            // hide_bar and hide_nav_bar both write KEY_HIDE_BAR. When both are given, the
            // hide_nav_bar block runs later and its value is the one kept.
            if (!TextUtils.isEmpty(hideBar)) {
                int hideBarValue = 0;
                try {
                    hideBarValue = Integer.parseInt(hideBar);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intent.putExtra(LuckyCatConstants.KEY_HIDE_BAR, hideBarValue > 0);
            }
        }

        {
            // This follows the same integer rule: a positive value is true, and anything else is
            // an explicit false.
            if (!TextUtils.isEmpty(hideBackButton)) {
                int hideBackButtonValue = 0;
                try {
                    hideBackButtonValue = Integer.parseInt(hideBackButton);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intent.putExtra(LuckyCatConstants.HIDE_BACK_BTN, hideBackButtonValue > 0);
            }

            if (!TextUtils.isEmpty(hideNavigationBar)) {
                int hideNavigationBarVal = 0;
                try {
                    hideNavigationBarVal = Integer.parseInt(hideNavigationBar);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intent.putExtra(LuckyCatConstants.KEY_HIDE_BAR, hideNavigationBarVal > 0);
            }
        }

        //返回按钮为down_arrow或close且位于顶部时，设置转场类型
        if ((LuckyCatConstants.DOWN_ARROW.equals(backButtonIcon)
                || LuckyCatConstants.CLOSE.equals(backButtonIcon))
                && (LuckyCatConstants.TOP_LEFT.equals(backButtonPosition) || LuckyCatConstants.TOP_RIGHT.equals(backButtonPosition) || TextUtils.isEmpty(backButtonPosition))
                ) {
            // The downward transition is chosen only for a down_arrow or close icon positioned
            // top_left or top_right, or with no position given. A bottom position or any other
            // icon puts no transition extra.
            intent.putExtra(LuckyCatConstants.ACTIVITY_TRANS_TYPE, LuckyCatConstants.TRANS_TYPE_DOWN);
        }
    }
}
