/*
 * Collects K-line bars for one message. Each KlineData holds a security ID, a time, five prices in
 * li, and volume and value totals, and add appends the bars in arrival order. DayKLineMessage and
 * MonthKLineMessage extend this class, reuse the list, and override the action string and type.
 * This base class reports the same action string and type 90 as DayKLineMessage.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * K线
 */
public class KLineMessage extends ReceivedMessage {

    /**
     * Public and initialized to an empty ArrayList, so it is not null on a new instance, but
     * outside code can reassign it or change it directly.
     */
    public List<KlineData> klineList = new ArrayList<>();

    public void add(KlineData klineData) {
        klineList.add(klineData);
    }

    /**
     * Returns the live list itself, not a copy, so changes made through it alter this message.
     */
    public List<KlineData> getKlineList() {
        return klineList;
    }


    @Override
    public String getAction() {
        return "con.jrj.action.quotes.quote_daykling_action";
    }

    @Override
    public int getType() {
        return 90;
    }


    public static class KlineData {
        private int nSecurityID;        // 证券ID,唯一确定一个证券
        /**
         * The format depends on the bar period; for a 1-minute bar, 09:31:00 is stored as 93100
         * because an int drops the leading zero.
         */
        private int nTime;            // 时间，（对于分钟、5分钟、日线、周线）YYYYMMDD，（对于1分钟线）HHMMSS, int.monitor
        /**
         * All five prices are long and in li; for example 10500 li is 10.5 yuan.
         */
        private long nPreClosePx;        // 单位为厘
        private long nOpenPx;            // 单位为厘
        private long nHighPx;            // 单位为厘
        private long nLowPx;            // 单位为厘
        private long nLastPx;            // 单位为厘
        private long llVolume;            // 单位为手
        private long llValue;            // 单位为元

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

        public long getnPreClosePx() {
            return nPreClosePx;
        }

        public void setnPreClosePx(long nPreClosePx) {
            this.nPreClosePx = nPreClosePx;
        }

        public long getnOpenPx() {
            return nOpenPx;
        }

        public void setnOpenPx(long nOpenPx) {
            this.nOpenPx = nOpenPx;
        }

        public long getnHighPx() {
            return nHighPx;
        }

        public void setnHighPx(long nHighPx) {
            this.nHighPx = nHighPx;
        }

        public long getnLowPx() {
            return nLowPx;
        }

        public void setnLowPx(long nLowPx) {
            this.nLowPx = nLowPx;
        }

        public long getnLastPx() {
            return nLastPx;
        }

        public void setnLastPx(long nLastPx) {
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
