/*
 * Declares send, which posts an opinion string of an int type to a cast room.
 */
package com.fenbenex.live.model;

public interface MainInputModel {

    void send(String castRoomNum, String opinion, int type);

}
