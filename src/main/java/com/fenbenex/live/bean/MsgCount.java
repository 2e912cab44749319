/*
 * Carries six message counters as boxed Integers with plain accessors. Each is null until set, so
 * summing them needs null checks.
 */
package com.fenbenex.live.bean;

public class MsgCount {
    private Integer sys_new_msg_count;  //系统通知数量
    private Integer p2p_new_msg_count;  //私聊
    private Integer databank_msg_count; //直播消息盒子数量
    private Integer coupon_msg_count;   //精选好券消息盒子数量
    /**
     * sys_msg_count and sys_new_msg_count are separate fields; nothing here derives one from the
     * other or keeps them consistent.
     */
    private Integer sys_msg_count; //未读系统数量
    private Integer pnote_count; //pnote数量


    public Integer getSys_new_msg_count() {
        return sys_new_msg_count;
    }

    public void setSys_new_msg_count(Integer sys_new_msg_count) {
        this.sys_new_msg_count = sys_new_msg_count;
    }

    public Integer getP2p_new_msg_count() {
        return p2p_new_msg_count;
    }

    public void setP2p_new_msg_count(Integer p2p_new_msg_count) {
        this.p2p_new_msg_count = p2p_new_msg_count;
    }

    public Integer getDatabank_msg_count() {
        return databank_msg_count;
    }

    public void setDatabank_msg_count(Integer databank_msg_count) {
        this.databank_msg_count = databank_msg_count;
    }

    public Integer getCoupon_msg_count() {
        return coupon_msg_count;
    }

    public void setCoupon_msg_count(Integer coupon_msg_count) {
        this.coupon_msg_count = coupon_msg_count;
    }

    public Integer getSys_msg_count() {
        return sys_msg_count;
    }

    public void setSys_msg_count(Integer sys_msg_count) {
        this.sys_msg_count = sys_msg_count;
    }

    /**
     * This accessor pair is named Pnote_msg_count but reads and writes the pnote_count field, so
     * code that looks for getPnote_count will not find it.
     */
    public Integer getPnote_msg_count() {
        return pnote_count;
    }

    public void setPnote_msg_count(Integer pnote_count) {
        this.pnote_count = pnote_count;
    }
}
