/*
 * Declares one paged order fetch that takes skip and size plus a request tag.
 */
package com.fenbenex.live.model;

public interface MyOrderModel {

    void getOrder(int skip, int size, Object tag);

}
