/*
 * Declares five void fetches; only getRecommendedCastRoom takes an argument, a channel string.
 */
package com.fenbenex.live.model;

/**
 * 功能：进入首页
 */
public interface EntryMainModel {

    void getAdvXml();

    void getAdvertisement();

    void getCastLiveCount();

    void getRecommendedCastRoom(String channel);

    void getBlogRecommendList();
}
