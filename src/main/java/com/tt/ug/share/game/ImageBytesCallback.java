package com.tt.ug.share.game;

/**
 * Bitmap 转字节数组回调接口
 */
public interface ImageBytesCallback {

    /**
     * 字节加载完成回调
     *
     * @param bytes 图片字节数组（失败时为 null）
     */
    void onBytesLoaded(byte[] bytes);
}
