/*
 * Holds one stock alert setting: an int type, a numeric value and whether it is enabled.
 */
package com.fenbenex.live.bean;

/**
 * 自选股提醒设置项
 */
public class StockSettingInfo {
    private int type;
    private double value;
    private boolean enable;

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public boolean isEnable() {
        return enable;
    }
}
