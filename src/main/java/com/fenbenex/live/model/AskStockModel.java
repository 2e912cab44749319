package com.fenbenex.live.model;

/**
 * Both methods return void, so results come back some other way.
 */
public interface AskStockModel {

    /**
     * 获取提问列表
     */
    void getAskList();

    /**
     * 提问
     * @param stockCode
     * @param stockName
     * @param content
     */
    void ask(String stockCode, String stockName, String content);

}
