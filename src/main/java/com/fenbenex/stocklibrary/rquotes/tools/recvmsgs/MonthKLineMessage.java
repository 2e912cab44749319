/*
 * Month K-line message: a KLineMessage that changes only the action string and the type, to 92.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

/**
 * K线-月
 */
public class MonthKLineMessage extends KLineMessage {

    @Override
    public String getAction() {
        return "con.jrj.action.quotes.quote_monthkline_action";
    }

    @Override
    public int getType() {
        return 92;
    }

}
