/*
 * Extends SgRequester with a single FeedInduIndexSort field, so command, platform, data format and
 * paging all come from the base class.
 */
package com.fenvoria.sc.requester;

import com.fenvoria.sc.model.FeedInduIndexSort;

public class FeedInduIndexRequester extends SgRequester {

    private FeedInduIndexSort sort;

    public FeedInduIndexSort getSort() {
        return sort;
    }

    public void setSort(FeedInduIndexSort sort) {
        this.sort = sort;
    }
}
