package com.fenbenex.live.bean;

/**
 * 形态选股热门搜索项 (stock/trendshape/suggest). No caller reads a field of it.
 */
public class XTStock {
}
