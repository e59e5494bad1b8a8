// Stand-in for the account / sign-in platform's WeChat authorisation (not on any registry; a
// sign-in service is not rebuilt here): carries the WeChat app id to AuthServiceRegistry.init.
package com.bytedance.sdk.account.platform.weixin;

public class WeixinServiceIniter {
    public final String appId;

    public WeixinServiceIniter(String appId) {
        this.appId = appId;
    }
}
