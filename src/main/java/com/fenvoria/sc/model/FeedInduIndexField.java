package com.fenvoria.sc.model;

//INSL2Indix 获取	
//STOCKNUM  	~	所包含个股的数量
//UPNUM	    ~	领涨个股ID，涨家数
//DOWNNUM 	~	领跌个股ID，跌家数
//VALUE	    ~	成交额
//MKCAP	    ~	总市值
//ZDF	    ~	涨跌幅
//UPZDFAVGA ~   平均涨跌幅 (涨家数)
//DOWNZDFAVGA ~ 平均涨跌幅 (跌家数)
public enum FeedInduIndexField {
	/**
	 * Reordering the constants changes ordinal() and the order of values().
	 */
	STOCKNUM,
	UPNUM,
	DOWNNUM,
	VOLUME,
	VALUE,
	MKCAP,
	ZDF,
	UPZDFAVGA,
	DOWNZDFAVGA
}
