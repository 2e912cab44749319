package com.fenvoria.sc.model;

/**
 * Sort of a quote snapshot request. Gson writes it as {"sortBy":"PXCHGRATIO","sortType":"DESC"}.
 */
public class QuoteSnapSort {
    private QuoteSnapField sortBy;
    private SortType sortType;

    public QuoteSnapSort(QuoteSnapField sortBy, SortType sortType) {
        this.sortBy = sortBy;
        this.sortType = sortType;
    }
}
