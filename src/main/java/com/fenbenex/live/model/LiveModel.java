/*
 * Adds an announcement fetch and two opinion list fetches for a cast room to CheckKitBoxModel's
 * checks. One fetch is paged by skip and size; the other gets the newest opinions from a
 * timestamp.
 */
package com.fenbenex.live.model;

public interface LiveModel extends CheckKitBoxModel {

    void getOpinionList(String castRoomNum, boolean isFresh, int type, long timeStamp, int skip, int size, Object tag);

    void getAnnouncement();

    void getNewestOpinionList(String castRoomNum, boolean isFresh, long timeStamp, Object tag);

}
