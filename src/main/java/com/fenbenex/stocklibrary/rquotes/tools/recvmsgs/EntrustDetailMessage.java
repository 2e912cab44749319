/*
 * Holds one order-by-order detail update for a single security: scalar summary fields plus an
 * array of the latest per-order entries, each an Entrust with a status, a volume and a volume
 * change. It is a plain bean filled through setters and read through getters, and it reports its
 * own action string and type 165 through the ReceivedMessage overrides.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

/**
 * 逐笔委托
 */
public class EntrustDetailMessage extends ReceivedMessage {

    private int nSecurityID;    //证券ID,唯一确定一个证券
    /**
     * Stored as an int, so leading zeros are lost: 09:30:05 arrives as 93005, not 093005.
     */
    private int nTime;            //时间，HHMMSS, int.monitor 111623，field columnIndex 0
    /**
     * Price in li, thousandths of a yuan, held as a long; for example 12345 means 12.345 yuan.
     */
    private long nPx;                //价格，单位为厘，field columnIndex 1
    private int nLevel;            //等级
    private int nOrderCount;        //总成交笔数
    private int nRevealCount;        //总揭示笔数
    private int totalShou;        //最近N笔总委托量
    /**
     * Stored separately from totalShou and entrustList; nothing here recomputes it when those
     * change, so whoever fills the message must keep them consistent.
     */
    private float shouPerOrder;    //平均单笔委托量
    private int dadan;            //大单委托量
    /**
     * Has no initializer, so it stays null until setEntrustList is called; readers must check for
     * null as well as for an empty array.
     */
    private Entrust[] entrustList;    //最近N笔委托挂单详细信息

    public int getnSecurityID() {
        return nSecurityID;
    }

    public void setnSecurityID(int nSecurityID) {
        this.nSecurityID = nSecurityID;
    }

    public int getnTime() {
        return nTime;
    }

    public void setnTime(int nTime) {
        this.nTime = nTime;
    }

    public long getnPx() {
        return nPx;
    }

    public void setnPx(long nPx) {
        this.nPx = nPx;
    }

    public int getnLevel() {
        return nLevel;
    }

    public void setnLevel(int nLevel) {
        this.nLevel = nLevel;
    }

    public int getnOrderCount() {
        return nOrderCount;
    }

    public void setnOrderCount(int nOrderCount) {
        this.nOrderCount = nOrderCount;
    }

    public int getnRevealCount() {
        return nRevealCount;
    }

    public void setnRevealCount(int nRevealCount) {
        this.nRevealCount = nRevealCount;
    }

    public int getTotalShou() {
        return totalShou;
    }

    public void setTotalShou(int totalShou) {
        this.totalShou = totalShou;
    }

    public float getShouPerOrder() {
        return shouPerOrder;
    }

    public void setShouPerOrder(float shouPerOrder) {
        this.shouPerOrder = shouPerOrder;
    }

    public int getDadan() {
        return dadan;
    }

    public void setDadan(int dadan) {
        this.dadan = dadan;
    }

    public Entrust[] getEntrustList() {
        return entrustList;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getEntrustList.
     */
    public void setEntrustList(Entrust[] entrustList) {
        this.entrustList = entrustList;
    }

    @Override
    public String getAction() {
        return "con.jrj.action.quotes.entrust_detail_action";
    }

    @Override
    public int getType() {
        return 165;
    }

    /**
     * One element of entrustList; its three int fields read as 0 until they are set.
     */
    public static class Entrust {
        private int nStatus;            //委托单状态
        private int nVolume;            //委托量
        private int nChangeVolume;        //委托量变化

        public int getnStatus() {
            return nStatus;
        }

        public void setnStatus(int nStatus) {
            this.nStatus = nStatus;
        }

        public int getnVolume() {
            return nVolume;
        }

        public void setnVolume(int nVolume) {
            this.nVolume = nVolume;
        }

        public int getnChangeVolume() {
            return nChangeVolume;
        }

        public void setnChangeVolume(int nChangeVolume) {
            this.nChangeVolume = nChangeVolume;
        }

    }

}
