/*
 * Describes the Qzone share channel: its icon, label, package and activity-result handler. Each
 * getChannel call builds a new QzoneShareChannel with the context given to that call.
 */
package com.tt.ug.share.game;

import android.content.Context;

import com.bytedance.ug.product.luckycat.R;

public class QzoneChannelProvider
implements ChannelProvider {
    /**
     * Used only to look up the label string in getChannelName.
     */
    private Context mContext;
    public static final String PACKAGE_NAME = "com.tencent.mobileqq";

    public QzoneChannelProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public ShareDispatcher getChannel(Context context) {
        return new QzoneShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_qzone;
    }

    @Override
    public String getChannelName() {
        return this.mContext.getString(R.string.share_sdk_action_qzone_share);
    }

    @Override
    public ActivityResultHandler getChannelHandler() {
        return new QzoneChannelResultHandler();
    }

    @Override
    public String getPackageName() {
        // Returns the same package as the QQ provider, written as a literal.
        return "com.tencent.mobileqq";
    }
}
