/*
 * Groups several lists of quote rows into one response object, each list bound by JSONField to its
 * own upper-case key. Seven lists hold QuoteSnapResponser rows, keyed by metric names such as
 * PXCHGRATIO, LIANGBI and TURNOVER that also appear as fields in QuoteSnapCalcResponser. The last
 * two lists, for industry and concept index data, hold FeedInduIndexResponser rows instead. Each
 * list is null when its key is missing, and the setters store the given list itself.
 */
package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SzzyAppQuoteIndexResponser {
    /**
     * DXCHGRATIO has no matching field in QuoteSnapCalcResponser, unlike the next four keys.
     */
    @JSONField(name = "DXCHGRATIO")
    private List<QuoteSnapResponser> dxChgRatio;
    @JSONField(name = "PXCHGRATIO")
    private List<QuoteSnapResponser> pxChgRatio;
    @JSONField(name = "PXCHGRATIOIN5MIN")
    private List<QuoteSnapResponser> pxChgRatioIn5Min;
    @JSONField(name = "LIANGBI")
    private List<QuoteSnapResponser> liangBi;
    @JSONField(name = "TURNOVER")
    private List<QuoteSnapResponser> turnOver;
    /**
     * Like the other metric keys, VALUE maps to a whole list of rows, not a single number.
     */
    @JSONField(name = "VALUE")
    private List<QuoteSnapResponser> value;
    /**
     * Despite the singular name, this holds a list of QuoteSnapResponser rows, not a single code.
     */
    @JSONField(name = "INDEX_CODE")
    private List<QuoteSnapResponser> indexCode;
    /**
     * The two index lists switch element type to FeedInduIndexResponser, so they cannot be mixed
     * with the snapshot lists above.
     */
    @JSONField(name = "INDUSTRY_INDEX")
    private List<FeedInduIndexResponser> industryIndex;
    @JSONField(name = "CONCEPT_INDEX")
    private List<FeedInduIndexResponser> conceptIndex;

    public List<QuoteSnapResponser> getDxChgRatio() {
        return dxChgRatio;
    }

    public void setDxChgRatio(List<QuoteSnapResponser> dxChgRatio) {
        this.dxChgRatio = dxChgRatio;
    }

    public List<QuoteSnapResponser> getPxChgRatio() {
        return pxChgRatio;
    }

    public void setPxChgRatio(List<QuoteSnapResponser> pxChgRatio) {
        this.pxChgRatio = pxChgRatio;
    }

    public List<QuoteSnapResponser> getPxChgRatioIn5Min() {
        return pxChgRatioIn5Min;
    }

    public void setPxChgRatioIn5Min(List<QuoteSnapResponser> pxChgRatioIn5Min) {
        this.pxChgRatioIn5Min = pxChgRatioIn5Min;
    }

    public List<QuoteSnapResponser> getLiangBi() {
        return liangBi;
    }

    public void setLiangBi(List<QuoteSnapResponser> liangBi) {
        this.liangBi = liangBi;
    }

    public List<QuoteSnapResponser> getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(List<QuoteSnapResponser> turnOver) {
        this.turnOver = turnOver;
    }

    public List<QuoteSnapResponser> getValue() {
        return value;
    }

    public void setValue(List<QuoteSnapResponser> value) {
        this.value = value;
    }

    public List<QuoteSnapResponser> getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(List<QuoteSnapResponser> indexCode) {
        this.indexCode = indexCode;
    }

    public List<FeedInduIndexResponser> getIndustryIndex() {
        return industryIndex;
    }

    public void setIndustryIndex(List<FeedInduIndexResponser> industryIndex) {
        this.industryIndex = industryIndex;
    }

    public List<FeedInduIndexResponser> getConceptIndex() {
        return conceptIndex;
    }

    public void setConceptIndex(List<FeedInduIndexResponser> conceptIndex) {
        this.conceptIndex = conceptIndex;
    }
}
