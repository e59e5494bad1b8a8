package com.tt.ug.share.game;

/**
 * 分享渠道定义
 */

public interface ShareHandler {

    /**
     * 渠道是否可用
     */
    boolean isEnabled();

    /**
     * 是否可以分享该内容
     */
    boolean canShare(ShareContent content);
}
