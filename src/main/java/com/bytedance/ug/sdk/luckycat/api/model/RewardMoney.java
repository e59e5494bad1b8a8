package com.bytedance.ug.sdk.luckycat.api.model;

/** A reward: its amount and what it is paid in. */
public class RewardMoney {
    private MoneyType moneyType;
    private int amount;

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
