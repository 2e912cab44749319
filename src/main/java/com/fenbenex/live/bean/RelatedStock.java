/*
 * Holds a related stock's code, names, relation fields, count, holding percentage and market as
 * public fields, and identifies instances by STKCODE alone.
 */
package com.fenbenex.live.bean;

public class RelatedStock {

    public String STKCODE;
    public String STKSNAME;
    public String STOCKSNAME;
    public String RELATION;
    public String RELATIONSHIP;

    public int COUNT;

    public double HOLD_PCT_ISSUE;

    public int STKMK;

    /**
     * hashCode runs Integer.parseInt on STKCODE, so STKCODE must be a decimal string within int
     * range. equals casts o without a check, so it needs a RelatedStock whose STKCODE is non-null.
     */
    @Override
    public int hashCode() {
        return Integer.parseInt(STKCODE);
    }

    @Override
    public boolean equals(Object o) {
        return ((RelatedStock) o).STKCODE.equals(this.STKCODE);
    }

}
