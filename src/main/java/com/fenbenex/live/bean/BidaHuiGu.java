/*
 * Carries one record of seven string fields, including a stock code and name, a trade date, a
 * start date and a change value, through plain getters and setters.
 */
package com.fenbenex.live.bean;

public class BidaHuiGu {
    private String CLCNAME;
    private String STOCKSNAME;
    private String STOCKCODE;
    /**
     * TRADEDATE and STARTDATE are raw strings with no enforced format, so comparing them as dates
     * depends on how the supplied text is written.
     */
    private String TRADEDATE;
    private String STARTDATE;
    private String REM;
    /**
     * CHG is kept as a String rather than a number, so any arithmetic needs the caller to parse it
     * and handle null or malformed text.
     */
    private String CHG;

    public String getCLCNAME() {
        return CLCNAME;
    }

    public void setCLCNAME(String value) {
        this.CLCNAME = value;
    }

    public String getSTOCKSNAME() {
        return STOCKSNAME;
    }

    public void setSTOCKSNAME(String value) {
        this.STOCKSNAME = value;
    }

    public String getSTOCKCODE() {
        return STOCKCODE;
    }

    public void setSTOCKCODE(String value) {
        this.STOCKCODE = value;
    }

    public String getTRADEDATE() {
        return TRADEDATE;
    }

    public void setTRADEDATE(String value) {
        this.TRADEDATE = value;
    }

    public String getSTARTDATE() {
        return STARTDATE;
    }

    public void setSTARTDATE(String value) {
        this.STARTDATE = value;
    }

    public String getREM() {
        return REM;
    }

    public void setREM(String value) {
        this.REM = value;
    }

    public String getCHG() {
        return CHG;
    }

    public void setCHG(String value) {
        this.CHG = value;
    }
}
