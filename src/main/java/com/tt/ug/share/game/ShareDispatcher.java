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
     * 检查传入分享数据是否满足分享条件
     */
    boolean checkShare(ShareContent content);
}
