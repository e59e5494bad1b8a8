/*
 * Opens the browser from polaris URLs and checks how query parameters shape the title bar, the
 * back button, the status bar and the back behaviour. open wraps a fixed page address in the url
 * parameter, appends the test's query, turns the URI into an intent through BrowserIntentFactory
 * and runs setup. webView takes the WebView from the browser fragment by its tag.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;
import com.tt.ug.share.game.BrowserIntentFactory;
import com.tt.ug.share.game.LuckyCatConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** How the page's look and its back button follow the polaris URL's settings. */
@RunWith(RobolectricTestRunner.class)
public class PolarisBrowserExtrasTest {

    private static ActivityController<PolarisBrowserActivity> open(String query) {
        // Uri.encode keeps the inner address's own query apart from the polaris query, so the page
        // loads with x=1 intact, as the first assert checks.
        Uri polaris = Uri.parse("polaris://polaris?url=" + Uri.encode("https://page.example/a?x=1") + query);
        Intent intent = BrowserIntentFactory.createBrowserIntent(RuntimeEnvironment.getApplication(), polaris);
        return Robolectric.buildActivity(PolarisBrowserActivity.class, intent).setup();
    }

    private static WebView webView(PolarisBrowserActivity activity) {
        return (WebView) activity.getSupportFragmentManager().findFragmentByTag(LuckyCatConstants.BROWSER_FRAGMENT_TAG).getView();
    }

    @Test
    public void urlSettingsShapeTheBarAndTheBackButton() {
        PolarisBrowserActivity activity = open("&title=Rules&back_button_icon=close&back_button_position=bottom_right"
                + "&back_button_color=white&hide_status_bar=1").get();
        assertEquals("https://page.example/a?x=1", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.polaris_title_bar).getVisibility());
        assertEquals("Rules", ((TextView) activity.findViewById(R.id.polaris_title)).getText().toString());
        TextView back = (TextView) activity.findViewById(R.id.polaris_back);
        // The close icon turns the back button's text into the close string, and white becomes the
        // opaque colour 0xFFFFFFFF.
        assertEquals(activity.getString(R.string.polaris_browser_close), back.getText().toString());
        assertEquals(0xFFFFFFFF, back.getCurrentTextColor());
        // bottom_right becomes BOTTOM and RIGHT gravity within the FrameLayout.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) back.getLayoutParams()).gravity);
        // hide_status_bar=1 adds FLAG_FULLSCREEN to the window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        activity = open("&status_bar_background=black&status_bar_color=white&back_button_icon=down_arrow").get();
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        assertEquals(activity.getString(R.string.polaris_browser_down), ((TextView) activity.findViewById(R.id.polaris_back)).getText().toString());
        // down_arrow also sets the transition type extra on the intent to TRANS_TYPE_DOWN.
        assertEquals(LuckyCatConstants.TRANS_TYPE_DOWN, activity.getIntent().getIntExtra(LuckyCatConstants.ACTIVITY_TRANS_TYPE, 0));
    }

    @Test
    public void backWalksThePagesHistoryUnlessTheUrlDisablesIt() {
        // bundle_user_webview_title=1 lets the page's own title fill the bar.
        PolarisBrowserActivity activity = open("&bundle_user_webview_title=1").get();
        WebView webView = webView(activity);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page title");
        assertEquals("Page title", ((TextView) activity.findViewById(R.id.polaris_title)).getText().toString());
        shadowOf(webView).setCanGoBack(true);
        // While the WebView has history, the back button goes back inside it and the activity
        // stays open. Once history is empty, back finishes the activity.
        activity.findViewById(R.id.polaris_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // back_button_disable_history ignores the WebView's history, so back finishes at once. A
        // fixed title also wins over the page's title.
        activity = open("&back_button_disable_history=1&title=Fixed").get();
        webView = webView(activity);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page title");
        assertEquals("Fixed", ((TextView) activity.findViewById(R.id.polaris_title)).getText().toString());
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
