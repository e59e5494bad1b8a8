package com.tt.ug.share.game;

/**
 * A token read from an album image: the QR text or the hidden mark, whichever the image held.
 */
public final class ImageToken {
    public final String path;
    public final String qrText;
    public final String hiddenText;

    public ImageToken(String path, String qrText, String hiddenText) {
        this.path = path;
        this.qrText = qrText;
        this.hiddenText = hiddenText;
    }
}
