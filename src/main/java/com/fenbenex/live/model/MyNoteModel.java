/*
 * Declares one note fetch, filtered by an int type, paged by skip and size, and tagged.
 */
package com.fenbenex.live.model;

public interface MyNoteModel {

    void getNote(int type, int skip, int size, Object tag);

}
