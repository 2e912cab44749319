package com.fenvoria.sc.model;

/**
 * Adding a constant before existing ones shifts the ordinal() of every later one.
 */
public enum CommandId{
    SzzyAppQuoteIndex,      // 标准指数
    IndexCode,              // 自选指数
    Rank,                   // 个股排名
    Rank_Region,            // 地域板块个股排名
    Rank_Industry,          // 行业板块个股排名
    Rank_Concept,           // 概念板块个股排名
    Rank_RegionIndex,       // 地域板块
    Rank_IndustryIndex,     // 行业板块
    Rank_ConceptIndex,      // 概念板块
    QuoteSnap,              // 个股资讯
    SecurityCode,           // 个股代码资讯
    HeartBeat,
    UnSubscribe,
    Radar_StockPerformance,
    TEMP
}
