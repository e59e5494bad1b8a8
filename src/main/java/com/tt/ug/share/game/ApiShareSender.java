package com.tt.ug.share.game;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 通过微信 API 直接发送分享数据的实现
 */
public final class ApiShareSender implements ShareSender {

    @Override
    public void send(final Context context, final IWXAPI api,
            final ShareContent content, final SendMessageToWX.Req req) {
        api.sendReq(req);
    }
}
