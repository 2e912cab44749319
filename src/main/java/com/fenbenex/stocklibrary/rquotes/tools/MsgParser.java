/*
 * Decodes binary frames from a quote server into typed ReceivedMessage objects, one message class
 * per command id. parserMsg branches on a communication id. The login and heartbeat ids are
 * answered directly, and one id is only printed. The wrapped id 0x2724 reads a tag and a command
 * id from the frame and decodes the body after a 16-byte header. Any other id is itself treated as
 * a command id with no header. The private parser walks one read cursor through the array with
 * IOUtils, reading fixed-width fields in wire order and copying them into setters. It returns null
 * for skipped or unknown commands.
 */
package com.fenbenex.stocklibrary.rquotes.tools;

import com.fenbenex.stocklibrary.log.Logger;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.DayKLineMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.EntrustDetailMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.HeartBeatMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.KLineMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.KlineMinExtMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.KlineMinMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.LoginMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.MonthKLineMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.QuoteInfoMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.QuotersFullviewMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotAuxMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotCalcMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SnapshotMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.SpecialKlineMinMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.StockInfoMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.TradeRecordMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.TradeScaleStatMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.UdaInfoMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.WeekKLineMessage;
import com.fenbenex.stocklibrary.rquotes.tools.utils.IOUtils;

import java.io.IOException;

/**
 * All methods are static and keep no state between calls, so each call decodes exactly one frame
 * and the result depends only on the id and bytes passed in.
 */
public class MsgParser {

    /**
     * Log tag passed to Logger, holding the fully qualified class name.
     */
    private static final String TAG = MsgParser.class.getName();

    /**
     * Picks a decoding path from nComID and returns the decoded message. It returns null when the
     * frame is only printed, or when the command is skipped or has no case, so callers must check
     * for null. IOException from any IOUtils read propagates unchanged.
     */
    public static ReceivedMessage parserMsg(int nComID, byte[] msg) throws IOException {
        int nTag;
        int nCmdID;
        // The communication id decides whether the frame is answered here or its body is handed on
        // to parser.
        switch (nComID) {
            case 0x28A0:
                // For this id the frame is only inspected: the tag is read at byte 4 and the
                // command id 8 bytes later at byte 12, both are printed to standard output, and no
                // message object is produced.
                nTag = IOUtils.readSmallInt(msg, 4);
                nCmdID = IOUtils.readSmallInt(msg, 4+8);
                System.out.println("nTag = "+nTag+"\t"+"nCmdId = "+nCmdID);
                return null;
            case 0x2711:
                //登录
                int nResponseStatus = 0;
                String szResponseDesc = null;
                // The status int starts at byte 16; the bytes before it are not read for this id.
                nResponseStatus = IOUtils.readSmallInt(msg, 16);
                // The description takes everything after the 4-byte status, so its length is
                // msg.length minus 20; for a 30-byte frame that is a 10-byte string. No charset
                // argument is passed here, unlike the gbk reads in the stock info layout.
                szResponseDesc = IOUtils.readString(msg, 4+16, msg.length - (4+16));
                // Status and description are read before the message object is built, so a failing
                // read throws before anything is returned.
                LoginMessage r = new LoginMessage();
                r.setnResponseStatus(nResponseStatus);
                r.setSzResponseDesc(szResponseDesc);
                return r;
            case 0x2710:
                //心跳
                Logger.info(TAG, "服务端心跳");
                // Nothing is read from msg for this id; the returned HeartBeatMessage carries no
                // fields, but it is non-null, unlike the printed-only id above.
                return new HeartBeatMessage();
            case 0x2724:
                // Wrapped frames carry the tag at byte 0 and the real command id at byte 4. The
                // command body is taken to start at byte 16, the head value passed below, so bytes
                // 8 to 15 are not read.
                nTag = IOUtils.readSmallInt(msg, 0);
                nCmdID = IOUtils.readSmallInt(msg, 4);
                System.out.println("nTag = "+nCmdID);

                // The tag read above is forwarded because the order-book layout derives its start
                // and end index from it; other layouts ignore it.
                return parser(nTag, nCmdID, msg, 4+12);
            default:
                // The communication id itself is used as the command id, with tag 0 and no header,
                // so the body is decoded from byte 0; a frame decoded as 0x0041 on this path gets
                // start and end index 0.
                return parser(0, nComID, msg);
        }
    }


