/*
 * Declares a favorite list fetch, a delete by roomId, and a sort that takes one roomIds string.
 */
package com.fenbenex.live.model;

public interface FavoriteModel {

    void getFavoriteList();

    void deleteFavorite(String roomId);

    void sort(String roomIds);

}
