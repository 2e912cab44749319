package com.fenbenex.live.bean;

public class CompanyInfo {
    /**
     * All fields are strings, BUILD_DATE included, and none is parsed here.
     */
    public String CNAME; //公司名称
    public String STOCKCODE; //证券代码
    public String STOCKSNAME; //证券简称
    public String COM_BRIEF; //公司简介
    public String REGI_ADDR; //注册地址
    public String BUILD_DATE; //成立日期
    public String CSNAME; //同花顺三级行业
    public String CSRC_INDU; //证监会行业
    public String LEG_PERSON; //法人代表
    public String CHAIRMAN; //董事长
}
