/*
 * Login response holding a numeric status and a description string, with type 10001 and its own
 * action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

/**
 * 登录返回消息
 */
public class LoginMessage extends ReceivedMessage {

    /**
     * Defaults to 0, and szResponseDesc defaults to null, until the setters run, so a message read
     * before it is filled shows 0 and null.
     */
    private int nResponseStatus;
    private String szResponseDesc;

    public int getnResponseStatus() {
        return nResponseStatus;
    }

    public void setnResponseStatus(int nResponseStatus) {
        this.nResponseStatus = nResponseStatus;
    }

    public String getSzResponseDesc() {
        return szResponseDesc;
    }

    public void setSzResponseDesc(String szResponseDesc) {
        this.szResponseDesc = szResponseDesc;
    }

    @Override
    public String getAction() {
        return "con.jrj.action.quotes.login";
    }

    @Override
    public int getType() {
        return 10001;
    }

}
