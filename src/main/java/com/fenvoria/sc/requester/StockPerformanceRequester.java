/*
 * Request parameters for stock performance queries, adding to the SgRequester base a
 * QuoteSnapType, a StockPerformanceType and a StockPerformanceSort. All three are plain references
 * that stay null until set.
 */
package com.fenvoria.sc.requester;

import com.fenvoria.sc.model.QuoteSnapType;
import com.fenvoria.sc.model.StockPerformanceSort;
import com.fenvoria.sc.model.StockPerformanceType;

public class StockPerformanceRequester extends SgRequester {
    /**
     * Reuses the same QuoteSnapType enum as QuoteSnapRequester; it is held apart from
     * stockPerformanceType, and each is set on its own.
     */
    private QuoteSnapType type;
    private StockPerformanceType stockPerformanceType;
    private StockPerformanceSort sort;

    public QuoteSnapType getType() {
        return type;
    }

    public void setType(QuoteSnapType type) {
        this.type = type;
    }

    public StockPerformanceType getStockPerformanceType() {
        return stockPerformanceType;
    }

    public void setStockPerformanceType(StockPerformanceType stockPerformanceType) {
        this.stockPerformanceType = stockPerformanceType;
    }

    public StockPerformanceSort getSort() {
        return sort;
    }

    public void setSort(StockPerformanceSort sort) {
        this.sort = sort;
    }
}
