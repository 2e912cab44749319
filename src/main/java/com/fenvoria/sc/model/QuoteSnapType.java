package com.fenvoria.sc.model;

import java.util.ArrayList;
import java.util.List;

//100	A股	            通用	                2，3，4
//101	A股主板	        通用+需要基本面信息	 2，3，4
//102	B股	            通用	                2，3，4
//103	小盘股	        通用+需要基本面信息	 2，3，4
//104	创业板	        通用+需要基本面信息	 2，3，4
//the enum QuoteSnapType's string need to follow the definition.
//a is have some changes to snap all stock
public enum QuoteSnapType
{
	/**
	 * The first argument lists market codes and the second lists type codes. Both are
	 * comma-separated with no spaces, since each piece must parse as an Integer.
	 */
	sha			("1", "101")		    // 上海A股
	,shb		("1", "102")            // 上海B股
	,sza		("2", "101,103,104")    // 深圳A股
	,szb		("2", "102")            // 深圳B股
	,a			("1,2", "101,103,104")  // 所有的A股
	,b			("1,2", "102")          // 所有的B股
	,small		("2", "103")            // 中小板
	,gem		("2", "104")            // 创业板
	,shab		("1", "101,102")        // 上海A股及B股
	,szab		("2", "101,102,103,104")// 深圳A股及B股
	,shkc		("1", "106")            // 上海科创板
	,all		("1,2", "101,102,103,104,106");// 所有股票

	private String typeStr;
	private String marketTypeStr;
	QuoteSnapType(String marketTypeStr, String typeStr)
	{
		this.typeStr = typeStr;
		this.marketTypeStr = marketTypeStr;
	}

	/**
	 * "1,2" gives [1, 2]. A fresh list is built on every call, so callers may modify it.
	 */
	public List<Integer> getMarketTypes(){
		List<Integer> result = new ArrayList<>();
		String[] arr = marketTypeStr.split(",");
		for (String s : arr)
		{
			result.add(Integer.valueOf(s));
		}
		return result;
	}
	/**
	 * "101,103,104" gives [101, 103, 104]. A non-numeric piece throws NumberFormatException.
	 */
	public List<Integer> getTypes(){
		List<Integer> result = new ArrayList<Integer>();
		String[] arr = typeStr.split(",");

		for(String s : arr){
			result.add(Integer.valueOf(s));
		}
		return result;
	}

}
