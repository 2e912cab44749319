/*
 * Declares a paged note list fetch for a cast room, with a refresh flag and a tag.
 */
package com.fenbenex.live.model;

public interface NoteModel {

    void getNoteList(String castRoomNum, boolean refresh, int skip, int size, Object tag);

}
