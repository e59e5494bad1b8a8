package com.tt.ug.share.game;

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;

import org.json.JSONObject;

/**
 * The reward a task pays, read from the task list TaskManager holds (no request): the task's
 * first reward entry, else its conf_extra reward_amount and reward_type. Null for a task the list
 * does not hold.
 */
public final class RewardParser {
    private RewardParser() {
    }

    public RewardMoney parse(String taskKey, JSONObject extra) {
        TaskListResult.Task task = TaskManager.SingletonHolder.getInstance().find(taskKey);
        if (task == null) {
            return null;
        }
        RewardMoney money = new RewardMoney();
        if (task.reward != null && !task.reward.isEmpty()) {
            money.setMoneyType(RewardMoneyHelper.toMoneyType(task.reward.get(0).type));
            money.setAmount(task.reward.get(0).amount);
        } else {
            JSONObject conf = TaskManager.confExtra(task);
            money.setMoneyType(RewardMoneyHelper.toMoneyType(conf.optString("reward_type")));
            money.setAmount(conf.optInt("reward_amount"));
        }
        return money;
    }

    public static final class SingletonHolder {
        private static final RewardParser INSTANCE = new RewardParser();

        private SingletonHolder() {
        }

        public static RewardParser getInstance() {
            return INSTANCE;
        }
    }
}
