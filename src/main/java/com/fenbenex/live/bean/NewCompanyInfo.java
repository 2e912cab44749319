package com.fenbenex.live.bean;

/**
 * 公司情况
 */
public class NewCompanyInfo {
	public String STOCK_CODE;//股票代码
	public String STOCK_NAME;//股票简称
	public String STOCK_OLDNAME;//股票曾用名
	public String COM_NAME;//公司名称
	public String COM_TEL;//公司电话
	public String COM_MAIL;//公司邮箱
	public String COM_WEB;//公司网址
	public String COM_CHAIRMAN;//公司董事长
	public String COM_GEN_MGR;//公司总经理
	public String COM_CORPORATION;//法人代表
	public String COM_BASED_DATE;//公司成立日期
	public String COM_MAIN_OPERATION;//公司主营业务
	public String SECTION_NAME2;//所属新三板二级行业
	public String CSRC_INDU_2012;//所属证监证行业分类2012
	/**
	 * The only numeric field here. As a primitive double, an unset value reads 0.0, not null like
	 * the String fields.
	 */
	public double COM_PRINCIPAL;
	public String COM_INTRO;//机构介绍
	public String COM_REG_ADDRESS;//注册地址
	public String COM_WORK_ADDRESS;//办事地址
	public String PROV_NAME;//省份地域
	public String COM_D_SEC;//分市场类型
}
