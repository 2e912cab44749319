package com.fenbenex.live.model;

/**
 * The live room's detail and its place among the user's favourites, answered through
 * OnGetLiveRoomDetailListener.
 */
public interface LiveRoomDetailModel {

    void getDetail(String castRoomNum);

    void checkFavorite(String castRoomNum);

    void addDeleteFavorite(String castRoomNum, boolean add);

    void sign(String castRoomNum);
}
