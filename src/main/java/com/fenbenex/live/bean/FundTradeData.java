package com.fenbenex.live.bean;

/**
 * Every value is a double defaulting to 0.0; net values are stored as given, not computed from the
 * buy and sell values.
 */
public class FundTradeData {
    public double MiddleBuyValue;//中单买单
    public double BigNetValue;//大单净流入
    public double MiddleNetValue;//中单净流入
    public double ZLBuyValue;//主力买单
    public double SmallBuyValue;//小单买单
    public double HugeNetValue;//超大单净流入
    public double SmallNetValue;//小单净流入
    public double ZLNetValue;//主力净流入
    public double ZLSellValue;//主力卖单
    public double HugeSellValue;//超大单卖单
    public double BigBuyValue;//大单买单
    public double BigSellValue;//大单卖单
    public double MiddleSellValue;//中单卖单
    public double SmallSellValue;//小单卖单
    public double HugeBuyValue;//超大单买单
}
