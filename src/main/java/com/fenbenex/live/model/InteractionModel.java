package com.fenbenex.live.model;

/**
 * Implementations deliver results through callbacks, since the request method returns nothing.
 */
public interface InteractionModel {

    /**
     * 获取互动内容列表
     *
     * @param userId   用户id
     * @param refresh  是否是刷新请求
     * @param page     页码
     * @param pageSize pageSize 每页数量
     * @param tag      请求的tag
     */
    void getInteractionList(String userId, boolean refresh, int page, int pageSize, Object tag);
}
