/*
 * Holds an auxiliary snapshot for one security as a flat bean of primitive fields. It covers ETF
 * reference value and bond yield, warrant exercise volume, ETF subscription and redemption
 * activity, buy and sell cancellation activity, total bid and offer counts, the longest trade wait
 * times, and the number of order price levels on each side. Each field is set and read on its own
 * through its setter and getter, and nothing in the class checks one field against another. It
 * reports type 101.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

/**
 * 详情附加快照
 */
public class SnapshotAuxMessage extends ReceivedMessage {

    /**
     * All fields are primitives that default to 0, so a field the sender did not fill cannot be
     * told apart from a real zero.
     */
    private int nSecurityID;            //证券ID,唯一确定一个证券
    /**
     * Stored as an int in HHMMSS form, so 09:30:00 is stored as 93000.
     */
    private int nTime;                    //时间，HHMMSS, int.monitor
    /**
     * This field and nYieldToMaturity are int; their scale is not stated in this class.
     */
    private int nIOPV;                    //ETF基金份额参考净值,仅对ETF产品有效
    private int nYieldToMaturity;        //到期收益率，相当于现价，仅对债券产品有效
    private long llTotalWarrantExecVolume;                    //行权总量
    /**
     * ETF activity and cancellation activity come in groups of three: an int count, then a long
     * amount and a long money value, first for buy and then for sell.
     */
    private int nEtfBuyNumber;            //ETF申购笔数
    /**
     * Amount and money are separate fields and nothing here computes an average from them; a
     * caller that wants one must divide money by amount and guard against an amount of 0, for
     * example 1000000 / 200000 = 5 per unit.
     */
    private long llEtfBuyAmount;        //ETF申购数量
    private long llEtfBuyMoney;        //ETF申购金额
    private int nEtfSellNumber;        //ETF赎回笔数
    private long llEtfSellAmount;        //ETF赎回数量
    private long llEtfSellMoney;        //ETF赎回金额
    /**
     * Follows the same count, amount and money pattern as the ETF fields; buy and sell are kept
     * separately, with no combined totals stored.
     */
    private int nWithdrawBuyNumber;    //买入撤单笔数
    private long llWithdrawBuyAmount;    //买入撤单数量
    private long llWithdrawBuyMoney;    //买入撤单金额
    /**
     * The sell-side cancellation group mirrors the buy-side group above; its three fields are set
     * separately, so a partial update can leave them out of step.
     */
    private int nWithdrawSellNumber;    //卖出撤单笔数
    private long llWithdrawSellAmount;    //卖出撤单数量
    private long llWithdrawSellMoney;    //卖出撤单金额
    /**
     * Counts of all buy and sell orders as int; they are not derived from the cancellation or ETF
     * counts.
     */
    private int nTotalBidNumber;        //买入总笔数
    private int nTotalOfferNumber;        //卖出总笔数
    /**
     * Both durations are int and no unit is given here, so callers should not assume seconds or
     * milliseconds without checking the sender.
     */
    private int nBidTradeMaxDuration;    //买入委托成交最大等待时间
    private int nOfferTradeMaxDuration;    //卖出委托成交最大等待时间
    private int nNumBidOrders;        //买方委托价位数
    private int nNumOfferOrders;        //卖方委托价位数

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

    public int getnIOPV() {
        return nIOPV;
    }

    public void setnIOPV(int nIOPV) {
        this.nIOPV = nIOPV;
    }

    public int getnYieldToMaturity() {
        return nYieldToMaturity;
    }

    public void setnYieldToMaturity(int nYieldToMaturity) {
        this.nYieldToMaturity = nYieldToMaturity;
    }

    public long getLlTotalWarrantExecVolume() {
        return llTotalWarrantExecVolume;
    }

    public void setLlTotalWarrantExecVolume(long llTotalWarrantExecVolume) {
        this.llTotalWarrantExecVolume = llTotalWarrantExecVolume;
    }

    public int getnEtfBuyNumber() {
        return nEtfBuyNumber;
    }

    public void setnEtfBuyNumber(int nEtfBuyNumber) {
        this.nEtfBuyNumber = nEtfBuyNumber;
    }

    public long getLlEtfBuyAmount() {
        return llEtfBuyAmount;
    }

