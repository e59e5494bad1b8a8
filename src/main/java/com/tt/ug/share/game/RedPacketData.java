package com.tt.ug.share.game;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The big red packet the server offers (task/luck_draw data): whether to pop it, its amount and
 * type, and the URL that claims it. fromJson keeps the data for loadCached.
 */
public final class RedPacketData {
    public boolean show;
    public int amount;
    public String rewardType;
    public String confirmUrl;

    public static RedPacketData fromJson(JSONObject data) {
        RedPacketData packet = new RedPacketData();
        packet.show = data.optBoolean("is_pop");
        packet.amount = data.optInt("reward_amount");
        packet.rewardType = data.optString("reward_type");
        packet.confirmUrl = data.optString("confirm_url");
        PrefsStore.getDefault().putString(PrefsStore.KEY_BIG_RED_PACKET_DATA, data.toString());
        return packet;
    }

    public static RedPacketData loadCached() {
        String cached = PrefsStore.getDefault().getString(PrefsStore.KEY_BIG_RED_PACKET_DATA, "");
        try {
            return TextUtils.isEmpty(cached) ? null : fromJson(new JSONObject(cached));
        } catch (Exception e) {
            return null;
        }
    }
}
