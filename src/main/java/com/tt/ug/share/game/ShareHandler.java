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
     * 分享该内容，失败时返回 false
     */
    boolean share(ShareContent content);
}
