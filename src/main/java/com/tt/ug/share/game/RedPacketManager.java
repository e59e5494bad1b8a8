package com.tt.ug.share.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.sdk.luckycat.api.callback.IAccountRefreshCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IBigRedPacketCallback;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

/**
 * The big red packet dialog. tryShow pops it once, for a user who is not logged in, when the
 * server offers one; show always shows it. Opening it (after a login, for a user who is not logged
 * in) claims the packet at its confirm_url and tells the callback onSuccess; closing it, a login
 * that fails, or a failed claim, tells onCancel.
 */
public final class RedPacketManager {
    public RedPacketData data;

    private RedPacketManager() {
    }

    public boolean tryShow(Activity activity, IBigRedPacketCallback callback) {
        PrefsStore prefs = PrefsStore.getDefault();
        if (data == null || !data.show || AppHolder.InstanceHolder.getInstance().isLoggedIn()
                || prefs.getBoolean(PrefsStore.KEY_HAD_TRY_SHOW_BIG_RED_PACKET, false)) {
            return false;
        }
        prefs.setFlag(PrefsStore.KEY_HAD_TRY_SHOW_BIG_RED_PACKET);
        show(activity, callback, "auto");
        return true;
    }

    public void show(final Activity activity, final IBigRedPacketCallback callback, String source) {
        if (data == null) {
            data = RedPacketData.loadCached();
        }
        if (data == null || activity == null) {
            return;
        }
        final RedPacketData packet = data;
        String amount = RewardMoneyHelper.toMoneyType(packet.rewardType) == MoneyType.GOLD
                ? packet.amount + AppHolder.InstanceHolder.getInstance().getToastSuffix()
                : activity.getString(R.string.polaris_big_red_packet_rmb, String.valueOf(packet.amount / 100f));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.polaris_big_red_packet_title)
                .setMessage(amount)
                .setCancelable(false)
                .setPositiveButton(R.string.polaris_big_red_packet_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The packet is credited to an account: a user who is not logged in logs
                        // in first, and the packet is claimed once the login succeeds.
                        AppHolder holder = AppHolder.InstanceHolder.getInstance();
                        if (holder.isLoggedIn()) {
                            claim(packet, callback);
                            return;
                        }
                        holder.login(activity, new IAccountRefreshCallback() {
                            @Override
                            public void onAccountRefresh(boolean loggedIn) {
                                if (loggedIn) {
                                    claim(packet, callback);
                                } else if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.polaris_big_red_packet_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }

    private static void claim(RedPacketData packet, final IBigRedPacketCallback callback) {
        TaskExecutor.execute(new RewardQueryTask(packet.confirmUrl, new RewardQueryTask.RewardCallback() {
            @Override
            public void onSuccess(RewardMoney rewardMoney) {
                RewardMoneyHelper.showRewardToast(rewardMoney);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }));
    }

    public static final class SingletonHolder {
        private static final RedPacketManager INSTANCE = new RedPacketManager();

        private SingletonHolder() {
        }

        public static RedPacketManager getInstance() {
            return INSTANCE;
        }
    }
}
