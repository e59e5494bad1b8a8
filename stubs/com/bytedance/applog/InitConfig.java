// Stand-in for the analytics SDK's settings (see AppLog). The server choice and the play-time
// switch have no effect, since the stand-in sends nothing.
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
