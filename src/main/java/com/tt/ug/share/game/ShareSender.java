package com.tt.ug.share.game;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享发送适配器接口
 */
public interface ShareSender {

    /**
     * 执行分享发送
     *
     * @param context 上下文
     * @param api 微信 API 实例
     * @param content 分享内容
     * @param req 微信分享请求体
     */
    void send(Context context, IWXAPI api,
            ShareContent content, SendMessageToWX.Req req);
}
