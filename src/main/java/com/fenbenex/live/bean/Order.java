package com.fenbenex.live.bean;

/**
 * Amounts here are double and order_id is a String. order_status is a primitive int, so an unset
 * status reads 0.
 */
public class Order {
	/** 订单编号 order_id */
	public String order_id;
	/** 下单时间 ctime */
	public String ctime;
	/** 平台id order_source_id */
	public int order_source_id;
	/** 应付金额 need_pay */
	public double need_pay;
	/** 订单总额 total_amount */
	public double total_amount;
	/** 订单状态 order_status */
	public int order_status;
	/** 订单状态名 order_status_name */
	public String order_status_name;
	/** 订单分类 category */
	public String category;
	/** 订单商品名称 product_name */
	public String product_name;

}
