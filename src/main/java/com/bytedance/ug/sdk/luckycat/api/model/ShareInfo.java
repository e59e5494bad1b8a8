package com.bytedance.ug.sdk.luckycat.api.model;

import org.json.JSONObject;

/**
 * What the task page asks to share (its direct_share data): channel, strategy, content type
 * (1 h5, 2 text, 3 image, 4 text and image, 5 file, 6 mini app) and the content.
 */
public class ShareInfo {
    private String strategy;
    private String channel;
    private int contentType;
    private String targetUrl;
    private String title;
    private String imageUrl;
    private String text;

    /** A null object gives an empty ShareInfo; absent keys give "" and 0. */
    public static ShareInfo extract(JSONObject data) {
        ShareInfo info = new ShareInfo();
        if (data != null) {
            info.strategy = data.optString("strategy");
            info.channel = data.optString("channel");
            info.contentType = data.optInt("content_type");
            info.targetUrl = data.optString("target_url");
            info.title = data.optString("title");
            info.imageUrl = data.optString("image_url");
            info.text = data.optString("text");
        }
        return info;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getChannel() {
        return channel;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
