/*
 * Turns a ShareContent into a WeChat SDK request and sends it, picking a builder by contentType.
 * share() checks the API, context and content, sets the scene field from the channel, then calls a
 * share* builder. Each builder either fails at once by setting errorCode and returning false, or
 * returns true and sends now or from a loading callback. On false, share() reports errorCode to
 * the content's listener; failures inside callbacks are reported there directly. api stays null
 * when no WeChat id is configured or registration fails.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatShareHandler implements ShareHandler {
    private IWXAPI api;
    private Context context;
    /**
     * Holds the code of the latest failure; builders overwrite it and share() reads it right
     * after, so it is only meaningful just after a false return.
     */
    private int errorCode = 10014;
    /**
     * Set by share() before any builder runs; async callbacks read this field when they fire, not
     * when they were scheduled.
     */
    private int scene;

    // 标题缩短为 0.5k，摘要缩短为 1k
    private static int titleMaxBytes = 500;
    /**
     * Static and non-final, so all instances share these limits; only shareWebpage applies them.
     */
    private static int descriptionMaxBytes = 1000;

    /**
     * context is kept even when no WeChat id is set, so share() still reaches its checks and
     * reports 10011.
     */
    public WeChatShareHandler(Context context) {
        this.context = context;

        String wechatId = ShareManager.ShareHolder.getInstance().getWechatId();
        // Without a configured id, api stays null, so isEnabled returns false and every share
        // fails with 10011.
        if (TextUtils.isEmpty(wechatId)) return;
        this.api = WXAPIFactory.createWXAPI(this.context, wechatId, true);

        // A failed registration also leaves api null rather than keeping an unregistered handle.
        if (!this.api.registerApp(wechatId)) this.api = null;
    }

    private boolean shareByType(ShareContent shareContent) {
        if (!isEnabled()) {
            this.errorCode = 10011;
            return false;
        }

        if (this.context == null) {
            this.errorCode = 10012;
            return false;
        }

        if (shareContent == null) {
            this.errorCode = 10013;
            return false;
        }

        if (shareContent.channel == ShareChannel.WX) {
            this.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            this.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        switch (shareContent.contentType) {
            case H5:
                return shareWebpage(shareContent);
            case IMAGE:
                return shareImage(shareContent);
            case TEXT:
                return shareText(shareContent);
            case FILE:
                return shareFile(shareContent);
            case MINI_APP:
                return shareMiniProgram(shareContent);
            case VIDEO:
                if (shareContent.channel != ShareChannel.WX) {
                    this.errorCode = 10060;
                    return false;
                }

                return shareVideo(shareContent);
            case TEXT_IMAGE:
                this.errorCode = 10030;
                return false;
            default:
                // 未知类型时依次尝试各种分享方式
                if (shareWebpage(shareContent) || shareText(shareContent) || shareImage(shareContent)
                        || shareVideo(shareContent) || shareFile(shareContent)
                        || shareMiniProgram(shareContent)) {
                    return true;
                } else {
                    this.errorCode = 10014;
                    return false;
                }
        }
    }

    private boolean failUnknownType() {
        errorCode = 10014;
        return false;
    }

    @Override
    public final boolean share(ShareContent shareContent) {
        boolean result;
        // Checks run in this order, so a disabled API is reported as 10011 even when the context
        // or content is also missing.
        if (!isEnabled()) {
            errorCode = 10011;
            result = false;

        } else if (context == null) {
            errorCode = 10012;
            result = false;

        } else if (shareContent == null) {
            errorCode = 10013;
            result = false;

        } else {
            if (shareContent.channel == ShareChannel.WX) {//分享到微信好友
                scene = SendMessageToWX.Req.WXSceneSession;
            } else {//分享到朋友圈
                scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            switch (shareContent.contentType) {
                case H5:
                    result = shareWebpage(shareContent);
                    break;
                case IMAGE:
                    result = shareImage(shareContent);
                    break;
                case TEXT:
                    result = shareText(shareContent);
                    break;
                case FILE:
                    result = shareFile(shareContent);
                    break;
                case MINI_APP:
                    result = shareMiniProgram(shareContent);
                    break;
                // Other channels fail here with 10060 before any video download starts.
                case VIDEO:
                    if (shareContent.channel != ShareChannel.WX) {
                        errorCode = 10060;
                        result = false;
                    } else {
                        result = shareVideo(shareContent);
                    }
                    break;
                case TEXT_IMAGE:
                    errorCode = 10030;
                    result = false;
                    break;
                // The chain short-circuits: the first builder that returns true wins and sends. If
                // all fail, the codes set by earlier builders are replaced by 10014.
                default:
                    // 未知类型时依次尝试各种分享方式
                    if (shareWebpage(shareContent) || shareText(shareContent)
                            || shareImage(shareContent) || shareVideo(shareContent)
                            || shareFile(shareContent) || shareMiniProgram(shareContent)) {
                        result = true;

                    } else {
                        errorCode = 10014;
                        result = false;
                    }
            }
        }

        // A true result only means the request was sent or queued; errors from async loading are
        // reported later by the callbacks themselves.
        if (!result) reportError(errorCode, shareContent);
        return result;
    }

    private boolean shareText(final ShareContent shareContent) {
        // The title doubles as the message text and its description; an empty title fails with
        // 10041.
        if (TextUtils.isEmpty(shareContent.title)) {
            this.errorCode = 10041;
            return false;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = shareContent.title;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareContent.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so requests built in the
        // same millisecond share it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = this.scene;

        // The sender chosen by content.mode delivers the request through api.
        ShareSenderFactory.createSender(shareContent.mode).send(context, api, shareContent, req);
        return true;
    }

    private boolean shareMiniProgram(final ShareContent content) {

        /**
         * 小程序参数
         */
        ShareExtra extra = content.shareExtra;
        // Validation order decides the code: missing payload 10080, empty userName 10084, empty
        // url 10083, empty title 10081, and neither a bitmap nor an imageUrl 10082.
        if (null == extra || null == extra.payload || !(extra.payload instanceof MiniProgramInfo)) {
            errorCode = 10080;
            return false;
        }

        MiniProgramInfo info = (MiniProgramInfo) extra.payload;

        /**
         * 小程序的原始 ID，必选
         */
        String userName = info.userName;

        if (TextUtils.isEmpty(userName)) {
            errorCode = 10084;
            return false;
        }

        /**
         * 小程序页面路径，可选
         */
        String path = info.path;

        /**
         * 必需 兼容版本网页链接
         */
        if (TextUtils.isEmpty(content.url)) {
            errorCode = 10083;
            return false;
        }

        // step1. 创建 WXMiniProgramObject 对象
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // 兼容低版本的网页链接
        miniProgramObj.webpageUrl = content.url;
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版:0
        miniProgramObj.userName = userName;   // 小程序原始 ID

        if (!TextUtils.isEmpty(path)) miniProgramObj.path = path;

        // step2. 初始化 WXMediaMessage 对象
        final WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);

        /**
         * 必需 小程序的标题
         */
        if (TextUtils.isEmpty(content.title)) {
            errorCode = 10081;
            return false;
        }
        mediaMessage.title = content.title;

        if (!TextUtils.isEmpty(content.text)) {
            mediaMessage.description = content.text;
        }

        /**
         * 必需 小程序的缩略图
         */
        if (null == content.bitmap && TextUtils.isEmpty(content.imageUrl)) {
            errorCode = 10082;
            return false;
        }

        // step3. 创建 SendMessageToWX.Req 对象，用于分享数据到微信
        BitmapCompressor.loadImageBytes(content, new ImageBytesCallback() {
            @Override
            public void onBytesLoaded(byte[] thumb) {
                // The method has already returned true when the bytes arrive, so a null thumbnail
                // is reported here with 10082 instead of through share().
                if (null == thumb) {
                    reportError(10082, content);
                    return;
                }

                mediaMessage.thumbData = thumb;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                // Mini programs always go to a chat session, whatever scene share() chose for the
                // channel.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                ShareSenderFactory.createSender(content.mode).send(context, api, content, req);
            }
        }, true, true);

        return true;
    }

    private boolean shareWebpage(final ShareContent content) {
        // The url is checked before the title, so content missing both fails with 10022.
        if (TextUtils.isEmpty(content.url)) {
            errorCode = 10022;
            return false;
        }

        if (TextUtils.isEmpty(content.title)) {
            errorCode = 10021;
            return false;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = content.url;

        final WXMediaMessage msg = new WXMediaMessage(webPage);

        // 注意下面内容的截取策略
        msg.title = truncateBytes(content.title, titleMaxBytes);
        // 可选
        String shareDescription = truncateBytes(content.text,
                descriptionMaxBytes);
        // truncateBytes returns an empty string for null or empty text, so description is only set
        // when some text survives the cut.
        if (!TextUtils.isEmpty(shareDescription)) {
            msg.description = shareDescription;
        }

        // 没有缩略图时直接分享
        if (null == content.bitmap && TextUtils.isEmpty(content.imageUrl)) {
            // This request is built synchronously, so it uses the scene that share() has just set.
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = msg;

            ShareSenderFactory.createSender(content.mode).send(context, api, content, req);
            return true;
        }

        BitmapCompressor.loadImageBytes(content, new ImageBytesCallback() {
            @Override
            public void onBytesLoaded(byte[] thumb) {
                msg.thumbData = thumb;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = msg;

                ShareSenderFactory.createSender(content.mode).send(context, api, content, req);
            }
        });

        return true;
    }

    /**
     * Needs a bitmap or an imageUrl, otherwise 10051.
     */
    private boolean shareImage(final ShareContent shareContent) {
        if (shareContent.bitmap == null && TextUtils.isEmpty(shareContent.imageUrl)) {
            errorCode = 10051;
            return false;
        }

        ShareImageManager imageLoader = new ShareImageManager();
        // Remote URLs, and content that has only a bitmap, go through ShareImageManager and are
        // sent as compressed bytes; a local file path is handed to WeChat as imagePath without
        // loading it.
        if (TextUtils.isEmpty(shareContent.imageUrl) || !ShareImageManager.isLocalFile(shareContent.imageUrl)) {

            imageLoader.loadShareImage(shareContent, new ImageLoadCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    // A null or recycled bitmap cannot be compressed, so the failure is reported
                    // with 10052 from inside the callback.
                    if (bitmap == null || bitmap.isRecycled()) {
                        reportError(10052, shareContent);
                        return;
                    }

                    WXImageObject imgObj = new WXImageObject();
                    // The full image bytes are compressed with a limit of 500 passed to
                    // compressToMaxKb, and a separate thumbnail comes from compressForShare.
                    imgObj.imageData = BitmapCompressor.compressToMaxKb(bitmap, 500);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();

                    WXMediaMessage msg = new WXMediaMessage(imgObj);
                    msg.thumbData = BitmapCompressor.compressForShare(bitmap, false);

                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.scene = scene;
                    req.message = msg;

                    ShareSenderFactory.createSender(shareContent.mode).send(context, api, shareContent, req);
                }

                @Override
                public void onEmpty() {
                }

            });
        } else {
            WXImageObject imgObj = new WXImageObject();
            WXMediaMessage msg = new WXMediaMessage(imgObj);
            imgObj.imagePath = shareContent.imageUrl;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = msg;
            ShareSenderFactory.createSender(shareContent.mode).send(context, api, shareContent, req);


        }
        return true;
    }

    private boolean shareFile(final ShareContent content) {
        // fileUrl is checked before fileName; both are needed, and the name becomes the message
        // title in sendFile.
        if (TextUtils.isEmpty(content.fileUrl)) {
            errorCode = 10071;
            return false;
        }

        if (TextUtils.isEmpty(content.fileName)) {
            errorCode = 10072;
            return false;
        }

        // The download runs before sendFile, and this method returns true without waiting for it.
        new ShareImageManager().downloadFile(content, new TextCallback() {
            @Override
            public void onSuccess(String filePath) {
                sendFile(content, filePath);
            }

            @Override
            public void onFailure() {
            }
        });

        return true;
    }

    private void sendFile(ShareContent content, String filePath) {
        // filePath is the downloaded local path passed in by shareFile's success callback.
        WXFileObject fileObj = new WXFileObject(filePath);

        WXMediaMessage msg = new WXMediaMessage(fileObj);
        msg.title = content.fileName;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Files always go to a chat session, regardless of the scene field.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ShareSenderFactory.createSender(content.mode).send(context, api, content, req);
    }

    @Override
    public final boolean isEnabled() {
        // Both a registered api and an installed WeChat app are required; isAvailable in
        // WeChatChannel relies on this.
        if (api == null) {
            return false;

        } else {
            return api.isWXAppInstalled();
        }
    }

    /**
     * 从尾部把字符串裁剪到 maxBytes 以内
     *
     * @param str      待裁剪字符串
     * @param maxBytes 最大字节数
     * @return 裁剪后的字符串，长度小于等于 maxBytes
     */
    private static String truncateBytes(String str, int maxBytes) {
        // Null or empty input, or a limit of zero or less, yields an empty string rather than
        // null.
        if (TextUtils.isEmpty(str) || maxBytes <= 0) return "";

        // getBytes uses the platform default charset, so the byte count, and where the cut lands,
        // depend on that charset.
        int len = str.getBytes().length;
        // 不足 maxBytes，直接返回
        if (len <= maxBytes) return str;

        // Halving the character count until the prefix fits gives a lower bound; the loop below
        // then grows it one character at a time, up to twice that bound.
        int startLen = str.length();
        // 先猜测性的快速截短
        while (len > maxBytes) {
            startLen = startLen / 2;
            len = str.substring(0, startLen).getBytes().length;
        }

        int endLen = startLen * 2;
        int testLen;
        // 加字符
        for (testLen = startLen; testLen < endLen; ++testLen) {
            String testStr = str.substring(0, testLen);

            if (testStr.getBytes().length > maxBytes) {
                break;
            }
        }
        // Example with 600 one-byte characters and maxBytes 500: halving gives startLen 300 (300
        // bytes) and endLen 600. The loop breaks at testLen 501, whose prefix is 501 bytes, and
        // stepping back returns the first 500 characters.
        testLen -= 1;

        return str.substring(0, testLen);
    }

    private boolean shareVideo(ShareContent shareContent) {
        // An empty videoPath fails with 10061. Otherwise the video downloads and is passed to
        // WeChat through a system share intent.
        if (TextUtils.isEmpty(shareContent.videoPath)) {
            errorCode = 10061;
            return false;
        }

        VideoShareDownloader videoShareDownloader = new VideoShareDownloader();
        videoShareDownloader.shareVideo(shareContent, new ResultCallback() {
            @Override
            public void onSuccess(String path) {
                Uri videoUri = ShareHelper.toShareUri(path);
                shareVideoToWeChat(context, videoUri);
            }

            @Override
            public void onCancel() {
            }
        });

        // Code 10000 is reported to the listener as soon as the download starts, before the intent
        // is launched, and the method returns true.
        reportError(10000, shareContent);
        return true;
    }

    /**
     * 通过系统分享把视频发送到微信
     */
    private static void shareVideoToWeChat(Context context, Uri uri) {
        // The explicit component sends the intent straight to that WeChat activity, so no app
        // chooser appears.
        Intent mainintent = new Intent(Intent.ACTION_SEND);
        mainintent.setType("video/*");
        mainintent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        mainintent.putExtra(Intent.EXTRA_STREAM, uri);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any failure to launch, such as WeChat lacking that activity, is only logged; the caller
        // is not told.
        try {
            context.startActivity(mainintent);
        } catch (Throwable throwable) {
            Logger.error(throwable.toString());
        }
    }


    /**
     * Does nothing when the content or its listener is null. Otherwise it logs, shows a debug
     * toast, hands a ShareEvent to the pending listener and clears it.
     */
    protected static void reportError(int errorCode, ShareContent shareContent) {
        if (shareContent == null || shareContent.listener == null) return;

        Logger.debug("share sdk", "share error code : " + errorCode);
        ToastUtils.showDebugToast("error code : " + errorCode);

        // The event carries only the error code and the channel, not the content itself.
        ActivityVisibilityTracker.deliver(new ShareEvent(errorCode, shareContent.channel));

        // 清空 pendingShare
        ActivityVisibilityTracker.InstanceHolder.getInstance();
        ActivityVisibilityTracker.pendingShare = null;
    }
}
