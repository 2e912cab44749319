package com.fenbenex.live.model;

/**
 * The live room's detail, answered through OnGetLiveRoomDetailListener.
 */
public interface LiveRoomDetailModel {

    void getDetail(String castRoomNum);
}