    /**
     *
     * @param nTag 请求标记
     * @param nCmdID 行情ID
     * @param msg 具体通信内容
     * @return 返回对象
     * @throws IOException
     */
    private static ReceivedMessage parser(int nTag, int nCmdID, byte[] msg) throws IOException {
        // Overload for frames whose body starts at byte 0; it only fills in a head of 0.
        return parser(nTag, nCmdID, msg, 0);
    }

    /**
     *
     * @param nTag 请求标记
     * @param nCmdID 行情ID
     * @param msg 具体通信内容
     * @param head 报文头字节数
     * @return 返回对象
     * @throws IOException
     */
    private static ReceivedMessage parser(int nTag, int nCmdID, byte[] msg, int head) throws IOException {
        // offset is the single read cursor: every case reads a field at offset and then advances
        // it by that field's width, 4 for int reads and 8 for long reads. The order of reads is
        // therefore the wire order, and swapping two reads shifts every later field.
        int offset = head;
        // These locals are shared by several cases. The switch body is one scope, so variables
        // declared inside a case, such as i and nSecurityType, are also reused by later cases and
        // must be assigned again before each use there.
        int nSecurityID;
        int nHighPx;
        int nLastPx;
        int nLowPx;
        int nOpenPx;
        long llValue;
        long llVolume;
        int nPreClosePx;
        int nTime;
        // Each case returns its own message type; falling out of the switch means the command id
        // has no case here.
        switch (nCmdID) {
            // Fixed 52-byte snapshot body: seven ints for id, time and five prices, then three
            // longs for trade count, volume and value.
            case 0x0064:
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nTime = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nPreClosePx = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nOpenPx = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nHighPx = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nLowPx = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nLastPx = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llTradeNum = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                llVolume = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                llValue = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                // Fields are copied into the message only after the whole body has been read, so
                // the setter order below has no effect on decoding.
                SnapshotMessage snapshotMessage = new SnapshotMessage();
                snapshotMessage.setnSecurityID(nSecurityID);
                snapshotMessage.setnTime(nTime);
                snapshotMessage.setnPreClosePx(nPreClosePx);
                snapshotMessage.setnOpenPx(nOpenPx);
                snapshotMessage.setnHighPx(nHighPx);
                snapshotMessage.setnLowPx(nLowPx);
                snapshotMessage.setnLastPx(nLastPx);
                snapshotMessage.setLlTradeNum(llTradeNum);
                snapshotMessage.setLlVolume(llVolume);
                snapshotMessage.setLlValue(llValue);
                return snapshotMessage;
            // Fixed 128-byte body in which counts are 4-byte ints while amount, money and volume
            // totals are 8-byte longs; this int/long pattern must match the sender exactly or
            // every later field is misread.
            case 0x0065:
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nTime = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nIOPV = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nYieldToMaturity = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llTotalWarrantExecVolume = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                int nEtfBuyNumber = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llEtfBuyAmount = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                long llEtfBuyMoney = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                int nEtfSellNumber = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llEtfSellAmount = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                long llEtfSellMoney = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                int nWithdrawBuyNumber = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llWithdrawBuyAmount = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                long llWithdrawBuyMoney = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                int nWithdrawSellNumber = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llWithdrawSellAmount = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                long llWithdrawSellMoney = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                int nTotalBidNumber = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nTotalOfferNumber = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nBidTradeMaxDuration = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nOfferTradeMaxDuration = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nNumBidOrders = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nNumOfferOrders = IOUtils.readSmallInt(msg, offset);
                offset += 4;

                SnapshotAuxMessage snapshotAuxMessage = new SnapshotAuxMessage();
                snapshotAuxMessage.setnSecurityID(nSecurityID);
                snapshotAuxMessage.setnTime(nTime);
                snapshotAuxMessage.setnIOPV(nIOPV);
                snapshotAuxMessage.setnYieldToMaturity(nYieldToMaturity);
                snapshotAuxMessage.setLlTotalWarrantExecVolume(llTotalWarrantExecVolume);
                snapshotAuxMessage.setnEtfBuyNumber(nEtfBuyNumber);
                snapshotAuxMessage.setLlEtfBuyAmount(llEtfBuyAmount);
                snapshotAuxMessage.setLlEtfBuyMoney(llEtfBuyMoney);
                snapshotAuxMessage.setnEtfSellNumber(nEtfSellNumber);
                snapshotAuxMessage.setLlEtfSellAmount(llEtfSellAmount);
                snapshotAuxMessage.setLlEtfSellMoney(llEtfSellMoney);
                snapshotAuxMessage.setnWithdrawBuyNumber(nWithdrawBuyNumber);
                snapshotAuxMessage.setLlWithdrawBuyAmount(llWithdrawBuyAmount);
                snapshotAuxMessage.setLlWithdrawBuyMoney(llWithdrawBuyMoney);
                snapshotAuxMessage.setnWithdrawSellNumber(nWithdrawSellNumber);
                snapshotAuxMessage.setLlWithdrawSellAmount(llWithdrawSellAmount);
                snapshotAuxMessage.setLlWithdrawSellMoney(llWithdrawSellMoney);
                snapshotAuxMessage.setnTotalBidNumber(nTotalBidNumber);
                snapshotAuxMessage.setnTotalOfferNumber(nTotalOfferNumber);
                snapshotAuxMessage.setnBidTradeMaxDuration(nBidTradeMaxDuration);
                snapshotAuxMessage.setnOfferTradeMaxDuration(nOfferTradeMaxDuration);
                snapshotAuxMessage.setnNumBidOrders(nNumBidOrders);
                snapshotAuxMessage.setnNumOfferOrders(nNumOfferOrders);
                return snapshotAuxMessage;
            // Fixed 88-byte body of nine ints, two longs, five ints and two longs; values are
            // stored exactly as read, with no scaling applied here.
            case 0x0066:
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nPxChg = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nPxChgRatio = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nPxAmplitude = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nShoubi = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nLiangbi = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nWeibi = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nTurnOver = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nDuokong = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llInnerVolume = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                long llOuterVolume = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                int nPxChgRatioIn1Min = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nPxChgRatioIn3Min = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nPxChgRatioIn5Min = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nPE = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nPB = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                long llInnerValue = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                long llOuterValue = IOUtils.readSmallLong(msg, offset);
                offset += 8;

                SnapshotCalcMessage snapshotCalcMessage = new SnapshotCalcMessage();
                snapshotCalcMessage.setnSecurityID(nSecurityID);
                snapshotCalcMessage.setnPxChg(nPxChg);
                snapshotCalcMessage.setnPxChgRatio(nPxChgRatio);
                snapshotCalcMessage.setnPxAmplitude(nPxAmplitude);
                snapshotCalcMessage.setnShoubi(nShoubi);
                snapshotCalcMessage.setnLiangbi(nLiangbi);
                snapshotCalcMessage.setnWeibi(nWeibi);
                snapshotCalcMessage.setnTurnOver(nTurnOver);
                snapshotCalcMessage.setnDuokong(nDuokong);
                snapshotCalcMessage.setLlInnerVolume(llInnerVolume);
                snapshotCalcMessage.setLlOuterVolume(llOuterVolume);
                snapshotCalcMessage.setnPxChgRatioIn1Min(nPxChgRatioIn1Min);
                snapshotCalcMessage.setnPxChgRatioIn3Min(nPxChgRatioIn3Min);
                snapshotCalcMessage.setnPxChgRatioIn5Min(nPxChgRatioIn5Min);
                snapshotCalcMessage.setnPE(nPE);
                snapshotCalcMessage.setnPB(nPB);
                snapshotCalcMessage.setLlInnerValue(llInnerValue);
                snapshotCalcMessage.setLlOuterValue(llOuterValue);
                return snapshotCalcMessage;
            case 0x0041:
                // nTag 的千位以上为起始序号，余数为结束序号
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nBuyLevelTotal = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nBuyCount = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nSellLevelTotal = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nSellCount = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int i;
                QuotersFullviewMessage quotersFullviewMessage = new QuotersFullviewMessage();
                // Example: nTag 12034 gives start index 12 and end index 34.
                quotersFullviewMessage.setStartIndex(nTag/1000);
                quotersFullviewMessage.setEndIndex(nTag%1000);
                quotersFullviewMessage.setnSecurityID(nSecurityID);
                quotersFullviewMessage.setnBuyLevelTotal(nBuyLevelTotal);
                quotersFullviewMessage.setnSellLevelTotal(nSellLevelTotal);
                quotersFullviewMessage.setnBuyCount(nBuyCount);
                quotersFullviewMessage.setnSellCount(nSellCount);
                // Counts come from the frame and are not compared with msg.length; with 3 buys and
                // 2 sells the body needs 20 + 36 + 24 = 80 bytes. A count of zero or below adds no
                // records.
                for (i = 0; i < nBuyCount; i++) {
                    QuotersFullviewMessage.EnturstRecord buyRecord = new QuotersFullviewMessage.EnturstRecord();
                    // In this layout prices are read with readSmallUnInt and volumes with
                    // readSmallLong.
                    buyRecord.setnPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    buyRecord.setLlVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    quotersFullviewMessage.addBuyRecord(buyRecord);
                }
                for (i = 0; i < nSellCount; i++) {
                    QuotersFullviewMessage.EnturstRecord sellRecord = new QuotersFullviewMessage.EnturstRecord();
                    sellRecord.setnPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    sellRecord.setLlVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    quotersFullviewMessage.addSellRecord(sellRecord);
                }
                return quotersFullviewMessage;
            // Order book snapshot whose depth is inferred from the frame length, since no count
            // field is read.
            case 0x006E:
                // 买卖盘口
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nTime = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                QuoteInfoMessage quoteInfoMessage = new QuoteInfoMessage();
                quoteInfoMessage.setnSecurityID(nSecurityID);
                quoteInfoMessage.setnTime(nTime);
                // 报文长度超过160字节时为十档，否则为五档
                int levelCount = msg.length > 160 ? 10 : 5;
                QuoteInfoMessage.QuoteInfo[] buyQuotes = new QuoteInfoMessage.QuoteInfo[levelCount];
                // Buy levels come first, then the weighted average bid price and total bid volume,
                // then the same number of sell levels.
                for (i = 0; i < levelCount; i++) {
                    buyQuotes[i] = new QuoteInfoMessage.QuoteInfo();
                    buyQuotes[i].setnPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    buyQuotes[i].setLlVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                }
                quoteInfoMessage.setBuyQuotes(buyQuotes);
                // These two totals sit between the buy and sell ladders, so they must be read
                // after the buy loop and before the sell loop.
                quoteInfoMessage.setnWeightedAvgBidPx(IOUtils.readSmallUnInt(msg, offset));
                offset += 4;
                quoteInfoMessage.setLlTotalBidVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                // No average or total fields are read after the sell levels; the body ends with
                // the last sell level.
                QuoteInfoMessage.QuoteInfo[] sellQuotes = new QuoteInfoMessage.QuoteInfo[levelCount];
                for (i = 0; i < levelCount; i++) {
                    sellQuotes[i] = new QuoteInfoMessage.QuoteInfo();
                    sellQuotes[i].setnPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    sellQuotes[i].setLlVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                }
                quoteInfoMessage.setSellQuotes(sellQuotes);
                return quoteInfoMessage;
            case 0x0078:
                // 分钟数据
                KlineMinMessage klineMinMessage = new KlineMinMessage();
                // Records repeat until the cursor reaches the array end. Each is 44 bytes (seven
                // ints, two longs), so the body is expected to be a whole multiple of 44. An empty
                // body yields a message with no records.
                while (offset < msg.length) {
                    KlineMinMessage.KlineMin klineMin = new KlineMinMessage.KlineMin();
                    klineMin.setnSecurityID(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnTime(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnPreClosePx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnOpenPx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnHighPx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnLowPx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnLastPx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    llVolume = IOUtils.readSmallLong(msg, offset);
                    offset += 8;
                    klineMin.setLlVolume(llVolume);
                    llValue = IOUtils.readSmallLong(msg, offset);
                    offset += 8;
                    klineMin.setLlValue(llValue);
                    klineMinMessage.add(klineMin);
                }
                return klineMinMessage;
            case 0x007A:
                // 扩展分钟数据
                KlineMinExtMessage klineMinExtMessage = new KlineMinExtMessage();
                // Each extended record is 36 bytes: four ints, a long, an int and a long, repeated
                // until offset reaches msg.length.
                while (offset < msg.length) {
                    KlineMinExtMessage.KlineMinExt klineMinExt = new KlineMinExtMessage.KlineMinExt();
                    klineMinExt.setnSecurityID(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMinExt.setnTime(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMinExt.setnAvePx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMinExt.setnBidAvePx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMinExt.setLlTotalBidVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    klineMinExt.setnOfferAvePx(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMinExt.setLlTotalOfferVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    klineMinExtMessage.add(klineMinExt);
                }
                return klineMinExtMessage;
            case 0x005A:
                //日k
            case 0x005B:
                //周k
            case 0x005C:
                // 月K
                // 跳过前8个字节
                offset += 8;
                // The three ids share this decoder and differ only in the subclass chosen here;
                // the else branch is reached only by 0x005C, the one remaining id that falls
                // through to this point.
                KLineMessage klineMessage;
                if (nCmdID == 0x005A) {
                    klineMessage = new DayKLineMessage();
                } else if (nCmdID == 0x005B) {
                    klineMessage = new WeekKLineMessage();
                } else {
                    klineMessage = new MonthKLineMessage();
                }
                // Each k-line record is 44 bytes, the same width as a minute record, but the five
                // prices are read with readSmallUnInt instead of readSmallInt.
                while (offset < msg.length) {
                    KLineMessage.KlineData klineData = new KLineMessage.KlineData();
                    klineData.setnSecurityID(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineData.setnTime(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineData.setnPreClosePx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    klineData.setnOpenPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    klineData.setnHighPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    klineData.setnLowPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    klineData.setnLastPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    klineData.setLlVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    klineData.setLlValue(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    klineMessage.add(klineData);
                }
                return klineMessage;
            case 0x0082:
                // 逐笔成交消息
                TradeRecordMessage tradeRecordMessage = new TradeRecordMessage();
                // Each trade record is 48 bytes. The sequence field is an 8-byte long, while price
                // and both order ids are read with readSmallUnInt.
                while (offset < msg.length) {
                    TradeRecordMessage.TradeRecord tradeRecord = new TradeRecordMessage.TradeRecord();
                    tradeRecord.setnSecurityID(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    tradeRecord.setnTime(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    tradeRecord.setnSetSeqID(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    tradeRecord.setnPrice(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    tradeRecord.setLlVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    tradeRecord.setLlValue(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    tradeRecord.setnFlag(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    tradeRecord.setnBuyOrderID(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    tradeRecord.setnSellOrderID(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    tradeRecordMessage.add(tradeRecord);
                }
                return tradeRecordMessage;
            case 0x0258:
                // 特殊分钟数据
                SpecialKlineMinMessage specialKlineMinMessage = new SpecialKlineMinMessage();
                // Each special minute record is 32 bytes: two ints, two prices read with
                // readSmallUnInt, then volume and value as longs.
                while (offset < msg.length) {
                    SpecialKlineMinMessage.SpecKlineMin klineMin = new SpecialKlineMinMessage.SpecKlineMin();
                    klineMin.setnSecurityID(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnTime(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    klineMin.setnLastPx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    klineMin.setnAvePx(IOUtils.readSmallUnInt(msg, offset));
                    offset += 4;
                    klineMin.setLlVolume(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    klineMin.setLlValue(IOUtils.readSmallLong(msg, offset));
                    offset += 8;
                    specialKlineMinMessage.add(klineMin);
                }
                return specialKlineMinMessage;
            case 0x00AA:
                // UDA统计
                UdaInfoMessage udaInfoMessage = new UdaInfoMessage();
                // Fixed 24-byte body of six ints; nSecurityType declared in this case is reused by
                // the stock info case further down.
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nSecurityType = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nTime = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nUpCount = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nDownCount = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nEqualCount = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                udaInfoMessage.setnSecurityID(nSecurityID);
                udaInfoMessage.setnSecurityType(nSecurityType);
                udaInfoMessage.setnTime(nTime);
                udaInfoMessage.setnUpCount(nUpCount);
                udaInfoMessage.setnDownCount(nDownCount);
                udaInfoMessage.setnEqualCount(nEqualCount);
                return udaInfoMessage;
            // Returning null here differs from the unknown-command path only in that no error is
            // logged.
            case 0x00A0:
                // 不做解析
                return null;
            case 0x00A5:
                // 委托明细
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nTime = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nPreClosePx = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nLevel = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nOrderCount = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                int nRevealCount = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                // Bounds the entry count by what the remaining bytes can hold before the array is
                // allocated. With 100 bytes left after the header at most 8 entries pass; a
                // negative count or a larger one throws IOException.
                if (nRevealCount < 0 || nRevealCount > (msg.length - offset) / 12) {
                    throw new IOException("invalid reveal count: " + nRevealCount);
                }

                EntrustDetailMessage e = new EntrustDetailMessage();
                e.setnSecurityID(nSecurityID);
                e.setnTime(nTime);
                // The third header int is stored through setnPx; the nPreClosePx local is only
                // reused as a holder here.
                e.setnPx(nPreClosePx);
                e.setnLevel(nLevel);
                e.setnOrderCount(nOrderCount);
                e.setnRevealCount(nRevealCount);
                EntrustDetailMessage.Entrust[] entrustList = new EntrustDetailMessage.Entrust[nRevealCount];
                // 总手数
                int shouCount = 0;
                // 大单统计
                int dadan = 0;
                // Each entry is status, volume and change volume. Every volume is summed into
                // shouCount, and a volume above 60000 is also added to dadan.
                for (i = 0; i < nRevealCount; i++) {
                    entrustList[i] = new EntrustDetailMessage.Entrust();
                    entrustList[i].setnStatus(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                    int vol = IOUtils.readSmallInt(msg, offset);
                    offset += 4;
                    entrustList[i].setnVolume(vol);
                    shouCount += vol;
                    // Example: volumes 70000, 500 and 60000 give shouCount 130500 and dadan 70000,
                    // since 60000 is not above the threshold.
                    if (vol > 600*100) {
                        dadan += vol;
                    }
                    entrustList[i].setnChangeVolume(IOUtils.readSmallInt(msg, offset));
                    offset += 4;
                }
                e.setTotalShou(shouCount);
                e.setDadan(dadan);
                // shouCount is divided by 100 and then by the order count in float arithmetic;
                // 30000 over 6 orders gives 50.0, and zero orders gives 0 instead of dividing by
                // zero.
                e.setShouPerOrder(nOrderCount==0?0:shouCount/100.0f/nOrderCount);
                e.setEntrustList(entrustList);
                return e;
            case 0x0197:
                // 成交规模统计
                TradeScaleStatMessage tradeScaleStatMessage = new TradeScaleStatMessage();
                // Fixed 168-byte body: id and time, then eight values, eight volumes and eight
                // counts. Each group is ordered huge, big, middle, small for buys and then the
                // same for sells.
                tradeScaleStatMessage.setnSecurityID(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnTime(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setLlHugeBuyValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlBigBuyValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlMiddleBuyValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlSmallBuyValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlHugeSellValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlBigSellValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlMiddleSellValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlSmallSellValue(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlHugeBuyVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlBigBuyVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlMiddleBuyVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlSmallBuyVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlHugeSellVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlBigSellVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlMiddleSellVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setLlSmallSellVolume(IOUtils.readSmallLong(msg, offset));
                offset += 8;
                tradeScaleStatMessage.setnHugeBuyCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnBigBuyCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnMiddleBuyCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnSmallBuyCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnHugeSellCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnBigSellCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnMiddleSellCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                tradeScaleStatMessage.setnSmallSellCount(IOUtils.readSmallInt(msg, offset));
                offset += 4;
                return tradeScaleStatMessage;
            // This is the only layout in the parser that reads text with an explicit charset.
            case 0x0042:
                // 股票个股信息
                StockInfoMessage si = new StockInfoMessage();
                // Locals are declared before any read; the body is fixed at 164 bytes and mixes
                // ints, longs and three fixed-width strings.
                int nSecurityIDSource;
                int nTradingStatus;
                long llPFShare;
                long llTotalShare;
                String szSecurityName;
                String szSecurityDESC;
                String szIndustryCode;
                long llLast5Volume;
                int nEPS;
                long llTotalProperty;
                long llFlowProperty;
                int nAVPS;
                long llMainIncoming;
                long llMainProfit;
                long llTotalProfit;
                long llNetProfit;
                int nHolders;
                int nReportDate;
                int nCurrentRatio;
                int nQuickMovingRatio;
                nSecurityID = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nSecurityIDSource = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nSecurityType = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                // The result of readSmallUnInt is cast to int for the previous close, while the
                // two limit prices read right after keep it as long.
                nPreClosePx = (int) IOUtils.readSmallUnInt(msg, offset);
                offset += 4;
                long nHighLimitPx = IOUtils.readSmallUnInt(msg, offset);
                offset += 4;
                long nLowLimitPx = IOUtils.readSmallUnInt(msg, offset);
                offset += 4;
                nTradingStatus = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                llPFShare = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                llTotalShare = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                // Text fields have fixed widths and are decoded as GBK: 24 bytes for the name and
                // 8 each for the description and industry code. The cursor advances by the field
                // width whatever the length of the decoded text.
                szSecurityName = IOUtils.readString(msg, offset, 24, "gbk");
                offset += 24;
                szSecurityDESC = IOUtils.readString(msg, offset, 8, "gbk");
                offset += 8;
                szIndustryCode = IOUtils.readString(msg, offset, 8, "gbk");
                offset += 8;
                llLast5Volume = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                nEPS = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                llTotalProperty = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                llFlowProperty = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                nAVPS = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                llMainIncoming = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                llMainProfit = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                llTotalProfit = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                llNetProfit = IOUtils.readSmallLong(msg, offset);
                offset += 8;
                nHolders = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nReportDate = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nCurrentRatio = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                nQuickMovingRatio = IOUtils.readSmallInt(msg, offset);
                offset += 4;
                // All setters run after all reads, so an IOException from any read leaves no
                // partly filled message returned.
                si.setnSecurityID(nSecurityID);
                si.setnSecurityIDSource(nSecurityIDSource);
                si.setnSecurityType(nSecurityType);
                si.setnPreClose(nPreClosePx);
                si.setnHighLimitPx(nHighLimitPx);
                si.setnLowLimitPx(nLowLimitPx);
                si.setnTradingStatus(nTradingStatus);
                si.setLlPFShare(llPFShare);
                si.setLlTotalShare(llTotalShare);
                si.setSzSecurityName(szSecurityName);
                si.setSzSecurityDESC(szSecurityDESC);
                si.setSzIndustryCode(szIndustryCode);
                si.setLlLast5Volume(llLast5Volume);
                si.setnEPS(nEPS);
                si.setLlTotalProperty(llTotalProperty);
                si.setLlFlowProperty(llFlowProperty);
                si.setnAVPS(nAVPS);
                si.setLlMainIncoming(llMainIncoming);
                si.setLlMainProfit(llMainProfit);
                si.setLlTotalProfit(llTotalProfit);
                si.setLlNetProfit(llNetProfit);
                si.setnHolders(nHolders);
                si.setnReportDate(nReportDate);
                si.setnCurrentRatio(nCurrentRatio);
                si.setnQuickMovingRatio(nQuickMovingRatio);
                return si;
        }
        // Reached only when no case matches; the id is logged in decimal, so 0x00AB appears as
        // 171.
        Logger.error(TAG, "no parser was found --> "+nCmdID);
        return null;
    }

    public static void main(String[] args) {
    }

}
