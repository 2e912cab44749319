/*
 * Describes one outgoing quotes message and turns it into bytes through MsgWrapper. It also weakly
 * holds the listener that MessagHandler notifies about the connection status stored here.
 */
package com.fenbenex.stocklibrary.rquotes.tools;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SendMessage {
	private long id;
	private String tag;
	private int nType;
	private int nSn;
	private int dataType;
	private int status;
	private String msgBody;
	/**
	 * Held weakly, so a pending message never keeps its listener alive; getMsgListener then
	 * returns null.
	 */
	private WeakReference<ReceiveMsgListener> mListenerWeakReference;

	public SendMessage() {

	}

	public SendMessage(int nType, int datatype, String msgBody, ReceiveMsgListener listener) {
		// nSn defaults to 0.
		this(nType, 0, datatype, msgBody, listener);
	}

	public SendMessage(int nType, int nSn, int datatype, String msgBody, ReceiveMsgListener listener) {
		this.nType = nType;
		this.nSn = nSn;
		this.dataType = datatype;
		this.msgBody = msgBody;
		if (listener != null) {
			this.mListenerWeakReference = new WeakReference<>(listener);
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getnType() {
		return nType;
	}

	public void setnType(int nType) {
		this.nType = nType;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public ReceiveMsgListener getMsgListener() {
		if (mListenerWeakReference == null) {
			return null;
		}
		return mListenerWeakReference.get();
	}

	/**
	 * 10010 (OASIS_SUBSCRIBE) builds a subscribe frame. Any other nType, 10020 included, builds
	 * the same request frame, with nSn as ntag and dataType as both sequence and request type.
	 * msgBody must be non-null, because the builders call getBytes on it.
	 */
	public byte[] getMsgByte() throws IOException {
		if (10010 == nType) {
			return MsgWrapper.getSubscribeMsg(dataType, msgBody);
		} else if (10020 == nType) {
			return MsgWrapper.getRequestMsg(nSn, dataType, dataType, msgBody);
		}
		return MsgWrapper.getRequestMsg(nSn, dataType, dataType, msgBody);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns this for chaining; postStatus acts only on MessagHandler's MSG_STATUS_* codes.
	 */
	public SendMessage setStatus(int status) {
		this.status = status;
		return this;
	}
}
