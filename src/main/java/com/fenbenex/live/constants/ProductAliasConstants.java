/*
 * Product alias codes as string constants, mostly upper-case abbreviations. The string value, not
 * the field name, is the alias: ZXCD holds "ZQCD", LSHK holds "DSJHS", JTTJ holds "JDTJ", BDFX
 * holds "ZNZG", AHBJ holds "AHGBJ", and REPORT holds the mixed-case "Report". Each alias listed in
 * ProductJson.JSON appears among these values.
 */
package com.fenbenex.live.constants;

public class ProductAliasConstants {

    public static final String DZJY = "DZJY";  //大宗交易
    public static final String ALPHA_LH_VIP = "ALPHA_LH_VIP";  //精品课程
    /**
     * ALPHA_LH is a prefix of ALPHA_LH_VIP, ALPHA_LH_SRDZ, ALPHA_LH_TY and ALPHA_LH_JG, so a
     * startsWith test with it matches all five values, including itself.
     */
    public static final String ALPHA_LH = "ALPHA_LH";
    public static final String ALPHA_LH_SRDZ = "ALPHA_LH_SRDZ";
    public static final String ALPHA_LH_TY = "ALPHA_LH_TY";
    public static final String ALPHA_LH_JG = "ALPHA_LH_JG";
    public static final String ALPHA_TY = "ALPHA_TY";
    public static final String ALPHA_VIP = "ALPHA_VIP";
    public static final String ALPHA_ZD = "ALPHA_ZD";
    public static final String KCBZX = "KCBZX";                     //科创板资讯
    public static final String KCBHQ = "KCBHQ";                     //科创板行情
    public static final String HY="HY";
    public static final String HLZQ="HLZQ";
    public static final String HJZQ="HJZQ";
    public static final String DYQJT="DYQJT";
    public static final String ZYQHKHSDK="ZYQHKHSDK";
    public static final String GBK="GBK";
    public static final String ZJLX="ZJLX";                     //资金流向
    public static final String DLCC="DLCC";
    public static final String ZLSD="ZLSD";
    /**
     * IDEA_ ends in an underscore and is a prefix of IDEA_TY, IDEA_BD, IDEA_QS, IDEA_JZ and
     * IDEA_SHARE, so a startsWith test with it matches every one of them.
     */
    public static final String IDEA_= "IDEA_";
    public static final String IDEA_TY="IDEA_TY";
    public static final String IDEA_BD="IDEA_BD";
    public static final String IDEA_QS="IDEA_QS";
    public static final String IDEA_JZ="IDEA_JZ";
    public static final String TJC_BN="TJC_BN";
    public static final String TJC_BY="TJC_BY";
    public static final String TJC_HY="TJC_HY";
    public static final String TJC_JD="TJC_JD";
    public static final String VIPKX="VIPKX";                     //VIP快讯
    public static final String ZXG="ZXG";                           //自选股
    public static final String ZQKH="ZQKH";                         //证券开户
    public static final String HTZQ="HTZQ";
    /**
     * Comparison with "Report" is case-sensitive, so "REPORT" would not match.
     */
    public static final String REPORT="Report";                         //投资研报
    public static final String HQ="HQ";                             //行情
    public static final String JDZB="JDZB";
    public static final String IDEA_SHARE="IDEA_SHARE"; //投资记录分享

    public static final String HXZQ="HXZQ";        //华西证券
    public static final String WXBCHAT="WXBCHAT";        //公众号
    //分析产品
    public static final String SYJSQ = "SYJSQ";      //收益计算器
    /**
     * The value is "ZQCD", the same string ProductJson uses as an alias, so matching must use this
     * value rather than the field name ZXCD.
     */
    public static final String ZXCD = "ZQCD";        //证券词典
    public static final String DSML = "DSML";        //大师名录
    /**
     * TJX is a prefix of TJX_LH and TJX_LZ, so a startsWith test with it matches all three.
     */
    public static final String TJX = "TJX";
    public static final String KXSZFX = "KXSZFX";   //K线实战分析
    public static final String ZTZQ = "ZTZQ";
    public static final String TJX_LH = "TJX_LH";
    public static final String TJX_LZ = "TJX_LZ";
    public static final String XTXG = "XTXG";  //形态选股
    public static final String XGRL = "XGRL";  //新股日历

    public static final String CMFB = "CMFB";  //筹码分布
    public static final String ZXYJY = "ZXYJY";
    public static final String TSYB = "TSYB";   //特色研报
    public static final String TZTP = "TZTP"; ///投资图谱
    public static final String LSHK = "DSJHS";
    public static final String JTTJ = "JDTJ";
    public static final String XQJZ= "XQJZ";
    public static final String DGZQ = "DGZQ";   //东莞证券
    public static final String JPKC="JPKC";  //精品课程
    public static final String BDFX = "ZNZG";
    public static final String GPZBTJ="GPZBTJ";//股票指标图解
    public static final String NEWS_RECOMMEND="NEWS_RECOMMEND";//新闻推荐
    public static final String XSKX="XSKX";
    public static final String AHBJ="AHGBJ";
    public static final String LFMEFD="LFMEFD";
    public static final String KCBIPO="KCBIPO";      //科创板IPO
}
