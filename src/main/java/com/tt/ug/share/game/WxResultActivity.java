package com.tt.ug.share.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxResultActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = ShareManager.ShareHolder.getInstance().getWechatId();
        IWXAPI api = null;
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(this, appId, true);
        }
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    public final void onReq(final BaseReq req) {
        // no-op
    }

    @Override
    public final void onResp(final BaseResp resp) {
        if (resp == null) {
            return;
        }

        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            final ShareChannel channel = ActivityVisibilityTracker.InstanceHolder.getInstance().currentChannel;
            ShareEvent event = new ShareEvent(10014, channel);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.resultCode = 10000;
            } else {
                event.resultCode = 10001;
            }
            event.errorCode = resp.errCode;
            event.message = resp.errStr;
            ActivityVisibilityTracker.deliver(event);

            if (ActivityVisibilityTracker.pendingShare != null) {
                ActivityVisibilityTracker.pendingShare = null;
            }
        }
    }
}
