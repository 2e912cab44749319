/*
 * Keeps every KLineMessage field and changes only the type number, 91, and the action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

public class WeekKLineMessage extends KLineMessage
{
    @Override
    public int getType()
    {
        return 91;
    }

    @Override
    public String getAction()
    {
        return "con.jrj.action.quotes.quote_weekkline_action";
    }

}
