/*
 * Detects the MIUI system and toggles its dark status-bar icon flag through reflection. isMiui
 * looks for the miui.os.Build class and caches the answer in two static fields, and
 * StatusBarHelper calls setDarkStatusBarMiui behind an isMiui check.
 */
package com.tt.ug.share.game;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米状态栏帮助类
 */
public final class MiuiStatusBarHelper {
    private static boolean miui = false;
    private static boolean checked = false;

    /**
     * 是否为小米
     */
    public static boolean isMiui() {
        // checked is set even when the lookup fails, so the class search is not repeated after the
        // first completed check.
        if (!checked) {
            try {
                Class<?> buildDef = Class.forName("miui.os.Build");
                if (null != buildDef)
                    miui = true;
            } catch (Exception e) {
                miui = false;
            }
            checked = true;
        }
        return miui;
    }

    /**
     * 设置小米状态栏的深色模式标志
     */
    public static void setDarkStatusBarMiui(boolean light, Window window) {
        try {
            Class<?> clazz = window.getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With the dark-mode flag as the mask, passing
            // the flag sets only that bit and passing 0 clears it. Reflection failures are printed
            // and ignored.
            setExtraFlags.invoke(window, light ? darkModeFlag : 0, darkModeFlag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
