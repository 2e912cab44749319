/*
 * Startup-time requests: user info, favourite codes upload, Android config, ask-stock code list
 * and gift list, plus the inherited version check.
 */
package com.fenbenex.live.model;

public interface EntryModel extends CheckVersionModel {

    /**
     * 读取用户信息
     */
    void readUserInfo();

    /**
     * 更新收藏股
     */
    void uploadFavorite(String codeList);

    /**
     * Android端公共开关获取
     */
    void getAndroidConfig();

    /**
     * 股吧中提问可选的股票列表
     */
    void getAskStockCodeList();

    /**
     * 获取礼物列表
     */
    void getGiftList();
}
