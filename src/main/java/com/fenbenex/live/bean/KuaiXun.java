package com.fenbenex.live.bean;

public class KuaiXun {
	/**
	 * content内容 style 样式 ctime 时间 prop 固定字段 1:涨跌停快讯 2:重大利好 3:直播播报
	 */
	public String content;
	public String ctime;
	/**
	 * Primitive ints, so an unset style or prop reads 0, which is outside the listed prop values 1
	 * to 3.
	 */
	public int style;
	public int prop;
}
