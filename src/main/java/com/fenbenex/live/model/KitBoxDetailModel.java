/*
 * Declares two info lookups, one by kit box id and one by pNodeId, both boxed Long.
 */
package com.fenbenex.live.model;

/**
 * 功能：图文盒子详情
 */
public interface KitBoxDetailModel {

    void getKitBoxInfo(Long mKitBoxId);

    void getPNoteInfo(Long pNodeId);

}
