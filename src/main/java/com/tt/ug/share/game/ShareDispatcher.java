package com.tt.ug.share.game;

/**
 * 渠道 分发器
 */

public interface ShareDispatcher {

    /**
     * 分享是否可用
     */
    boolean isAvailable();

    /**
     * 分发传入的分享数据并分享，失败时返回 false
     */
    boolean dispatch(ShareContent content);
}
