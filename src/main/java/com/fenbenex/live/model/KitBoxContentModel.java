package com.fenbenex.live.model;

/**
 * 功能：图文盒子页，持仓，调仓页
 */
public interface KitBoxContentModel extends KitBoxDetailModel {

    /**
     * 获取图文盒子内容列表
     * @param id id
     * @param skip skip
     * @param size size
     * @param tag tag
     */
    void getContentList(long id, int skip, int size, Object tag);

    /**
     * 获取调仓笔记(pNote)内容
     * @param pNoteId pNote_id
     * @param skip skip
     * @param size size
     * @param mTag tag
     */
    void getPNoteContentList(long pNoteId, int skip, int size, Object mTag);

    /**
     * 检查卖出单是否答复,检查是否可以申请退款
     * @param orderId 挂单id
     * @param tag tag
     */
    void checkOrderAnswered(long orderId, Object tag);
}
