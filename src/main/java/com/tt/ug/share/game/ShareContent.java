/*
 * Mutable value object, filled through its Builder or by direct field writes. copy gives each
 * dispatch its own object, so setting the channel or applying ShareInfo to it leaves the panel's
 * model untouched. The copy is shallow: bitmap, shareExtra, contentInfo, listener and the three
 * dialogs are the same objects in the original and the copy. ShareEventReporter reads channel,
 * mode, panelId, panelType and resourceId into its reports.
 */
package com.tt.ug.share.game;

import android.graphics.Bitmap;

/**
 * What one share sends: where to (channel, mode, content type), the content itself, the listener
 * that gets the share's result, and the panel bookkeeping. Dispatch works on copies.
 */
public final class ShareContent {
    public ShareChannel channel;
    public ShareMode mode;
    public ShareContentType contentType;
    public String title;
    public String text;
    public String url;
    /** A remote URL or a local path. */
    public String imageUrl;
    public String optimizedImagePath;
    public Bitmap bitmap;
    public String videoPath;
    public String fileUrl;
    public String fileName;
    public ShareExtra shareExtra;
    public ContentInfo contentInfo;
    /** The share's listener; every report is skipped while it is null. */
    public ShareCallback listener;
    public String panelId;
    public String resourceId;
    public String panelType;
    public String panelCode;
    public String source;
    public LoadingDialog panelDialog;
    public ImageTokenDialog imageTokenDialog;
    public TokenShareDialog shareDialog;

    /**
     * Copies each field one by one, so a field added to the class must also be added here or
     * copies silently lose it.
     */
    public ShareContent copy() {
        ShareContent c = new ShareContent();
        c.channel = channel;
        c.mode = mode;
        c.contentType = contentType;
        c.title = title;
        c.text = text;
        c.url = url;
        c.imageUrl = imageUrl;
        c.optimizedImagePath = optimizedImagePath;
        c.bitmap = bitmap;
        c.videoPath = videoPath;
        c.fileUrl = fileUrl;
        c.fileName = fileName;
        c.shareExtra = shareExtra;
        c.contentInfo = contentInfo;
        c.listener = listener;
        c.panelId = panelId;
        c.resourceId = resourceId;
        c.panelType = panelType;
        c.panelCode = panelCode;
        c.source = source;
        c.panelDialog = panelDialog;
        c.imageTokenDialog = imageTokenDialog;
        c.shareDialog = shareDialog;
        return c;
    }

    /**
     * Each setter writes one field and returns the builder for chaining; there is no build step,
     * and content is the same object throughout, so later setter calls still change what callers
     * already hold.
     */
    public static final class Builder {
        public ShareContent content = new ShareContent();

        /**
         * The mode goes into reports as its ordinal via ShareMode.codeOf.
         */
        public Builder setStrategy(ShareMode mode) {
            content.mode = mode;
            return this;
        }

        public Builder setChannel(ShareChannel channel) {
            content.channel = channel;
            return this;
        }

        public Builder setContentType(ShareContentType contentType) {
            content.contentType = contentType;
            return this;
        }

        public Builder setTargetUrl(String url) {
            content.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        public Builder setText(String text) {
            content.text = text;
            return this;
        }
    }
}
