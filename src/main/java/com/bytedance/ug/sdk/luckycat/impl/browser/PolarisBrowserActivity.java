/*
 * Sets up the task page entirely from the launching Intent: the open and close animation, the
 * status bar, the title bar, the back button and the URL. The URL may first go through the host's
 * filter, and is then handed in a Bundle to a PolarisBrowserFragment found by a fixed tag. The
 * fragment reports page titles back through onReceivedTitle. The back button and the system back
 * key both step back through the WebView's history before closing the screen, unless the Intent
 * turns that off. The slide-from-bottom type is stored so that finish can play the matching exit
 * animation.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisNetworkConfig;
import com.tt.ug.share.game.ActivityVisibilityTracker;
import com.tt.ug.share.game.AppHolder;
import com.tt.ug.share.game.LuckyCatConstants;
import com.tt.ug.share.game.ChannelProvider;
import com.tt.ug.share.game.ShareFactory;
import com.tt.ug.share.game.StatusBarHelper;

/**
 * The lucky-cat task page: a title bar, a back button and the page (PolarisBrowserFragment), set
 * up from the URL and the extras that BrowserIntentFactory writes.
 */
public class PolarisBrowserActivity extends FragmentActivity {
    /**
     * Kept so that titles reported later by the page can replace the text.
     */
    private TextView titleView;
    private boolean useWebTitle;
    /**
     * When true, back presses ignore the WebView's history and close the screen at once.
     */
    private boolean disableHistory;
    /**
     * Stored so that finish, which runs long after onCreate, knows which exit animation to use.
     */
    private int transType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the extra is missing, the default type is used and no custom animation is played.
        transType = intent.getIntExtra(LuckyCatConstants.ACTIVITY_TRANS_TYPE, LuckyCatConstants.TRANS_TYPE_DEFAULT);
        if (transType == LuckyCatConstants.TRANS_TYPE_DOWN) {
            // Replaces the opening animation with a slide in from the bottom; the 0 means the
            // screen underneath gets no animation.
            overridePendingTransition(R.anim.share_sdk_slide_in_bottom, 0);
        }
        // This runs before the layout is set, so the window is already full screen or coloured
        // when the content appears.
        applyStatusBar(intent);
        setContentView(R.layout.polaris_activity_browser);

        boolean hideBar = intent.getBooleanExtra(LuckyCatConstants.KEY_HIDE_BAR, false);
        // GONE takes the bar out of the layout completely, so the page fills that space.
        findViewById(R.id.polaris_title_bar).setVisibility(hideBar ? View.GONE : View.VISIBLE);
        titleView = findViewById(R.id.polaris_title);
        // If there is no title extra, setText receives null and shows nothing until the page
        // supplies a title.
        titleView.setText(intent.getStringExtra(LuckyCatConstants.TITLE));
        useWebTitle = intent.getBooleanExtra(LuckyCatConstants.BUNDLE_WEBVIEW_TITLE, false);
        disableHistory = intent.getBooleanExtra(LuckyCatConstants.BACK_BUTTON_DISABLE_HISTORY, false);
        setUpBackButton(intent);

