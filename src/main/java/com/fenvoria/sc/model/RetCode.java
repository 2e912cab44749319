/*
 * Each constant pairs a numeric code with a Chinese description. Success is 0, and the
 * descriptions group by range: 2xxxx system, 3xxxx field and 7xxxx data errors.
 */
package com.fenvoria.sc.model;

public enum RetCode {
	/**
	 * Declaration order is not numeric order, since 20002 precedes 20001. ordinal() therefore does
	 * not follow the code, and no lookup from number to constant exists.
	 */
	RET_SUCCESS(0, "成功")    	//成功
	,RET_DB_ERROR(20002, "数据库错误") 	//数据库错误
	,RET_SYSTEM_ERROR(20001, "系统错误") 	//系统错误
	,RET_SYSTEM_TRS_ERROR(20003, "转换错误")	// 转换错误
	,RET_NETWORK_ERROR(20004, "网络异常")	// 网络异常
	,RET_SYSTEM_ILLEGAL(20006, "非法访问")	// 非法访问
	,RET_FIELD_MISS(30001, "字段缺失")	// 字段缺失
	,RET_FIELD_WRONG(30002, "字段错误")	// 字段错误
	,RET_FIELD_DECODE(30003, "反序列错误")	// 反序列错误
	,RET_DATA_EMPTY(70001, "数据集为空")	// 数据集为空
	,RET_DATA_REPEAT(70002, "数据重复")	// 数据重复
	,RET_DATA_NOT_EXIST(70003, "数据不存在")	// 数据不存在
	,RET_DATA_FULL(70004, "数据已到上限")	// 数据到上限
	,RET_DATA_LESS(70005, "数据已到下限")	// 数据达到下限
	,RET_DATA_VALIDCODE(70006, "验证码错误")	// 验证码错误
	,RET_DATA_WRONG(70007, "数据错误");	// 数据错误

	private int ret;
	private String desc;
	RetCode(int ret, String desc){
		this.ret = ret;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getRet() {
		return ret;
	}
}
