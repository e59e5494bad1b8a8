/*
 * Holds the mini program user name and optional page path that shareMiniProgram reads from a
 * ShareExtra payload; callers set the public fields directly.
 */
package com.tt.ug.share.game;

public final class MiniProgramInfo {
    /**
     * 小程序的原始 ID
     */
    public String userName;
    /**
     * 小程序页面路径，可选
     */
    public String path;

    private String getUserName() {
        return userName;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    private String getPath() {
        return path;
    }

    private void setPath(String path) {
        this.path = path;
    }
}
