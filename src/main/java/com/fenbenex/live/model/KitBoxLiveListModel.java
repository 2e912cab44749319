/*
 * Adds a paged, tagged kit box list fetch for a cast room to CheckKitBoxModel's checks.
 */
package com.fenbenex.live.model;

/**
 * 功能：图文直播列表
 */
public interface KitBoxLiveListModel extends CheckKitBoxModel {

    void getKitBoxList(String castRoomNum, int skip, int size, Object tag);

}
