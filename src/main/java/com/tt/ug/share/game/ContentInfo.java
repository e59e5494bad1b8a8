package com.tt.ug.share.game;

/**
 * The token text a token or image-token share shows, copies and hides in the image.
 */
public final class ContentInfo {
    public String title;
    public String content;
    public String tips;
    public String text;
    public String hiddenText;
}
