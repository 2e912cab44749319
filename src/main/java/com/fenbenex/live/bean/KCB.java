package com.fenbenex.live.bean;

public class KCB {
	public String CSNAME;// 同花顺行业
	/**
	 * CHG is the only numeric field and reads 0.0 when absent; all the others stay strings.
	 */
	public double CHG;// 涨跌幅
	public String STOCKCODE;// 证券代码
	public String NEW_SCH;// 拟公开发行不超过
	public String COM_NAME;// 公司名称
	public String REG_SCH;// 注册阶段
	public String MKTCAP;// 市值
	public String INC_I_1;// 参考催化因素1
	public String INC_I_2;// 参考催化因素2
	public String STOCKSNAME;// 证券简称
	public String DECLAREDATE;// 申报日期(年月日)
	public String SPON_ORG;// 主承销商
	public String APLY_DCL_DATE;// 申请科创日期
	public String CSRC_INDU;// 证监会行业
	public String STKSNAME;// 证券简称
}