        // This only runs on a fresh start. After a recreation, the FragmentManager brings back the
        // fragment and its arguments under the same tag, so adding another would leave two.
        if (savedInstanceState == null) {
            String url = intent.getDataString();
            IPolarisNetworkConfig networkConfig = AppHolder.InstanceHolder.getInstance().networkConfig;
            // If no network config has been registered, the URL is used without filtering.
            String filtered = networkConfig == null ? null : networkConfig.filterUrlOnUIThread(this, url);
            Bundle args = new Bundle();
            // If the filter returns null or "", the original URL is used; any other result
            // replaces it.
            args.putString(LuckyCatConstants.BUNDLE_URL, TextUtils.isEmpty(filtered) ? url : filtered);
            PolarisBrowserFragment fragment = new PolarisBrowserFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.polaris_browser_container, fragment, LuckyCatConstants.BROWSER_FRAGMENT_TAG)
                    .commit();
        }
    }

    private void applyStatusBar(Intent intent) {
        // Full screen hides the status bar, so the colour and icon extras are not read at all.
        if (intent.getBooleanExtra(LuckyCatConstants.HIDE_STATUS_BAR, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        String background = intent.getStringExtra(LuckyCatConstants.STATUS_BAR_BACKGROUND);
        String iconColor = intent.getStringExtra(LuckyCatConstants.STATUS_BAR_COLOR);
        // If neither extra is given, the system's default status bar is left as it is.
        if (TextUtils.isEmpty(background) && TextUtils.isEmpty(iconColor)) {
            return;
        }
        StatusBarHelper.Builder builder = new StatusBarHelper.Builder();
        // A background value that matches none of these four sets no colour resource, so the
        // builder keeps its own default.
        if (LuckyCatConstants.BLACK.equals(background)) {
            builder.colorRes(R.color.polaris_status_bar_color_black);
        } else if ("gallery".equals(background)) {
            builder.colorRes(R.color.polaris_status_bar_color_gallery);
        } else if ("red".equals(background)) {
            builder.colorRes(R.color.polaris_status_bar_color_red);
        } else if ("transparent".equals(background)) {
            builder.colorRes(R.color.polaris_status_bar_color_transparent);
        }
        // Dark icons are used only when the icon colour equals BLACK; a missing or different value
        // sets false.
        builder.darkIcons = LuckyCatConstants.BLACK.equals(iconColor);
        StatusBarHelper helper = new StatusBarHelper(this, builder);
        // Window.setStatusBarColor only exists from Lollipop on. Older versions skip the colour
        // but still get the icon setting below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(helper.statusBarColor);
        }
        helper.setDarkIcons(helper.darkIcons);
    }

    private void setUpBackButton(Intent intent) {
        TextView back = findViewById(R.id.polaris_back);
        // The back button is hidden only when the extra is true; if it is missing, the button
        // shows.
        back.setVisibility(intent.getBooleanExtra(LuckyCatConstants.HIDE_BACK_BTN, false) ? View.GONE : View.VISIBLE);
        String icon = intent.getStringExtra(LuckyCatConstants.BACK_BUTTON_ICON);
        // Any other icon value, or none, keeps the text set in the layout.
        if (LuckyCatConstants.CLOSE.equals(icon)) {
            back.setText(R.string.polaris_browser_close);
        } else if (LuckyCatConstants.DOWN_ARROW.equals(icon)) {
            back.setText(R.string.polaris_browser_down);
        }
        String color = intent.getStringExtra(LuckyCatConstants.BACK_BUTTON_COLOR);
        if (LuckyCatConstants.WHITE.equals(color)) {
            back.setTextColor(getResources().getColor(R.color.polaris_status_bar_color_white));
        } else if (LuckyCatConstants.BLACK.equals(color)) {
            back.setTextColor(getResources().getColor(R.color.polaris_status_bar_color_black));
        }
        String position = intent.getStringExtra(LuckyCatConstants.BACK_BUTTON_POSITION);
        // Two flags decide the corner. For example, BOTTOM_RIGHT makes both true, giving
        // BOTTOM|RIGHT; TOP_RIGHT gives TOP|RIGHT; a missing or unknown value gives TOP|LEFT.
        boolean bottom = LuckyCatConstants.BOTTOM_LEFT.equals(position) || LuckyCatConstants.BOTTOM_RIGHT.equals(position);
        boolean right = LuckyCatConstants.TOP_RIGHT.equals(position) || LuckyCatConstants.BOTTOM_RIGHT.equals(position);
        // The cast depends on the button's parent in the layout being a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) back.getLayoutParams();
        params.gravity = (bottom ? Gravity.BOTTOM : Gravity.TOP) | (right ? Gravity.RIGHT : Gravity.LEFT);
        back.setLayoutParams(params);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through onBackPressed, so the on-screen button also steps back through
                // the page history first.
                onBackPressed();
            }
        });
    }

    /** The page's own title replaces the given one when the intent asks for it. */
    void onReceivedTitle(String title) {
        // An empty title from the page is ignored, so the title from the Intent stays.
        if (useWebTitle && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /** A QQ or Qzone share started from the page answers here: its channel's handler takes it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The provider is chosen by the channel that ActivityVisibilityTracker recorded. If there
        // is no provider or no handler, the result is handled only by super.
        ChannelProvider provider = ShareFactory.createProvider(ActivityVisibilityTracker.InstanceHolder.getInstance().currentChannel);
        if (provider != null && provider.getChannelHandler() != null) {
            provider.getChannelHandler().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Looked up by the same tag used when the fragment was added; it can be null if the
        // fragment has not been attached yet.
        PolarisBrowserFragment fragment = (PolarisBrowserFragment) getSupportFragmentManager()
                .findFragmentByTag(LuckyCatConstants.BROWSER_FRAGMENT_TAG);
        // goBack returns true when the WebView went back a page, so that back press is used up and
        // the screen stays open.
        if (!disableHistory && fragment != null && fragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Called after super.finish, so the slide down replaces the default closing animation.
        super.finish();
        if (transType == LuckyCatConstants.TRANS_TYPE_DOWN) {
            overridePendingTransition(0, R.anim.share_sdk_slide_out_bottom);
        }
    }
}
