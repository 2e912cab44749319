/*
 * Builds the default tab list as one comma-separated string that ends with NEW_TAB.
 */
package com.fenbenex.live.constants;

public class TabConstants {
    public static final String NEW_TAB = "地产";
    public static final String DEFAULT_TAB = "推荐,精选,大咖,科创板,7X24,股市,公司,财经,行业,私募,保险,---,环球,港股,黄金,期货,外汇," + NEW_TAB;

}
