package com.fenvoria.sc.model;

/**
 * Reordering the constants changes ordinal() and the order of values().
 */
public enum QuoteSnapField {
    STOCKCODE,		//证券代码	
    LASTPX,			//现价	
    PXCHGRATIO,		//涨跌幅	
    PXCHG,			//涨跌额	
    PXCHGRATIOIN5MIN,//5分钟涨幅	
    VOLUME,			//总手	
    VALUE,			//成交额	
    TURNOVER,		//换手率	
    PXAMPLITUDE,	//振幅	
    LIANGBI,		//量比	
    PERATIO1,		//市盈率(静)	
    WEIBI			//委比
}
