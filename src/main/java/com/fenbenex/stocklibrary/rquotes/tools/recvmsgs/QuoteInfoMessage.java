/*
 * Holds an auction snapshot for one security. It carries a time in epoch seconds and arrays of buy
 * and sell price levels, each level a QuoteInfo pair of price and volume. Only the buy side also
 * carries a weighted average bid price and a total bid volume. It is a setter-filled bean that
 * reports type 110.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

/**
 * 集合竞价
 */
public class QuoteInfoMessage extends ReceivedMessage {

    private int nSecurityID;        //    证券ID,唯一确定一个证券
    /**
     * The time is in seconds, not milliseconds, so multiply by 1000L before passing it to
     * java.util.Date or similar APIs.
     */
    private int nTime;            //时间（距1970年1月1日0时0分0秒的秒数）
    /**
     * Both quote arrays have no initializer and stay null until their setters run; the setters
     * keep the caller's array reference.
     */
    private QuoteInfo[] buyQuotes;        //买报价信息
    private long nWeightedAvgBidPx;    //加权平均委买价格
    private long llTotalBidVolume;        //委托买入总量
    private QuoteInfo[] sellQuotes;        //卖报价信息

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

    public QuoteInfo[] getBuyQuotes() {
        return buyQuotes;
    }

    public void setBuyQuotes(QuoteInfo[] buyQuotes) {
        this.buyQuotes = buyQuotes;
    }

    public long getnWeightedAvgBidPx() {
        return nWeightedAvgBidPx;
    }

    public void setnWeightedAvgBidPx(long nWeightedAvgBidPx) {
        this.nWeightedAvgBidPx = nWeightedAvgBidPx;
    }

    public long getLlTotalBidVolume() {
        return llTotalBidVolume;
    }

    public void setLlTotalBidVolume(long llTotalBidVolume) {
        this.llTotalBidVolume = llTotalBidVolume;
    }

    public QuoteInfo[] getSellQuotes() {
        return sellQuotes;
    }

    public void setSellQuotes(QuoteInfo[] sellQuotes) {
        this.sellQuotes = sellQuotes;
    }

    @Override
    public String getAction() {
        return "con.jrj.action.quotes.quote_info";
    }

    @Override
    public int getType() {
        return 110;
    }


    /**
     * The fields are public and also have getters and setters, so both paths read and write the
     * same values.
     */
    public static class QuoteInfo {
        public long nPx;                //价格，单位为厘,field columnIndex 0
        public long llVolume;            //匹配量，field columnIndex 1

        public long getnPx() {
            return nPx;
        }

        public void setnPx(long nPx) {
            this.nPx = nPx;
        }

        public long getLlVolume() {
            return llVolume;
        }

        public void setLlVolume(long llVolume) {
            this.llVolume = llVolume;
        }

    }
}
