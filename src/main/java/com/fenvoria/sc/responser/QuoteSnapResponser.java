package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One quote snapshot row of the JSON format; the same fields as the PB format's
 * SgResponserProto.QuoteSnapResponser.
 */
public class QuoteSnapResponser {
    @JSONField(name = "STOCKCODE")
    public String stockCode;
    @JSONField(name = "STOCKNAME")
    public String stockName;
    @JSONField(name = "MARKETTYPE")
    public int marketType;
    @JSONField(name = "LASTPX")
    public double lastPx;
    @JSONField(name = "VOLUME")
    public long volume;
    @JSONField(name = "VALUE")
    public double value;
    @JSONField(name = "PERATIO1")
    public double peRatio1;
    @JSONField(name = "CALC")
    public QuoteSnapCalcResponser calc;
}