    public void setLlEtfBuyAmount(long llEtfBuyAmount) {
        this.llEtfBuyAmount = llEtfBuyAmount;
    }

    public long getLlEtfBuyMoney() {
        return llEtfBuyMoney;
    }

    public void setLlEtfBuyMoney(long llEtfBuyMoney) {
        this.llEtfBuyMoney = llEtfBuyMoney;
    }

    public int getnEtfSellNumber() {
        return nEtfSellNumber;
    }

    public void setnEtfSellNumber(int nEtfSellNumber) {
        this.nEtfSellNumber = nEtfSellNumber;
    }

    public long getLlEtfSellAmount() {
        return llEtfSellAmount;
    }

    public void setLlEtfSellAmount(long llEtfSellAmount) {
        this.llEtfSellAmount = llEtfSellAmount;
    }

    public long getLlEtfSellMoney() {
        return llEtfSellMoney;
    }

    public void setLlEtfSellMoney(long llEtfSellMoney) {
        this.llEtfSellMoney = llEtfSellMoney;
    }

    public int getnWithdrawBuyNumber() {
        return nWithdrawBuyNumber;
    }

    public void setnWithdrawBuyNumber(int nWithdrawBuyNumber) {
        this.nWithdrawBuyNumber = nWithdrawBuyNumber;
    }

    public long getLlWithdrawBuyAmount() {
        return llWithdrawBuyAmount;
    }

    public void setLlWithdrawBuyAmount(long llWithdrawBuyAmount) {
        this.llWithdrawBuyAmount = llWithdrawBuyAmount;
    }

    public long getLlWithdrawBuyMoney() {
        return llWithdrawBuyMoney;
    }

    public void setLlWithdrawBuyMoney(long llWithdrawBuyMoney) {
        this.llWithdrawBuyMoney = llWithdrawBuyMoney;
    }

    public int getnWithdrawSellNumber() {
        return nWithdrawSellNumber;
    }

    public void setnWithdrawSellNumber(int nWithdrawSellNumber) {
        this.nWithdrawSellNumber = nWithdrawSellNumber;
    }

    public long getLlWithdrawSellAmount() {
        return llWithdrawSellAmount;
    }

    public void setLlWithdrawSellAmount(long llWithdrawSellAmount) {
        this.llWithdrawSellAmount = llWithdrawSellAmount;
    }

    public long getLlWithdrawSellMoney() {
        return llWithdrawSellMoney;
    }

    public void setLlWithdrawSellMoney(long llWithdrawSellMoney) {
        this.llWithdrawSellMoney = llWithdrawSellMoney;
    }

    public int getnTotalBidNumber() {
        return nTotalBidNumber;
    }

    public void setnTotalBidNumber(int nTotalBidNumber) {
        this.nTotalBidNumber = nTotalBidNumber;
    }

    public int getnTotalOfferNumber() {
        return nTotalOfferNumber;
    }

    public void setnTotalOfferNumber(int nTotalOfferNumber) {
        this.nTotalOfferNumber = nTotalOfferNumber;
    }

    public int getnBidTradeMaxDuration() {
        return nBidTradeMaxDuration;
    }

    public void setnBidTradeMaxDuration(int nBidTradeMaxDuration) {
        this.nBidTradeMaxDuration = nBidTradeMaxDuration;
    }

    public int getnOfferTradeMaxDuration() {
        return nOfferTradeMaxDuration;
    }

    public void setnOfferTradeMaxDuration(int nOfferTradeMaxDuration) {
        this.nOfferTradeMaxDuration = nOfferTradeMaxDuration;
    }

    public int getnNumBidOrders() {
        return nNumBidOrders;
    }

    public void setnNumBidOrders(int nNumBidOrders) {
        this.nNumBidOrders = nNumBidOrders;
    }

    public int getnNumOfferOrders() {
        return nNumOfferOrders;
    }

    public void setnNumOfferOrders(int nNumOfferOrders) {
        this.nNumOfferOrders = nNumOfferOrders;
    }


    @Override
    public String getAction() {
        return "con.jrj.action.quotes.snapshot_aux";
    }

    @Override
    public int getType() {
        return 101;
    }

}
