/*
 * Shows a centered long toast announcing a reward. showRewardToast picks the message by money
 * type: RMB amounts are divided by 100 and shown as a decimal, and gold amounts are shown as
 * given, followed by AppHolder's toast suffix. A null reward, a null type or a zero amount shows
 * nothing. toMoneyType maps the strings rmb and gold to MoneyType values.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import java.text.DecimalFormat;

/**
 * 红包Toast帮助类
 */
public final class RewardMoneyHelper {

    /**
     * 显示红包金额Toast
     */
    private static void showToast(Context context, String toastText) {

        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        // The message goes into the toast_text view of this custom layout, and the Toast shows
        // that view instead of its default one.
        View toastView = inflater.inflate(R.layout.polaris_layout_toast_amount, null);
        TextView textView = toastView.findViewById(R.id.toast_text);
        textView.setText(toastText);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    public static MoneyType toMoneyType(String type) {
        if (TextUtils.isEmpty(type))
            return null;
        // Any other string gives null, including a different letter case such as RMB.
        switch (type) {
            case "rmb":
                return MoneyType.RMB;
            case "gold":
                return MoneyType.GOLD;
            default:
                return null;
        }
    }

    public static void showRewardToast(RewardMoney money) {
        if (money == null || money.getMoneyType() == null || money.getAmount() == 0) {
            return;
        }
        Context context = AppHolder.InstanceHolder.getInstance().context;
        switch (money.getMoneyType()) {
            case RMB:
                // The amount is in hundredths: 150 becomes 1.5f, which String.valueOf prints as
                // 1.5, while 100 prints as 1.0.
                float rmbAmount = money.getAmount() / 100f;
                String toastRmbStr = String.format(context.getString(R.string.polaris_award_toast_string),
                        String.valueOf(rmbAmount));
                showToast(context, toastRmbStr);
                break;
            case GOLD:
                String toastGoldStr = String.format(context.getString(R.string.polaris_award_toast_gold_string),
                        String.valueOf(money.getAmount())) + AppHolder.InstanceHolder.getInstance().getToastSuffix();
                showToast(context, toastGoldStr);
                break;
            default:
                break;
        }

    }



    /**
     * This picks the fewest decimals that keep the value exact: 200 gives 2, 150 gives 1.5 and 155
     * gives 1.55.
     */
    private static String formatMoney(int money) {
        if(money%100 == 0) {
            return String.valueOf(money / 100);
        } else if(money%10 == 0) {
            return  new DecimalFormat("0.0").format(money / 100f);
        } else {
            return  new DecimalFormat("0.00").format(money / 100f);
        }
    }


    /**
     * 是否为带host的http or https的url
     */
    private static boolean isHttpUrl(String url) {
        // This accepts only what isH5Url accepts and what also parses with a host, so an address
        // without a host part returns false.
        if (!PolarisUrlUtils.isH5Url(url))
            return false;
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
