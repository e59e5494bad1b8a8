/*
 * Configures an Activity's status bar from a Builder: color, light or dark icons, full-screen
 * layout and top padding for the content view. The constructor copies the Builder's choices into
 * public fields. The private apply methods then set the window's status bar color, take icon
 * darkness either from darkIcons or, with autoDarkIcons, from a fixed set of known colors, and pad
 * the last child of the content root by the status bar height. statusBarEnabled is static and
 * public, so every instance and setLightStatusBar share its value.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ug.product.luckycat.R;

public final class StatusBarHelper {

    /**
     * 是否使用状态栏
     */
    public static boolean statusBarEnabled = true;
    public Activity activity;
    public boolean fullScreen;
    public boolean addTopPadding;
    public View contentView;
    // 状态栏高度缓存
    public int statusBarHeight;
    /**
     * 状态栏颜色
     */
    public int statusBarColor;
    public boolean darkIcons;
    // 为true时根据状态栏颜色自动设置图标颜色
    public boolean autoDarkIcons;
    public StatusBarHelper(Activity activity, Builder builder) {
        this.activity = activity;
        this.statusBarColor = builder.statusBarColor;
        this.fullScreen = builder.fullScreen;
        this.addTopPadding = builder.addTopPadding;
        this.darkIcons = builder.darkIcons;
        this.autoDarkIcons = builder.autoDarkIcons;
        // This only switches the shared flag on, so a Builder with useStatusBar false leaves
        // whatever value the flag already had.
        if (builder.useStatusBar) {
            enableStatusBar();
        }
    }

    /**
     * 开启状态栏
     */
    private static void enableStatusBar() {
        statusBarEnabled = true;
    }

    public static int getStatusBarHeight(Context context, boolean usePxUnit) {
        int statusBarHeight = 0;
        // This reads the platform's status_bar_height dimension by name, where 0 means the
        // resource was not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            if (usePxUnit) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } else {
                // dp mode divides the raw dimension by screen density, so 72px at density 3.0
                // gives 24.
                statusBarHeight = (int) (context.getResources().getDimension(resId)
                        / context.getResources().getDisplayMetrics().density);
            }
        }
        // 获取状态栏高度失败的情况下给个默认值
        int defStatusBarH = usePxUnit ? (int) ShareUiUtils.dpToPx(context, 25f) : 25;
        // When the lookup fails or gives 0, 25dp is used instead, converted to pixels in px mode.
        if (statusBarHeight == 0) {
            statusBarHeight = defStatusBarH;
        }
        return statusBarHeight;
    }

    public static void setLightStatusBar(Window window, boolean lightBg) {
        // The light status bar flag exists only from Android M (API 23), so older versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!statusBarEnabled) {
            return;
        }

        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // Only the light status bar bit is set or cleared, and other system UI flags on the decor
        // view are kept. A light background means dark icons.
        if (lightBg) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        // 小米单独处理
        if (MiuiStatusBarHelper.isMiui()) {
            MiuiStatusBarHelper.setDarkStatusBarMiui(lightBg, window);
        }
    }

    private void applyStatusBar() {
        // Window.setStatusBarColor needs Lollipop (API 21).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (statusBarEnabled) {
            setStatusBarColor(this.statusBarColor);
            // With autoDarkIcons, setStatusBarColor has already chosen icon darkness from the
            // color, so darkIcons is not applied on top of it.
            if (!autoDarkIcons) {
                setDarkIcons(darkIcons);
            }

            if (fullScreen) {
                // This sets the visibility to exactly LAYOUT_FULLSCREEN, replacing the flags
                // written by setDarkIcons just before, and the content then draws under the status
                // bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            // With the status bar disabled, the window stops drawing the system bar background
            // itself.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    private void applyContentPadding() {
        if (!fullScreen) {
            return;
        }
        ViewGroup contentRoot = activity.findViewById(android.R.id.content);
        if (null == contentRoot) {
            return;
        }
        // The last child of the content root receives the padding. With an empty root,
        // getChildAt(-1) returns null and applyPadding does nothing.
        contentView = contentRoot.getChildAt(contentRoot.getChildCount() - 1);
        applyPadding(addTopPadding);
    }

    private int getCachedStatusBarHeight() {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        statusBarHeight = getStatusBarHeight(activity, true);
        return statusBarHeight;
    }

    private void applyPadding(boolean addTopPadding) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (statusBarEnabled && contentView != null) {
            // Only top padding is set, and any left, right or bottom padding the view had is reset
            // to 0.
            int topPadding = addTopPadding ? getCachedStatusBarHeight() : 0;
            contentView.setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (!statusBarEnabled) {
            return;
        }

        // The color is stored before applyDarkIcons runs, so the automatic choice looks at the new
        // color.
        this.statusBarColor = color;
        applyDarkIcons();
        activity.getWindow().setStatusBarColor(color);
    }

    private void applyDarkIcons() {
        if (!autoDarkIcons) {
            return;
        }
        Resources res = activity.getResources();
        // Black, gallery, red and transparent resources get light icons, and white gets dark
        // icons. Any other color leaves the icons as they were.
        if (statusBarColor == res.getColor(R.color.polaris_status_bar_color_black)
                || statusBarColor == res.getColor(R.color.polaris_status_bar_color_gallery)
                || statusBarColor == res.getColor(R.color.polaris_status_bar_color_red)
                || statusBarColor == res.getColor(R.color.polaris_status_bar_color_transparent)) {
            setDarkIcons(false);
        } else if (statusBarColor == res.getColor(R.color.polaris_status_bar_color_white)) {
            setDarkIcons(true);
        }
    }

    public final void setDarkIcons(boolean use) {
        // Dark icons correspond to the light-status-bar flag, so use=true passes true to
        // setLightStatusBar.
        setLightStatusBar(activity.getWindow(), use);
    }

    public static final class Builder {
        /**
         * 默认状态栏颜色：白色
         */
        int statusBarColor = AppHolder.InstanceHolder.getInstance().context.getResources().getColor(R.color.polaris_status_bar_color_white);
        /**
         * 是否全屏
         */
        public boolean fullScreen = false;
        /**
         * 是否在全屏情况下，设置布局顶部padding
         */
        boolean addTopPadding = false;
        /**
         * 是否使用深色状态栏图标
         */
        public boolean darkIcons = false;
        /**
         * 是否根据状态栏颜色自动设置图标颜色
         */
        boolean autoDarkIcons = false;
        /**
         * 是否默认显示状态栏
         */
        boolean useStatusBar = true;

        public Builder() {
        }

        public final Builder colorRes(@ColorRes int colorRes) {
            // The color resource is resolved at once with AppHolder's context, not an Activity's
            // theme.
            this.statusBarColor = AppHolder.InstanceHolder.getInstance().context.getResources().getColor(colorRes);
            return this;
        }

        private Builder enableFullScreen() {
            this.fullScreen = true;
            return this;
        }

        private Builder setDarkIcons(boolean darkIcon) {
            this.darkIcons = darkIcon;
            return this;
        }
    }
}
