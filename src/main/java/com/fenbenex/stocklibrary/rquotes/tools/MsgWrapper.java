/*
 * Builds the binary frames that the quotes connection sends: subscribe, unsubscribe, request,
 * heartbeat and login messages. Each public builder encodes its text body with String.getBytes and
 * passes it to wrappedMsg with a command code, tag, sequence value and request type. All frames
 * therefore share one layout and differ only in those four ints and the body. The class also holds
 * numeric quote type codes and action strings named to match them.
 */
package com.fenbenex.stocklibrary.rquotes.tools;

import com.fenbenex.stocklibrary.rquotes.tools.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MsgWrapper {
	public static final int OASIS_HEART_BEAT = 10000;
	public static final int OASIS_LOGON = 10001;
	public static final String OASIS_LOGON_ACTION = "con.jrj.action.quotes.login";
	public static final int OASIS_SUBSCRIBE = 10010;
	public static final int OASIS_REQUEST = 10020;
	public static final int OASIS_ERROR = 10400;
	public static final int OASIS_REQUEST_BYMSG = 1;
	/**
	 * Both command codes are 0; getLoginMsg also passes OASIS_CMD_HEARTBEAT as its request type.
	 */
	public static final int OASIS_CMD_HEARTBEAT = 0;
	public static final int OASIS_CMD_SUBSCRIBE = 0;
	public static final int DEFAULT_NTAG = 0;
	public static final int DEFAULT_NSN = 0;
	public static final int VERIFY_NUMBER = 0xAAAAAAAA;
	/**
	 * Counted into nLength to cover the trailing check value that is written after the body.
	 */
	public static final int VERIFY_NUMBER_LONGTH = 4;

	public static byte[] addSubscribeMsg(String qType, int securityId) throws IOException {
		// The body reads "<qType>=+<securityId>", and the subtract form uses "=-". getBytes uses the
		// platform default charset.
		String postMsg = qType + "=+" + securityId;
		return wrappedMsg(OASIS_SUBSCRIBE, DEFAULT_NTAG, DEFAULT_NSN, OASIS_CMD_SUBSCRIBE, postMsg.getBytes());
	}

	public static byte[] subtractSubscribeMsg(String qType, int securityId) throws IOException {
		String postMsg = qType + "=-" + securityId;
		return wrappedMsg(OASIS_SUBSCRIBE, DEFAULT_NTAG, DEFAULT_NSN, OASIS_CMD_SUBSCRIBE, postMsg.getBytes());
	}

	/**
	 * seq is used twice, in the body as "<qType>=<seq>" and in the frame's sequence field; for
	 * example, ("K", 5) gives body "K=5" with sequence 5.
	 */
	public static byte[] getRequestMsg(String qType, int seq) throws IOException {
		String postMsg = qType + "=" + seq;
		return wrappedMsg(OASIS_REQUEST, DEFAULT_NTAG, seq, OASIS_REQUEST_BYMSG, postMsg.getBytes());
	}

	/**
	 * DataType fills the sequence field, not the request type, which is fixed to
	 * OASIS_REQUEST_BYMSG (1).
	 */
	public static byte[] getRequestMsg(int DataType, String requestStr) throws IOException {
		return wrappedMsg(OASIS_REQUEST, DEFAULT_NTAG, DataType, OASIS_REQUEST_BYMSG, requestStr.getBytes());
	}

	/**
	 * Same field placement as the request overload above, but with command OASIS_SUBSCRIBE and
	 * request type OASIS_CMD_SUBSCRIBE (0).
	 */
	public static byte[] getSubscribeMsg(int DataType, String requestStr) throws IOException {
		return wrappedMsg(OASIS_SUBSCRIBE, DEFAULT_NTAG, DataType, OASIS_CMD_SUBSCRIBE, requestStr.getBytes());
	}

	/**
	 * 请求数据
	 *
	 * @param ntag
	 * @param DataType 序列号
	 * @param reqType
	 * @param reqMsg  message body
	 * @return
	 * @throws IOException
	 */
	public static byte[] getRequestMsg(int ntag, int DataType, int reqType, String reqMsg) throws IOException {
        // Unlike the other builders, this one lets the caller choose ntag and the request type;
        // SendMessage passes its nSn as ntag and its dataType as both DataType and reqType.
        return wrappedMsg(OASIS_REQUEST, ntag, DataType, reqType, reqMsg.getBytes());
	}

	// header (-1, cmd, length), body header, body, then length xor VERIFY_NUMBER
	private static byte[] wrappedMsg(int cmd, int ntag, int seq, int reqType, byte[] msgBody) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// OASIS_SUBSCRIBE - 10011 evaluates to -1 whatever cmd is, so this first field is fixed
		// and not tied to subscription frames.
		outStream.write(IOUtils.toSmallByte(OASIS_SUBSCRIBE - 10011));
		outStream.write(IOUtils.toSmallByte(cmd));
		// The body header goes into a separate buffer first so that its size is known before
		// nLength is written ahead of it.
		ByteArrayOutputStream tmpOutStream = new ByteArrayOutputStream();
		tmpOutStream.write(IOUtils.toSmallByte(ntag));
		tmpOutStream.write(IOUtils.toSmallByte(seq));
		// Seconds since the epoch, truncated to int, so each frame carries its build time and two
		// frames with the same inputs can still differ.
		tmpOutStream.write(IOUtils.toSmallByte((int) (System.currentTimeMillis() / 1000L)));
		tmpOutStream.write(IOUtils.toSmallByte(reqType));
		// nLength counts the body header, the body and the check value, but not the three leading
		// fields; for the empty heartbeat body it is just the body-header size plus 4.
		int nLength = msgBody.length + tmpOutStream.size() + VERIFY_NUMBER_LONGTH;
		outStream.write(IOUtils.toSmallByte(nLength));
		outStream.write(tmpOutStream.toByteArray());
		outStream.write(msgBody);
		// XORing this value with VERIFY_NUMBER again gives nLength back, so the length field can
		// be checked against it.
		outStream.write(IOUtils.toSmallByte(nLength ^ VERIFY_NUMBER));
		return outStream.toByteArray();
	}

	/**
	 * HeartBeat msg
	 *
	 * @return
	 * @throws IOException
	 */
	public static byte[] getHeartBeatMsg() throws IOException {
		// With an empty body, the heartbeat frame holds only the leading fields, the body header
		// and the check value.
		String body = "";
		return wrappedMsg(OASIS_HEART_BEAT, DEFAULT_NTAG, DEFAULT_NSN, OASIS_CMD_HEARTBEAT, body.getBytes());
	}

	public static byte[] getLoginMsg(String loginStr) throws IOException {
		// Login reuses OASIS_CMD_HEARTBEAT (0) as its request type and sends loginStr as the body.
		return wrappedMsg(OASIS_LOGON, DEFAULT_NTAG, DEFAULT_NSN, OASIS_CMD_HEARTBEAT, loginStr.getBytes());
	}

	/**
	 * Numeric quote type codes, each with an *_ACTION string below that is named to match it.
	 */
	public static final int QUOTE_TYPE_OASIS_REQUEST_DAYLINE = 90;
	public static final int QUOTE_TYPE_OASIS_REQUEST_WEEKLINE = 91;
	public static final int QUOTE_TYPE_OASIS_REQUEST_MONTHLINE = 92;
	public static final int QUOTE_TYPE_OASIS_REQUEST_QUOTE_FULLVIEW = 65;
	public static final int QUOTE_TYPE_OASIS_REQUEST_STOCKINFO_SIMPLE = 66;
	public static final int QUOTE_TYPE_OASIS_MSG_MINLINE = 600;
	
	public static final int QUOTE_TYPE_KLINE_MIN = 120;
	public static final int QUOTE_TYPE_MIN_DATA = 122;
	public static final int QUOTE_TYPE_SNAP_SHOT = 100;
	public static final int QUOTE_TYPE_SNAP_SHOT_CALC = 102;
	public static final int QUOTE_TYPE_SNAP_SHOT_AUX = 101;
	public static final int QUOTE_TYPE_QUOTE_INFO = 110;
	public static final int QUOTE_TYPE_TRADE_RECORD = 130;
	public static final int QUOTE_TYPE_ORDER_RECORD = 160;
	public static final int QUOTE_TYPE_ENTRUST_CHANGE_DETAIL = 165;
	public static final int QUOTE_TYPE_QUOTE_TYPE_UDA_INFO = 170;
	public static final int QUOTE_TYPE_AC_TRADE_SCALE_STAT = 407;
	
	/**
	 * Action strings paired by name with the type codes above, in the form
	 * MessagHandler.postMessage uses as the broadcast Intent action.
	 */
	public static final String QUOTE_TYPE_OASIS_REQUEST_DAYLINE_ACTION = "con.jrj.action.quotes.quote_daykling_action";
	public static final String QUOTE_TYPE_OASIS_REQUEST_WEEKLINE_ACTION = "con.jrj.action.quotes.quote_weekkline_action";
	public static final String QUOTE_TYPE_OASIS_REQUEST_MONTHLINE_ACTION = "con.jrj.action.quotes.quote_monthkline_action";
	public static final String QUOTE_TYPE_OASIS_REQUEST_QUOTE_FULLVIEW_ACTION = "con.jrj.action.quotes.quote_fullview_action";
	public static final String QUOTE_TYPE_OASIS_REQUEST_STOCKINFO_SIMPLE_ACTION = "con.jrj.action.quotes.quote_stockinfo_action";
	public static final String QUOTE_TYPE_OASIS_MSG_MINLINE_ACTION = "con.jrj.action.quotes.oasis_msg_minline_action";
	public static final String QUOTE_TYPE_KLINE_MIN_ACTION = "con.jrj.action.quotes.kline_min";
	public static final String QUOTE_TYPE_MIN_DATA_ACTION = "con.jrj.action.quotes.min_data";
	public static final String QUOTE_TYPE_SNAP_SHOT_ACTION = "con.jrj.action.quotes.snapshot";
	public static final String QUOTE_TYPE_SNAP_SHOT_CALC_ACTION = "con.jrj.action.quotes.snapshot_calc";
	public static final String QUOTE_TYPE_SNAP_SHOT_AUX_ACTION = "con.jrj.action.quotes.snapshot_aux";
	public static final String QUOTE_TYPE_QUOTE_INFO_ACTION = "con.jrj.action.quotes.quote_info";
	public static final String QUOTE_TYPE_TRADE_RECORD_ACTION = "con.jrj.action.quotes.trade_record";
	public static final String QUOTE_TYPE_ORDER_RECORD_ACTION = "con.jrj.action.quotes.order_record";
	public static final String QUOTE_TYPE_ENTRUST_CHANGE_DETAIL_ACTION = "con.jrj.action.quotes.entrust_detail_action";
	public static final String QUOTE_TYPE_QUOTE_TYPE_UDA_INFO_ACTION = "con.jrj.action.quotes.quote_udainfo_action";
	public static final String QUOTE_TYPE_AC_TRADE_SCALE_STAT_ACTION = "con.jrj.action.quotes.trade_scale_stat_action";
}
