/*
 * Declares two kit box checks, each taking a kit box id and a request tag.
 */
package com.fenbenex.live.model;

/**
 * 功能：检验知识盒合法性
 */
public interface CheckKitBoxModel {

    void check(Long kitBoxId, Object tag);

    void checkKitbox(final Long kitBoxId, final Object mTag);
}
