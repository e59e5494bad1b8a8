package com.tt.ug.share.game;

import java.util.List;

/**
 * What the share backend recognised a token as. Filled by Gson from the backend's answer, so the
 * field names are the JSON keys; type picks the dialog in ShareViewFactory.
 */
public final class RecognizeRequest {
    public int type;
    public String title;
    public String text;
    public String buttonText;
    public int imageCount;
    public List<Image> images;
    public UserInfo userInfo;
    public UserDetail userDetail;
    /** Where the token came from, set by the reader ("hidden_mark"); not sent by the backend. */
    public String source;

    public static final class Image {
        public String url;
    }

    public static final class UserInfo {
        public String name;
    }

    public static final class UserDetail {
        public String text;
    }
}
