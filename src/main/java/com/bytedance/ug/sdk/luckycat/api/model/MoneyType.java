package com.bytedance.ug.sdk.luckycat.api.model;

/** Cash (in cents), gold coins, or both. */
public enum MoneyType {
    RMB, GOLD, ALL
}
