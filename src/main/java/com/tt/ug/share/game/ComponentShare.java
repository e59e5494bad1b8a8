/*
 * Builds an explicit send intent aimed at one channel's share activity, with text and link plus
 * optional image streams, then starts it and records the share only if the launch succeeds. It
 * uses no SDK: the target component is chosen by channel from fixed class names.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Sends the share straight to the channel app's share screen (no SDK): the text and link, and the
 * given files as streams. False when the app cannot take it.
 */
public final class ComponentShare {
    public static boolean share(Context context, ShareChannel channel, ShareContent content) {
        return share(context, channel, content, null);
    }

    public static boolean share(Context context, ShareChannel channel, ShareContent content, ArrayList<Uri> files) {
        if (context == null || channel == null || content == null) {
            return false;
        }
        // Null or empty files means a plain-text share. One file goes as a single stream, and two
        // or more go as a list with ACTION_SEND_MULTIPLE.
        boolean hasFiles = files != null && !files.isEmpty();
        Intent intent = new Intent(hasFiles && files.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(hasFiles ? "image/*" : "text/plain");
        intent.setClassName(ShareHelper.packageNameOf(channel), componentOf(channel));
        // An empty text falls back to the title. EXTRA_TEXT is then the text alone, the url alone,
        // or both joined by a space, so text "Hi" and url "U" give "Hi U".
        String text = TextUtils.isEmpty(content.text) ? content.title : content.text;
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? content.url
                : TextUtils.isEmpty(content.url) ? text : text + " " + content.url);
        if (hasFiles && files.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        } else if (hasFiles) {
            intent.putExtra(Intent.EXTRA_STREAM, files.get(0));
        }
        // Lets the target app read the content URIs it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            Logger.error(t.toString());
            return false;
        }
        // This is reached only when startActivity did not throw. A failed launch returns false
        // without recording the share.
        ShareHelper.shareContent(content);
        return true;
    }

    /**
     * WX and WX_TIMELINE each have their own screen. Every other channel, including QZONE, maps to
     * the same JumpActivity.
     */
    private static String componentOf(ShareChannel channel) {
        switch (channel) {
            case WX:
                return "com.tencent.mm.ui.tools.ShareImgUI";
            case WX_TIMELINE:
                return "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            default:
                return "com.tencent.mobileqq.activity.JumpActivity";
        }
    }
}
