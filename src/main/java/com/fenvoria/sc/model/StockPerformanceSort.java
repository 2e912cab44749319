package com.fenvoria.sc.model;

/**
 * Sort of a stock performance request. Gson writes it as {"sortBy":"UPDOWNPER","sortType":"DESC"}.
 */
public class StockPerformanceSort {
    private StockPerformanceField sortBy;
    private SortType sortType;

    public void setSortBy(StockPerformanceField sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }
}
