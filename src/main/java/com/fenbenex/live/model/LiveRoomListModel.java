package com.fenbenex.live.model;

/**
 * 直播列表数据获取接口
 */
public interface LiveRoomListModel {

    /**
     * 获取直播间列表
     */
    void getLiveRoomList();
}
