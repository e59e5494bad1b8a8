/*
 * Wraps the system ClipboardManager. copyToClipboard replaces the primary clip with a labelled
 * plain-text clip. getClipboardText reads the first item of the primary clip back as a String and
 * returns an empty string whenever there is nothing readable.
 */
package com.tt.ug.share.game;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板工具类
 */
public final class ClipboardHelper {
    /**
     * 复制文本到剪切板
     *
     * @param context       上下文
     * @param label         标题
     * @param textToCopyVal 正文
     */
    public static void copyToClipboard(Context context, CharSequence label, CharSequence textToCopyVal) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever was on the clipboard before.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, textToCopyVal));
    }

    /**
     * 获取剪切板中的文本
     *
     * @return 如果剪切板中不存在文本则返回""
     */
    public static String getClipboardText(Context context) {
        String copyStr = "";
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) return copyStr;
        try {
            // Only clips described as plain text or HTML are read; for other types, or when there
            // is no clip, the empty default is returned.
            if (clipboardManager.hasPrimaryClip() &&
                    (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    || clipboardManager.getPrimaryClipDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_HTML))) {
                ClipData cdText = clipboardManager.getPrimaryClip();
                // Only the first item is read, and any later items of a multi-item clip are
                // ignored.
                ClipData.Item item = cdText.getItemAt(0);
                if (item.getText() == null) {
                    return copyStr;
                }
                CharSequence text = item.getText();
                if (text == null) {
                    return copyStr;
                }
                copyStr = text.toString();
            }

        } catch (Throwable e) {
            // Any failure while reading, including a clip with no item 0, is logged and the empty
            // string is returned.
            Logger.error(e.toString());
        }
        return copyStr;
    }
}
