/*
 * Shares content by ACTION_SEND intents. share rejects a disabled channel, a null context or null
 * content. It then dispatches on contentType to a method per type. Each method checks the fields
 * it needs, sets errorCode when one is missing, and passes the data to a send method that builds
 * and starts the intent. Types without a case go through shareByAnyChannel, which tries the
 * methods in turn. Image and video paths can finish asynchronously after the method has returned
 * true. Launch failures are swallowed.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Base for channels that hand content to one target app through ACTION_SEND; subclasses choose the
 * app with getTargetPackage (none: the system chooser). Every share path that returns false first stores the cause in
 * errorCode.
 */
public abstract class ShareAction implements ShareHandler {

    /**
     * Used to start every intent; when null, share fails with 10012 before any dispatch.
     */
    protected Context context;

    /**
     * Not reset at the start of a share: on success 10000 is reported directly and the field keeps
     * whatever the last failure left.
     */
    protected int errorCode;

    protected ShareAction(Context context) {
        this.context = context;
    }

    /**
     * Same guards and dispatch as shareByType, but also reports the outcome: the stored errorCode
     * on failure, 10000 on success. Reporting only does anything for content with a listener.
     */
    @Override
    public boolean share(ShareContent content) {
        boolean success = false;
        if (!isEnabled()) {
            errorCode = 10011;
        } else if (context == null) {
            errorCode = 10012;
        } else if (content == null) {
            errorCode = 10013;
        } else {
            switch (content.contentType) {
                case H5:
                    success = shareTitleUrl(context, content);
                    break;
                case TEXT:
                    success = shareText(context, content);
                    break;
                case IMAGE:
                    success = shareImage(context, content);
                    break;
                case TEXT_IMAGE:
                    success = shareTextImage(context, content);
                    break;
                case VIDEO:
                    success = shareVideo(context, content);
                    break;
                case FILE:
                    // FILE content is refused with 10070 without trying any method.
                    errorCode = 10070;
                    break;
                default:
                    success = shareByAnyChannel(context, content);
                    break;
            }
        }
        if (!success) {
            // Null content is reported here too, but reportError ignores it.
            reportError(errorCode, content);
        } else {
            reportError(10000, content);
        }
        return success;
    }

    /**
     * Same checks and dispatch as share, returning the result without calling reportError.
     */
    private boolean shareByType(ShareContent content) {
        if (!isEnabled()) {
            errorCode = 10011;
            return false;
        }
        if (context == null) {
            errorCode = 10012;
            return false;
        }
        if (content == null) {
            errorCode = 10013;
            return false;
        }

        switch (content.contentType) {
            case H5:
                return shareTitleUrl(context, content);
            case TEXT:
                return shareText(context, content);
            case IMAGE:
                return shareImage(context, content);
            case TEXT_IMAGE:
                return shareTextImage(context, content);
            case VIDEO:
                return shareVideo(context, content);
            case FILE:
                errorCode = 10070;
                return false;
            default:
                return shareByAnyChannel(context, content);
        }
    }

    private boolean shareByAnyChannel(Context context, ShareContent content) {
        // Tried in this order and stops at the first true. Example: url and imageUrl set but no
        // title, so shareTitleUrl fails with 10021 and shareTextImage then succeeds; text alone is
        // never tried. If all fail, each overwrites errorCode and 10014 replaces them.
        boolean success = shareTitleUrl(context, content)
                || shareTextImage(context, content)
                || shareText(context, content)
                || shareImage(context, content)
                || shareVideo(context, content);
        if (!success) {
            errorCode = 10014;
        }
        return success;
    }

    private boolean shareTitleUrl(Context context, ShareContent content) {
        final String title = content.title;
        if (TextUtils.isEmpty(title)) {
            errorCode = 10021;
            return false;
        }

        final String url = content.url;
        if (TextUtils.isEmpty(url)) {
            errorCode = 10022;
            return false;
        }

        // The text is the url, a space, then the title: url "u" and title "t" give "u t".
        sendText(context, url + " " + title);
        return true;
    }

