/*
 * Shares to Qzone through the Tencent SDK. H5 content becomes a Qzone post and images become a QQ
 * image share with cflag set, while text, video, file and text-image requests fail with fixed
 * codes. share calls dispatchRequest, which stores the code of any failure in errorCode, and
 * reports that code only when dispatch returns false. Outcomes of SDK calls arrive later through
 * one shared listener, which reports against channel, the channel of the most recent request. A
 * remote image is downloaded first and shared from a callback after true has already been
 * returned.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ug.product.luckycat.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public final class QzoneShareHandler
implements ShareHandler {
    /**
     * Also the fallback Activity for SDK calls when there is no top activity. A non-Activity
     * context makes those calls fail with 10014.
     */
    Context context;
    /**
     * Set by dispatchRequest once the null checks pass, and read by listener when the SDK answers.
     * A second request made before that answer moves the reply to the newer channel.
     */
    ShareChannel channel;
    IUiListener listener;
    /**
     * Never cleared between calls. Each path that returns false writes its own code first, so
     * share reports the current request's failure.
     */
    private int errorCode = 10014;
    Tencent tencent;

    /**
     * Unlike the QQ handler, this calls createInstance without checking for an empty QQ id, and
     * listener is always built.
     */
    public QzoneShareHandler(Context context) {
        this.context = context;
        this.tencent = Tencent.createInstance(ShareManager.ShareHolder.getInstance().getQqId(), context.getApplicationContext());
        // One listener serves every SDK share. Complete sends 10000 with the response text, error
        // sends 10002 with the SDK's code and its message plus detail, and cancel sends 10001.
        // Each sends against channel and then clears pendingShare.
        this.listener = new IUiListener(){

            @Override
            public final void onComplete(Object response) {
                ShareEvent shareEvent = new ShareEvent(10000, QzoneShareHandler.this.channel);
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
                ShareEvent shareEvent = new ShareEvent(10002, QzoneShareHandler.this.channel);
                // The event keeps 10002 as its code, and the SDK's own code goes in the event's
                // errorCode field.
                shareEvent.errorCode = uiError.errorCode;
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
                ActivityVisibilityTracker.deliver(new ShareEvent(10001, QzoneShareHandler.this.channel));
                ActivityVisibilityTracker.InstanceHolder.getInstance();
                if (ActivityVisibilityTracker.pendingShare != null) {
                    ActivityVisibilityTracker.InstanceHolder.getInstance();
                    ActivityVisibilityTracker.pendingShare = null;
                }
            }
        };
    }

    /**
     * Same flow as QQ image sharing, except summary is not sent and cflag is set. An empty
     * imageUrl gives 10051. Local files are shared at once (10014 when the SDK call fails), and
     * others after download, which returns true at once.
     */
    private boolean shareImage(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.imageUrl)) {
            this.errorCode = 10051;
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", 1);
        if (!TextUtils.isEmpty(shareContent.imageUrl)) {
            // Used only on the download path below.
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
            // The callback fills the same bundle later, so appName and the Activity are looked up
            // when the download finishes, not now.
            fileManager.downloadShareImage(shareContent, new StringCallback(){

                @Override
                public final void onResult(String path) {
                    bundle.putString("imageLocalUrl", path);
                    String appName = AppInfoUtils.getAppName(QzoneShareHandler.this.context);
                    String label = TextUtils.isEmpty(appName) ? QzoneShareHandler.this.context.getString(R.string.app_name) : appName;
                    bundle.putString("appName", label);
                    Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
                    if (activity != null) {
                        QzoneShareHandler.this.tencent.shareToQQ(activity, bundle, QzoneShareHandler.this.listener);
                    } else {
                        try {
                            // A failed cast here is only logged, because the method has already
                            // returned true and errorCode is left as it was.
                            Activity contextActivity = (Activity)QzoneShareHandler.this.context;
                            QzoneShareHandler.this.tencent.shareToQQ(contextActivity, bundle, QzoneShareHandler.this.listener);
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
        // Reached once the download has been handed off, before any SDK call.
        return true;
    }

    /**
     * Checks context (10012) and then content (10013), with no check for a missing SDK instance,
     * and sets channel before dispatch. Only IMAGE and H5 can succeed. TEXT, VIDEO, FILE and
     * TEXT_IMAGE fail at once with 10040, 10060, 10070 and 10030.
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
        this.channel = shareContent.channel;
        ShareContentType shareContentType = shareContent.contentType;
        switch (shareContentType) {
            case TEXT: {
                this.errorCode = 10040;
                return false;
            }
            case IMAGE: {
                return this.shareImage(shareContent);
            }
            case VIDEO: {
                this.errorCode = 10060;
                return false;
            }
            case FILE: {
                this.errorCode = 10070;
                return false;
            }
            case H5: {
                return this.shareToQzone(shareContent);
            }
            case TEXT_IMAGE: {
                this.errorCode = 10030;
                return false;
            }
        }
        // Any other content type tries a Qzone post and then an image share. Each attempt
        // overwrites errorCode, and when both fail it becomes 10014, so the specific code is lost.
        // For example, with no url and no imageUrl, 10022 and then 10051 are set, and 10014 is
        // reported.
        if (this.shareToQzone(shareContent)) return true;
        // A post that failed only on the Activity cast still falls back here, and a remote image
        // then returns true once its download starts.
        if (this.shareImage(shareContent)) return true;
        this.errorCode = 10014;
        return false;
    }

    /**
     * Checks run in order: url (10022), title (10021), imageUrl (10023). The image is sent
     * as a one-element list, under imageUrl when isHttpUrl accepts it and under imageLocalUrl
     * otherwise. No 10000 is reported here, so the outcome comes through listener.
     */
    private boolean shareToQzone(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.url)) {
            this.errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(shareContent.title)) {
            this.errorCode = 10021;
            return false;
        }
        if (TextUtils.isEmpty(shareContent.imageUrl)) {
            this.errorCode = 10023;
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 0);
        bundle.putString("title", shareContent.title);
        if (!TextUtils.isEmpty(shareContent.text)) {
            bundle.putString("summary", shareContent.text);
        }
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(shareContent.imageUrl)) {
            imageUrls.add(shareContent.imageUrl);
            if (UrlUtils.isHttpUrl(shareContent.imageUrl)) {
                bundle.putStringArrayList("imageUrl", imageUrls);
            } else {
                bundle.putStringArrayList("imageLocalUrl", imageUrls);
            }
        }
        String appName = AppInfoUtils.getAppName(this.context);
        bundle.putString("appName", TextUtils.isEmpty(appName) ? this.context.getString(R.string.app_name) : appName);
        // The page the post links to; url was already checked as non-empty.
        bundle.putString("targetUrl", shareContent.url);
        // Prefers the top activity. The Activity cast on context can throw, which is logged, and
        // the method fails with 10014.
        Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity != null) {
            this.tencent.shareToQzone(activity, bundle, this.listener);
        } else {
            try {
                Activity contextActivity = (Activity)this.context;
                this.tencent.shareToQzone(contextActivity, bundle, this.listener);
            }
            catch (Exception exception) {
                Logger.error(exception.toString());
                return this.resetError();
            }
        }
        return true;
    }

    /**
     * Failure reporting uses the same steps as reportError, written inline, and fires only when
     * the content has a listener. Success is never reported here, because Qzone posts and image
     * shares report through listener.
     */
    @Override
    public final boolean share(ShareContent shareContent) {
        boolean result = this.dispatchRequest(shareContent);
        if (!result) {
            int code = this.errorCode;
            // A null shareContent fails with 10013, but nothing is reported, since this check
            // needs the content.
            if (shareContent != null && shareContent.listener != null) {
                Logger.debug("share sdk", "share error code : " + code);
                ToastUtils.showDebugToast("error code : " + code);
                ActivityVisibilityTracker.deliver(new ShareEvent(code, shareContent.channel));
                ActivityVisibilityTracker.InstanceHolder.getInstance();
                ActivityVisibilityTracker.pendingShare = null;
            }
        }
        return result;
    }

    /**
     * Sets the general 10014 and returns false, so a catch block can return it directly.
     */
    private boolean resetError() {
        this.errorCode = 10014;
        return false;
    }

    /**
     * Without an SDK instance, Qzone counts as unavailable, with no package-check fallback as in
     * the QQ handler. Otherwise the SDK is asked whether QQ is installed.
     */
    @Override
    public final boolean isEnabled() {
        if (this.tencent == null) {
            return false;
        }
        return this.tencent.isQQInstalled(this.context);
    }

    /**
     * Logs, shows a debug toast, delivers a ShareEvent for code and clears pendingShare, but only
     * when the content has a listener. share performs the same steps inline.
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
