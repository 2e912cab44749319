/*
 * Declares a paged, typed message fetch and a delete by messageId, each taking a tag.
 */
package com.fenbenex.live.model;

public interface MessageModel {

    void getMessage(int type, int skip, int size, Object tag);

    void delete(String messageId, Object tag);
}