    /**
     * imageUrl wins over bitmap. For a remote path, true only means the download has started. If
     * the download fails, nothing is sent and errorCode is left unchanged.
     */
    private boolean shareTextImage(final Context context, final ShareContent content) {
        // The image is checked before the url, so content with neither fails with 10032, not
        // 10031.
        if (TextUtils.isEmpty(content.imageUrl) && content.bitmap == null) {
            errorCode = 10032;
            return false;
        }
        if (TextUtils.isEmpty(content.url)) {
            errorCode = 10031;
            return false;
        }

        final ShareImageManager imageDownloader = new ShareImageManager();
        if (!TextUtils.isEmpty(content.imageUrl)) {
            // A local path is sent at once; a remote one is downloaded and sent from the callback.
            if (ShareImageManager.isLocalFile(content.imageUrl)) {
                sendTextImage(context, content.url, ShareHelper.toShareUri(content.imageUrl));
            } else {
                imageDownloader.downloadShareImage(content, new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // Sent only when the download reports a path; onDone does nothing.
                        sendTextImage(context, content.url, ShareHelper.toShareUri(result));
                    }

                    @Override
                    public void onDone() {
                    }
                });
            }
            return true;
        } else if (content.bitmap != null) {
            // A bitmap is first written to the cache so it can be passed as a URI.
            final String imagePath = ShareImageManager.saveBitmapToCache(content.bitmap);
            if (!TextUtils.isEmpty(imagePath)) {
                sendTextImage(context, content.url, ShareHelper.toShareUri(imagePath));
                return true;
            }
        }
        // Reached only when imageUrl is empty and saving the bitmap gave no path.
        errorCode = 10014;
        return false;
    }

    private boolean shareText(Context context, ShareContent content) {
        // Only the url is sent; the title is dropped.
        final String url = content.url;
        if (TextUtils.isEmpty(url)) {
            errorCode = 10041;
            return false;
        }
        sendText(context, url);;
        return true;
    }

    /**
     * Same image sourcing as shareTextImage, but without a url requirement or a text extra.
     */
    private boolean shareImage(final Context context, ShareContent content) {
        if (TextUtils.isEmpty(content.imageUrl) && content.bitmap == null) {
            errorCode = 10051;
            return false;
        }

        final ShareImageManager imageDownloader = new ShareImageManager();
        if (!TextUtils.isEmpty(content.imageUrl)) {
            if (ShareImageManager.isLocalFile(content.imageUrl)) {
                sendImage(context, ShareHelper.toShareUri(content.imageUrl));
            } else {
                imageDownloader.downloadShareImage(content, new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        sendImage(context, ShareHelper.toShareUri(result));
                    }

                    @Override
                    public void onDone() {
                    }
                });
            }
            return true;
        } else if (content.bitmap != null) {
            final String imagePath = ShareImageManager.saveBitmapToCache(content.bitmap);
            if (!TextUtils.isEmpty(imagePath)) {
                sendImage(context, ShareHelper.toShareUri(imagePath));
                return true;
            }
        }
        // Reached only when the bitmap could not be saved to the cache.
        errorCode = 10014;
        return false;
    }

    private boolean shareVideo(final Context context, ShareContent model) {
        if (TextUtils.isEmpty(model.videoPath)) {
            errorCode = 10061;
            return false;
        }
        VideoShareDownloader downloader = new VideoShareDownloader();
        // The video is sent from onSuccess; onCancel sends nothing, while this method has already
        // returned true.
        downloader.shareVideo(model, new ResultCallback() {
            @Override
            public void onSuccess(String path) {
                sendVideo(context, ShareHelper.toShareUri(path));
            }

            @Override
            public void onCancel() {
            }
        });
        return true;
    }

    private void sendText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null package leaves the intent open to any app that handles it.
        intent.setPackage(getTargetPackage());

        intent.putExtra(Intent.EXTRA_TEXT, text);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // A null target package wraps the intent in the system chooser. Any Throwable, such as
            // no matching app, is swallowed, so the caller's true stands.
            context.startActivity(getTargetPackage() == null ? Intent.createChooser(intent, null) : intent);
        } catch (Throwable t) {
        }
    }

    private void sendTextImage(Context context, String text, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type follows the image; the url travels alongside as EXTRA_TEXT.
        intent.setType("image/*");
        intent.setPackage(getTargetPackage());

        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(getTargetPackage() == null ? Intent.createChooser(intent, null) : intent);
        } catch (Throwable t) {
        }
    }

    private void sendImage(Context context, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(getTargetPackage());

        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(getTargetPackage() == null ? Intent.createChooser(intent, null) : intent);
        } catch (Throwable t) {
        }
    }

    private void sendVideo(Context context, Uri videoUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only the stream is attached; no text goes with a video.
        intent.setType("video/*");
        intent.setPackage(getTargetPackage());

        intent.putExtra(Intent.EXTRA_STREAM, videoUri);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(getTargetPackage() == null ? Intent.createChooser(intent, null) : intent);
        } catch (Throwable t) {
        }
    }

    /**
     * Returning null sends every intent through the system chooser instead of a fixed app.
     */
    protected abstract String getTargetPackage();

    /**
     * Null content or content without a listener is neither logged nor toasted.
     */
    private static void reportError(int errorCode, ShareContent model) {
        if (model != null && model.listener != null) {
            Logger.debug("share sdk", "share error code : " + errorCode);
            ToastUtils.showDebugToast("error code : " + errorCode);

            // The event carries the code, 10000 for success, and the content's channel.
            ActivityVisibilityTracker.deliver(new ShareEvent(errorCode, model.channel));

            ActivityVisibilityTracker.InstanceHolder.getInstance();
            // Cleared after each reported outcome, success or failure.
            ActivityVisibilityTracker.pendingShare = null;
        }
    }
}
