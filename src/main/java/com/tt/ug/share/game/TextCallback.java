package com.tt.ug.share.game;

public interface TextCallback {
    void onDone();

    void onFail(String str);
}
