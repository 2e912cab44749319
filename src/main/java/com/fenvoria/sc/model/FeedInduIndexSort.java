package com.fenvoria.sc.model;

/**
 * Sort of a region, industry or concept index request. Gson writes it as
 * {"sortBy":"ZDF","sortType":"DESC"}.
 */
public class FeedInduIndexSort {
    private FeedInduIndexField sortBy;
    private SortType sortType;

    public void setSortBy(FeedInduIndexField sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }
}
