package com.tt.ug.share.game;

/**
 * 分享发送器工厂
 */
public final class ShareSenderFactory {

    /**
     * 根据分享模式创建发送器
     *
     * @param shareMode 分享模式
     * @return 对应的分享发送器
     */
    public static ShareSender createSender(ShareMode shareMode) {
        if (shareMode == null) {
            shareMode = ShareMode.NORMAL;
        }
        switch (shareMode) {
            case SHARE_WITH_OTHER_KEY:
                return new IntentShareSender();
            case SHARE_WITH_COMPONENT:
            case SHARE_WITH_COMPONET_OPTIMIZE:
                return new FileShareSender();
            default:
                return new ApiShareSender();
        }
    }
}
