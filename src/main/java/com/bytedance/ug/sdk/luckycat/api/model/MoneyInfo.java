package com.bytedance.ug.sdk.luckycat.api.model;

/** One money type of the wallet: what is there now and what was ever earned. */
public class MoneyInfo {
    private MoneyType moneyType;
    private int totalMoney;
    private int currentMoney;

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(int currentMoney) {
        this.currentMoney = currentMoney;
    }
}
