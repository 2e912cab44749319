/*
 * Carries 1-minute extended statistics for securities as a list of KlineMinExt records appended
 * through add. Each record holds a minute time stamp, the minute average price, and the average
 * price and total volume of the bid and offer orders for that minute. The message reports type 122
 * and its own action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 1分钟K线扩展数据默认为回调周期为1分钟
 */
public class KlineMinExtMessage extends ReceivedMessage {

    /**
     * Starts as an empty ArrayList; getKlineMinExts returns this same list, so callers see the
     * stored records and can alter them.
     */
    public List<KlineMinExt> klineMinExts = new ArrayList<>();

    public void add(KlineMinExt klineMinExt) {
        klineMinExts.add(klineMinExt);
    }

    public List<KlineMinExt> getKlineMinExts() {
        return klineMinExts;
    }


    @Override
    public String getAction() {
        return "con.jrj.action.quotes.min_data";
    }

    @Override
    public int getType() {
        return 122;
    }


    /**
     * Unset fields read as 0, which cannot be told apart from a real zero value.
     */
    public static class KlineMinExt {
        private int nSecurityID;   //    证券ID,唯一确定一个证券
        private int nTime;            //时间，以分钟为单位；例如：51580代表15点58分，往后最大延迟为1分钟,field columnIndex 0
        /**
         * Average prices in this class are int, while the bid and offer volume totals are long.
         */
        private int nAvePx;            //    分钟均价
        private int nBidAvePx;        //分钟委托买入均价
        private long llTotalBidVolume;    // 分钟委托买入总量
        private int nOfferAvePx;        //分钟委托卖出均价
        private long llTotalOfferVolume;    //分钟委托卖出总量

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

        public int getnAvePx() {
            return nAvePx;
        }

        public void setnAvePx(int nAvePx) {
            this.nAvePx = nAvePx;
        }

        public int getnBidAvePx() {
            return nBidAvePx;
        }

        public void setnBidAvePx(int nBidAvePx) {
            this.nBidAvePx = nBidAvePx;
        }

        public long getLlTotalBidVolume() {
            return llTotalBidVolume;
        }

        public void setLlTotalBidVolume(long llTotalBidVolume) {
            this.llTotalBidVolume = llTotalBidVolume;
        }

        public int getnOfferAvePx() {
            return nOfferAvePx;
        }

        public void setnOfferAvePx(int nOfferAvePx) {
            this.nOfferAvePx = nOfferAvePx;
        }

        public long getLlTotalOfferVolume() {
            return llTotalOfferVolume;
        }

        public void setLlTotalOfferVolume(long llTotalOfferVolume) {
            this.llTotalOfferVolume = llTotalOfferVolume;
        }

    }
}
