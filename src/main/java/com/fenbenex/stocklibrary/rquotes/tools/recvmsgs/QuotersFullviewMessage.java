/*
 * Holds one window of an order book for a security: buy and sell order counts and level totals,
 * plus buy and sell lists of price and volume records that addBuyRecord and addSellRecord append.
 * startIndex marks the book position of the first record in each list. The position lookups
 * subtract startIndex to find an entry, so it must be set to match the records. Both lists share
 * that single startIndex. The message reports type 65.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 委买卖详细信息
 */
public class QuotersFullviewMessage extends ReceivedMessage {

    private int nSecurityID;            // 证券ID,唯一确定一个证券 field
    private int nBuyCount;                // 买盘委托单总笔数 field
    private int nSellCount;            // 卖盘委托单总笔数 field
    private int nBuyLevelTotal;        // 买档位数 field
    private int nSellLevelTotal;        // 卖档位数 field
    /**
     * Book position of element 0 in both record lists; endIndex is stored but not used by the
     * lookups, whose upper bound is each list's size.
     */
    private int startIndex;
    private int endIndex;
    public List<EnturstRecord> enturstBuyRecords = new ArrayList<>();
    public List<EnturstRecord> enturstSellRecords = new ArrayList<>();

    public int getnSecurityID() {
        return nSecurityID;
    }

    public void setnSecurityID(int nSecurityID) {
        this.nSecurityID = nSecurityID;
    }

    public int getnBuyCount() {
        return nBuyCount;
    }

    public void setnBuyCount(int nBuyCount) {
        this.nBuyCount = nBuyCount;
    }

    public int getnSellCount() {
        return nSellCount;
    }

    public void setnSellCount(int nSellCount) {
        this.nSellCount = nSellCount;
    }

    public int getnBuyLevelTotal() {
        return nBuyLevelTotal;
    }

    public void setnBuyLevelTotal(int nBuyLevelTotal) {
        this.nBuyLevelTotal = nBuyLevelTotal;
    }

    public int getnSellLevelTotal() {
        return nSellLevelTotal;
    }

    public void setnSellLevelTotal(int nSellLevelTotal) {
        this.nSellLevelTotal = nSellLevelTotal;
    }

    public void addBuyRecord(EnturstRecord record) {
        enturstBuyRecords.add(record);
    }

    public void addSellRecord(EnturstRecord record) {
        enturstSellRecords.add(record);
    }

    /**
     * Returns the live list, so edits through it change this message.
     */
    public List<EnturstRecord> getBuyEntrust() {
        return enturstBuyRecords;
    }

    public List<EnturstRecord> getSellEntrust() {
        return enturstSellRecords;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * Maps a book position to a list index by subtracting startIndex. For example, with startIndex
     * 10 and five buy records, position 12 gives index 2, while positions 9 and 15 fall outside
     * the list and return null.
     */
    public EnturstRecord getBuyEntrustByPosition(int position) {
        int subscript = position - startIndex;
        if (subscript >= 0 && subscript < enturstBuyRecords.size())
            return enturstBuyRecords.get(subscript);
        else
            return null;
    }

    /**
     * Uses the same mapping for the sell list, which may differ in length from the buy list, so
     * one position can find a record on one side and miss on the other.
     */
    public EnturstRecord getSellEntrustByPosition(int position) {
        int subscript = position - startIndex;
        if (subscript >= 0 && subscript < enturstSellRecords.size())
            return enturstSellRecords.get(subscript);
        else
            return null;
    }

    @Override
    public String getAction() {
        return "con.jrj.action.quotes.quote_fullview_action";
    }

    @Override
    public int getType() {
        return 65;
    }


    public static class EnturstRecord {
        private long nPx;                //价格，单位为厘,field columnIndex 0
        private long llVolume;            //委托数量，字段ID columnIndex 1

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
