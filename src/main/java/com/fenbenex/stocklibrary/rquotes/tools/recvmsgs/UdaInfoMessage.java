/*
 * Holds one received message carrying a security ID and type, a time value, and up, down and equal
 * counts. Each field has a plain getter and setter. It overrides ReceivedMessage to report the
 * fixed type 170 and a fixed action string.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

public class UdaInfoMessage extends ReceivedMessage
{
    /**
     * The fields are plain ints with no range checks. Setters store values unchanged, getters
     * return them, and none of it is synchronized.
     */
    private int nSecurityID;
    private int nSecurityType;

    private int nTime;

    private int nUpCount;

    private int nDownCount;

    private int nEqualCount;

    public int getnSecurityID()
    {
        return nSecurityID;
    }

    public void setnSecurityID(int nSecurityID)
    {
        this.nSecurityID = nSecurityID;
    }

    public int getnSecurityType()
    {
        return nSecurityType;
    }

    public void setnSecurityType(int nSecurityType)
    {
        this.nSecurityType = nSecurityType;
    }

    public int getnTime()
    {
        return nTime;
    }

    public void setnTime(int nTime)
    {
        this.nTime = nTime;
    }

    public int getnUpCount()
    {
        return nUpCount;
    }

    public void setnUpCount(int nUpCount)
    {
        this.nUpCount = nUpCount;
    }

    public int getnDownCount()
    {
        return nDownCount;
    }

    public void setnDownCount(int nDownCount)
    {
        this.nDownCount = nDownCount;
    }

    public int getnEqualCount()
    {
        return nEqualCount;
    }

    public void setnEqualCount(int nEqualCount)
    {
        this.nEqualCount = nEqualCount;
    }

    @Override
    public String getAction()
    {
        return "con.jrj.action.quotes.quote_udainfo_action";
    }

    @Override
    public int getType()
    {
        return 170;
    }

}
