package com.tt.ug.share.game;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具类。
 */
public final class ToastUtils {

    /**
     * This is false by default, so debug toasts stay hidden until it is set.
     */
    public static boolean debugToast;

    public static void showDebugToast(String message) {
        if (debugToast) {
            // This needs the tracker context to be set. Like any Toast, it must be called from a
            // thread with a Looper.
            Toast.makeText(ActivityVisibilityTracker.InstanceHolder.getInstance().context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展示系统弹窗。
     *
     * @param context 应用上下文。
     * @param message   提示文本。
     * @implNote 展示逻辑：
     * 1. 如果调用了设置的自定义样式的 Toast 接口，且接口返回为 true，则不做任何事。
     * 2. 如果调用了设置的自定义样式的 Toast 接口，且接口返回为 false，则走 3；如果没有
     * 调用设置的自定义样式的 Toast 接口，则往下走。
     * 3. 如果在 {@link ShareFactory} 中设置了 Toast 样式，则按此样式弹窗；如果没设置，则
     * 不弹窗。
     */
    public static void showToast(Context context, int message) {
        // A null context shows nothing and does not reach either factory.
        if (context == null) {
            return;
        }
        final ShareManager manager = ShareManager.ShareHolder.getInstance();
        // The manager's factory returning true ends the call. Returning false or having no factory
        // falls back to the ShareFactory UI config.
        if (manager.shareUiFactory != null && manager.shareUiFactory.showToast(context, message)) {
            return;
        }
        // With no UI config either, no toast is shown.
        ShareUiFactory uiConfig = ShareFactory.getUiConfig();
        if (uiConfig != null) {
            uiConfig.showToast(context, message);
        }
    }

    /**
     * 展示系统弹窗。
     *
     * @param context 应用上下文。
     * @param message   提示文本。
     * @implNote 展示逻辑：
     * 1. 如果调用了设置的自定义样式的 Toast 接口，且接口返回为 true，则不做任何事。
     * 2. 如果调用了设置的自定义样式的 Toast 接口，且接口返回为 false，则走 3；如果没有
     * 调用设置的自定义样式的 Toast 接口，则往下走。
     * 3. 如果在 {@link ShareFactory} 中设置了 Toast 样式，则按此样式弹窗；如果没设置，则
     * 不弹窗。
     */
    public static void showToastWithIcon(Context context, int message, int icon) {
        if (context == null) {
            return;
        }
        final ShareManager manager = ShareManager.ShareHolder.getInstance();
        // This follows the same fallback order as showToast, with the icon passed through.
        if (manager.shareUiFactory != null && manager.shareUiFactory.showToastWithIcon(context, message, icon)) {
            return;
        }
        ShareUiFactory uiConfig = ShareFactory.getUiConfig();
        if (uiConfig != null) {
            uiConfig.showToastWithIcon(context, message, icon);
        }
    }
}
