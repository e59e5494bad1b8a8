/*
 * Describes the WeChat share channel to the share framework: its icon, localized name, target
 * package and a factory for WeChatChannel. getChannelHandler returns null, so no activity-result
 * handler is supplied.
 */
package com.tt.ug.share.game;

import android.content.Context;

import com.bytedance.ug.product.luckycat.R;

public class WeChatChannelProvider implements ChannelProvider {
    public static final String PACKAGE_NAME = "com.tencent.mm";

    private Context mContext;

    public WeChatChannelProvider(Context context) {
        mContext = context;
    }

    /**
     * Builds a new channel on each call, using the context passed in rather than the one given to
     * the constructor.
     */
    @Override
    public ShareDispatcher getChannel(Context context) {
        return new WeChatChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_weixin;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_weixin_share);
    }

    @Override
    public ActivityResultHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
