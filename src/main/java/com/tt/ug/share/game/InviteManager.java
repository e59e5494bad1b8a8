/*
 * Reads an invite code from the clipboard and uploads it as a reward task. The regex's first group
 * is taken as the code. The code is cached in preferences before the upload. hadUploadInviteCode
 * turns true only when the reward call succeeds, so until then every call repeats the clipboard
 * check.
 */
package com.tt.ug.share.game;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The invite code a new user copied from an invitation: checkInviteCode finds it on the clipboard
 * with inviteCodeRegex (group 1 is the code) and uploads it once as the upload_invite_info task,
 * whose reward is then shown.
 */
public final class InviteManager {
    public boolean hadUploadInviteCode;
    public String inviteCodeRegex;

    private InviteManager() {
    }

    public void checkInviteCode() {
        if (hadUploadInviteCode || TextUtils.isEmpty(inviteCodeRegex)) {
            return;
        }
        final String code;
        // Any failure here, such as an invalid regex, null clipboard text or a pattern without
        // group 1, is logged and ends the check without uploading.
        try {
            String text = ClipboardHelper.getClipboardText(AppHolder.InstanceHolder.getInstance().context);
            Matcher matcher = Pattern.compile(inviteCodeRegex).matcher(text);
            if (!matcher.find()) {
                return;
            }
            code = matcher.group(1);
        } catch (Exception e) {
            Logger.error("invite code: " + e);
            return;
        }
        // Cached even when the upload that follows fails.
        PrefsStore.getDefault().putString(PrefsStore.KEY_INVITE_CODE_CACHE, code);
        JSONObject params = new JSONObject();
        try {
            params.put("invite_code", code);
        } catch (Exception e) {
            return;
        }
        TaskExecutor.execute(new RewardClaimTask(LuckyCatConstants.UPLOAD_INVITE_INFO, params, new IGetRewardCallback() {
            @Override
            public void onSuccess(RewardMoney rewardMoney) {
                hadUploadInviteCode = true;
                PrefsStore.getDefault().setFlag(PrefsStore.KEY_HAD_UPLOAD_INVITE_CODE);
                RewardMoneyHelper.showRewardToast(rewardMoney);
            }

            // A failed upload leaves hadUploadInviteCode false, so a later check reads the
            // clipboard and uploads again.
            @Override
            public void onFailed(int errCode, String errMsg) {
            }
        }));
    }

    public static final class SingletonHolder {
        private static final InviteManager INSTANCE = new InviteManager();

        private SingletonHolder() {
        }

        public static InviteManager getInstance() {
            return INSTANCE;
        }
    }
}
