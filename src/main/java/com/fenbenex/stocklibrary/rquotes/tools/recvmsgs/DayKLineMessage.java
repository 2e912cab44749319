/*
 * Day K-line message: a KLineMessage subclass that reports the same action string and type 90 as
 * its parent.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

/**
 * K线-日
 */
public class DayKLineMessage extends KLineMessage {

    @Override
    public String getAction() {
        return "con.jrj.action.quotes.quote_daykling_action";
    }

    @Override
    public int getType() {
        return 90;
    }

}
