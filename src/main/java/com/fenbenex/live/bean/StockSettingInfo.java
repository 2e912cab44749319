package com.fenbenex.live.bean;

public class StockSettingInfo {
}
