package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ug.product.luckycat.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares to QQ in two ways. News and image go through the Tencent SDK and report their outcome to
 * listener. Text, video and file go as explicit SEND intents to QQ's JumpActivity. A failed share
 * leaves its code in errorCode, and share reports that code.
 */
public final class QqShareHandler
implements ShareHandler {
    /**
     * Holds the reason for the last failure. It starts at 10014, the same code the fallback chain
     * sets when every attempt fails. A path overwrites it only when it fails, so a stale value can
     * remain after a successful call.
     */
    private int errorCode = 10014;
    Context context;
    ShareChannel channel;
    Tencent tencent;
    IUiListener listener;

    /**
     * With an empty QQ id the constructor returns early and leaves tencent and listener null.
     * dispatchRequest then fails with 10016, and isEnabled falls back to a package check.
     */
    public QqShareHandler(Context context) {
        this.context = context;
        if (TextUtils.isEmpty(ShareManager.ShareHolder.getInstance().getQqId())) {
            return;
        }
        this.tencent = Tencent.createInstance(ShareManager.ShareHolder.getInstance().getQqId(), context.getApplicationContext());
        // One listener serves every SDK share from this handler. It reports against the channel
        // held in channel, which the most recent dispatchRequest set.
        this.listener = new IUiListener(){

            @Override
            public final void onComplete(Object response) {
                // Every outcome clears pendingShare: complete with 10000, error with 10002, cancel
                // with 10001.
                ShareEvent shareEvent = new ShareEvent(10000, QqShareHandler.this.channel);
                shareEvent.message = response.toString();
                ActivityVisibilityTracker.deliver(shareEvent);
                ActivityVisibilityTracker.InstanceHolder.getInstance();
                if (ActivityVisibilityTracker.pendingShare != null) {
                    ActivityVisibilityTracker.InstanceHolder.getInstance();
                    ActivityVisibilityTracker.pendingShare = null;
                }
            }

            @Override
            public final void onError(UiError uiError) {
                ShareEvent shareEvent = new ShareEvent(10002, QqShareHandler.this.channel);
                shareEvent.errorCode = uiError.errorCode;
                // The detail is appended to the message with no separator.
                shareEvent.message = uiError.errorMessage + uiError.errorDetail;
                ActivityVisibilityTracker.deliver(shareEvent);
                ActivityVisibilityTracker.InstanceHolder.getInstance();
                if (ActivityVisibilityTracker.pendingShare != null) {
                    ActivityVisibilityTracker.InstanceHolder.getInstance();
                    ActivityVisibilityTracker.pendingShare = null;
                }
            }

            @Override
            public final void onCancel() {
                ActivityVisibilityTracker.deliver(new ShareEvent(10001, QqShareHandler.this.channel));
                ActivityVisibilityTracker.InstanceHolder.getInstance();
                if (ActivityVisibilityTracker.pendingShare != null) {
                    ActivityVisibilityTracker.InstanceHolder.getInstance();
                    ActivityVisibilityTracker.pendingShare = null;
                }
            }
        };
    }

    /**
     * Needs videoPath, otherwise 10061. The intent is sent only from the downloader's onSuccess,
     * and a cancel sends nothing. 10000 is reported right after the download is handed off, not
     * when the intent goes out.
     */
    private boolean shareVideo(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.videoPath)) {
            this.errorCode = 10061;
            return false;
        }
        VideoShareDownloader videoShareDownloader = new VideoShareDownloader();
        videoShareDownloader.shareVideo(shareContent, new ResultCallback(){

            @Override
            public final void onSuccess(String path) {
                QqShareHandler.sendVideoIntent(QqShareHandler.this.context, ShareHelper.toShareUri(path));
            }

            @Override
            public final void onCancel() {
            }
        });
        QqShareHandler.reportError(10000, shareContent);
        return true;
    }

    /**
     * Launch failures, such as QQ being absent, are only logged. The caller has already returned
     * true.
     */
    private static void sendVideoIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A non-Activity context needs a new task to start the activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        }
        catch (Throwable throwable) {
            Logger.error(throwable.toString());
        }
    }

    /**
     * fileUrl is checked before fileName, so with both empty the code is 10071. 10000 is reported
     * as soon as the download is started. The intent is sent with the downloaded file's path.
     */
    private boolean shareFile(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.fileUrl)) {
            this.errorCode = 10071;
            return false;
        }
        if (TextUtils.isEmpty(shareContent.fileName)) {
            this.errorCode = 10072;
            return false;
        }
        new ShareImageManager().downloadFile(shareContent, new TextCallback(){

            @Override
            public final void onSuccess(String path) {
                QqShareHandler.this.sendAnyIntent(ShareHelper.toShareUri(path));
            }

            @Override
            public final void onFailure() {
            }
        });
        QqShareHandler.reportError(10000, shareContent);
        return true;
    }

    private void sendAnyIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            this.context.startActivity(intent);
        }
        catch (Throwable throwable) {
            Logger.error(throwable.toString());
        }
    }

    /**
     * Needs title, otherwise 10041. The title is sent as the plain-text body.
     */
    private boolean shareText(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.title)) {
            this.errorCode = 10041;
            return false;
        }
        this.sendTextIntent(shareContent.title);
        QqShareHandler.reportError(10000, shareContent);
        return true;
    }

    private void sendTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            this.context.startActivity(intent);
        }
        catch (Throwable throwable) {
            Logger.error(throwable.toString());
        }
    }

    /**
     * url is checked before title, so with both empty the code is 10022. No 10000 is
     * reported here. The outcome arrives through listener instead.
     */
    private boolean shareNews(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.url)) {
            this.errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(shareContent.title)) {
            this.errorCode = 10021;
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", shareContent.title);
        if (!TextUtils.isEmpty(shareContent.text)) {
            bundle.putString("summary", shareContent.text);
        }
        if (!TextUtils.isEmpty(shareContent.imageUrl)) {
            // A URL that isHttpUrl accepts goes under imageUrl. Anything else is treated as a
            // local path.
            if (UrlUtils.isHttpUrl(shareContent.imageUrl)) {
                bundle.putString("imageUrl", shareContent.imageUrl);
            } else {
                bundle.putString("imageLocalUrl", shareContent.imageUrl);
            }
        }
        String appName = AppInfoUtils.getAppName(this.context);
        // Falls back to the app_name resource when the installed app name comes back empty.
        bundle.putString("appName", TextUtils.isEmpty(appName) ? this.context.getString(R.string.app_name) : appName);
        bundle.putString("targetUrl", shareContent.url);
        // Prefers the top activity. Otherwise context is cast to Activity. A non-Activity context
        // makes the cast throw, which is logged, and the method fails with 10014.
        Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity != null) {
            this.tencent.shareToQQ(activity, bundle, this.listener);
        } else {
            try {
                Activity contextActivity = (Activity)this.context;
                this.tencent.shareToQQ(contextActivity, bundle, this.listener);
            }
            catch (Exception exception) {
                Logger.error(exception.toString());
                return this.resetError();
            }
        }
        return true;
    }

    /**
     * An empty imageUrl gives 10051. A local file is shared at once, and a failed SDK call gives
     * 10014. Any other image is downloaded first and shared from onResult with the returned path,
     * and true is returned before the SDK is called.
     */
    private boolean shareImage(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.imageUrl)) {
            this.errorCode = 10051;
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        if (!TextUtils.isEmpty(shareContent.text)) {
            bundle.putString("summary", shareContent.text);
        }
        if (!TextUtils.isEmpty(shareContent.imageUrl)) {
            ShareImageManager fileManager = new ShareImageManager();
            if (ShareImageManager.isLocalFile(shareContent.imageUrl)) {
                bundle.putString("imageLocalUrl", shareContent.imageUrl);
                String appName = AppInfoUtils.getAppName(this.context);
                bundle.putString("appName", TextUtils.isEmpty(appName) ? this.context.getString(R.string.app_name) : appName);
                Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
                if (activity != null) {
                    this.tencent.shareToQQ(activity, bundle, this.listener);
                } else {
                    try {
                        Activity contextActivity = (Activity)this.context;
                        this.tencent.shareToQQ(contextActivity, bundle, this.listener);
                    }
                    catch (Exception exception) {
                        Logger.error(exception.toString());
                        return this.resetError();
                    }
                }
                return true;
            }
            // The callback fills the captured bundle only after the download.
            fileManager.downloadShareImage(shareContent, new StringCallback(){

                @Override
                public final void onResult(String path) {
                    bundle.putString("imageLocalUrl", path);
                    String appName = AppInfoUtils.getAppName(QqShareHandler.this.context);
                    String label = TextUtils.isEmpty(appName) ? QqShareHandler.this.context.getString(R.string.app_name) : appName;
                    bundle.putString("appName", label);
                    Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
                    if (activity != null) {
                        QqShareHandler.this.tencent.shareToQQ(activity, bundle, QqShareHandler.this.listener);
                    } else {
                        try {
                            Activity contextActivity = (Activity)QqShareHandler.this.context;
                            QqShareHandler.this.tencent.shareToQQ(contextActivity, bundle, QqShareHandler.this.listener);
                        }
                        catch (Exception exception) {
                            Logger.error(exception.toString());
                        }
                    }
                }

                @Override
                public final void onDone() {
                }
            });
        }
        return true;
    }

    /**
     * The checks run in order: context (10012), then content (10013), then SDK instance (10016). A
     * missing SDK instance blocks even text, video and file, which use only intents. channel is
     * set before dispatch, so listener reports to this request's channel.
     */
    private boolean dispatchRequest(ShareContent shareContent) {
        if (this.context == null) {
            this.errorCode = 10012;
            return false;
        }
        if (shareContent == null) {
            this.errorCode = 10013;
            return false;
        }
        if (this.tencent == null) {
            this.errorCode = 10016;
            return false;
        }
        this.channel = shareContent.channel;
        ShareContentType shareContentType = shareContent.contentType;
        // A null contentType throws NullPointerException on this switch.
        switch (shareContentType) {
            case TEXT: {
                return this.shareText(shareContent);
            }
            case IMAGE: {
                return this.shareImage(shareContent);
            }
            case VIDEO: {
                return this.shareVideo(shareContent);
            }
            case FILE: {
                return this.shareFile(shareContent);
            }
            case H5: {
                return this.shareNews(shareContent);
            }
            case TEXT_IMAGE: {
                this.errorCode = 10030;
                return false;
            }
        }
        // Reached only for types with no case above. It tries news, text, image, video and file in
        // that order, and the first to accept wins. Each failed attempt overwrites errorCode, and
        // 10014 finally replaces it.
        if (this.shareNews(shareContent)) return true;
        if (this.shareText(shareContent)) return true;
        if (this.shareImage(shareContent)) return true;
        if (this.shareVideo(shareContent)) return true;
        if (this.shareFile(shareContent)) return true;
        this.errorCode = 10014;
        return false;
    }

    /**
     * This performs the share. On failure it reports the code left by dispatchRequest.
     */
    @Override
    public final boolean share(ShareContent shareContent) {
        boolean result = this.dispatchRequest(shareContent);
        if (!result) {
            QqShareHandler.reportError(this.errorCode, shareContent);
        }
        return result;
    }

    private boolean resetError() {
        this.errorCode = 10014;
        return false;
    }

    @Override
    public final boolean isEnabled() {
        // Without an SDK instance, falls back to checking whether the QQ package is installed.
        if (this.tencent == null) {
            return PackageLauncher.isPackageEnabled("com.tencent.mobileqq");
        }
        return this.tencent.isQQInstalled(this.context);
    }

    /**
     * Also used for the success code 10000. It does nothing unless the content has a listener.
     * Otherwise it logs, shows a debug toast, hands a ShareEvent to pendingShare and clears it.
     */
    private static void reportError(int code, ShareContent shareContent) {
        if (shareContent != null && shareContent.listener != null) {
            Logger.debug("share sdk", "share error code : " + code);
            ToastUtils.showDebugToast("error code : " + code);
            ActivityVisibilityTracker.deliver(new ShareEvent(code, shareContent.channel));
            ActivityVisibilityTracker.InstanceHolder.getInstance();
            ActivityVisibilityTracker.pendingShare = null;
        }
    }

}
