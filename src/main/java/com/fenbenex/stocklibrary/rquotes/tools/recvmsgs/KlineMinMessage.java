/*
 * Holds 1-minute K-line bars as a list of KlineMin records. add appends one bar, and it() hands
 * out an iterator over the bars in insertion order. Each bar carries the security ID, an HHMMSS
 * time, five prices in li, and volume and value totals. The message reports type 120 with its own
 * action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 1分钟K线
 */
public class KlineMinMessage extends ReceivedMessage {

    /**
     * Public and empty at construction; unlike KLineMessage there is no list getter, so readers
     * use it() or the field itself.
     */
    public List<KlineMin> klineMins = new ArrayList<>();

    public void add(KlineMin klineMin) {
        klineMins.add(klineMin);
    }

    /**
     * The iterator comes from the backing ArrayList, so adding a bar while iterating makes the
     * next call to next() throw ConcurrentModificationException, and remove() on the iterator
     * deletes the bar from the message.
     */
    public Iterator<KlineMin> it() {
        return klineMins.iterator();
    }


    @Override
    public String getAction() {
        return "con.jrj.action.quotes.kline_min";
    }

    @Override
    public int getType() {
        return 120;
    }


    public static class KlineMin {
        private int nSecurityID;    //    证券ID,唯一确定一个证券
        private int nTime;            //时间，（对于分钟、5分钟、日线、周线）YYYYMMDD，（对于1分钟线）HHMMSS, int.monitor
        /**
         * Prices here are int rather than long as in KLineMessage.KlineData, so each value must
         * fit within int range, about 2.1 billion li.
         */
        private int nPreClosePx;    //单位为厘
        private int nOpenPx;            //单位为厘
        private int nHighPx;            //单位为厘
        private int nLowPx;            //单位为厘
        private int nLastPx;            //单位为厘
        /**
         * Volume and value stay long, as in KLineMessage.KlineData.
         */
        private long llVolume;            //    单位为手
        private long llValue;            //单位为元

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

        public int getnPreClosePx() {
            return nPreClosePx;
        }

        public void setnPreClosePx(int nPreClosePx) {
            this.nPreClosePx = nPreClosePx;
        }

        public int getnOpenPx() {
            return nOpenPx;
        }

        public void setnOpenPx(int nOpenPx) {
            this.nOpenPx = nOpenPx;
        }

        public int getnHighPx() {
            return nHighPx;
        }

        public void setnHighPx(int nHighPx) {
            this.nHighPx = nHighPx;
        }

        public int getnLowPx() {
            return nLowPx;
        }

        public void setnLowPx(int nLowPx) {
            this.nLowPx = nLowPx;
        }

        public int getnLastPx() {
            return nLastPx;
        }

        public void setnLastPx(int nLastPx) {
            this.nLastPx = nLastPx;
        }

        public long getLlVolume() {
            return llVolume;
        }

        public void setLlVolume(long llVolume) {
            this.llVolume = llVolume;
        }

        public long getLlValue() {
            return llValue;
        }

        public void setLlValue(long llValue) {
            this.llValue = llValue;
        }


    }

}
