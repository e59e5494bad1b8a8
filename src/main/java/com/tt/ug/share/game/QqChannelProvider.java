/*
 * Describes the QQ share channel: its icon, label, package and activity-result handler. Each
 * getChannel call builds a new QqShareChannel with the context passed to that call.
 */
package com.tt.ug.share.game;

import android.content.Context;

import com.bytedance.ug.product.luckycat.R;

public class QqChannelProvider
implements ChannelProvider {
    /**
     * Used only to look up the label string in getChannelName.
     */
    private Context mContext;
    public static final String PACKAGE_NAME = "com.tencent.mobileqq";

    public QqChannelProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public ShareDispatcher getChannel(Context context) {
        return new QqShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_qq;
    }

    @Override
    public String getChannelName() {
        return this.mContext.getString(R.string.share_sdk_action_qq_share);
    }

    @Override
    public ActivityResultHandler getChannelHandler() {
        return new QqChannelResultHandler();
    }

    @Override
    public String getPackageName() {
        // Returns the same value as PACKAGE_NAME, written as a literal.
        return "com.tencent.mobileqq";
    }
}
