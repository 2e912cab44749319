/*
 * Declares a VIP room fetch and a cast room list fetch selected by roomType.
 */
package com.fenbenex.live.model;

public interface LiverRankModel {

    void getVipRoom();

    void getCastRoomList(String roomType);

}
