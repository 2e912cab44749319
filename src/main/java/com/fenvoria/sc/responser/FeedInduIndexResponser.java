/*
 * Maps one index row of the JSON answer onto public fields; each @JSONField name gives the
 * upper-case key fastjson reads into that field.
 */
package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One region, industry or concept index row of the JSON format; the same fields as the PB
 * format's SgResponserProto.FeedInduIndexResponser.
 */
public class FeedInduIndexResponser {
    @JSONField(name = "CODE")
    public String code;
    @JSONField(name = "INDUSTRY_CODE")
    public String industryCode;
    @JSONField(name = "SCNAME")
    public String scName;
    /**
     * Primitive fields like this hold 0 when their key is absent; only code, industryCode, scName
     * and latestQuoteSnap can stay null.
     */
    @JSONField(name = "ZDF")
    public double zdf;
    @JSONField(name = "UPNUM")
    public int upNum;
    @JSONField(name = "DOWNNUM")
    public int downNum;
    @JSONField(name = "STOCKNUM")
    public int stockNum;
    @JSONField(name = "VOLUME")
    public long volume;
    @JSONField(name = "VALUE")
    public double value;
    @JSONField(name = "MKCAP")
    public double mkCap;
    @JSONField(name = "UPZDFAVGA")
    public double upZDFAvgA;
    @JSONField(name = "DOWNZDFAVGA")
    public double downZDFAvgA;
    @JSONField(name = "LATESTQUOTESNAP")
    public QuoteSnapResponser latestQuoteSnap;
}
