/*
 * Holds five float scores with matching getters and setters; each setter stores its argument as
 * given, with no range check.
 */
package com.fenbenex.live.bean;

public class BidaData {
    /**
     * Fields are primitive floats, so unset scores read 0.0f; the accessors keep the upper-case
     * names, e.g. getXDGZ for XDGZ.
     */
    private float XDGZ;
    private float CZTS;
    private float ZLSD;
    private float ZJRD;
    private float SCGZD;

    public float getXDGZ() {
        return XDGZ;
    }

    public void setXDGZ(float value) {
        this.XDGZ = value;
    }

    public float getCZTS() {
        return CZTS;
    }

    public void setCZTS(float value) {
        this.CZTS = value;
    }

    public float getZLSD() {
        return ZLSD;
    }

    public void setZLSD(float value) {
        this.ZLSD = value;
    }

    public float getZJRD() {
        return ZJRD;
    }

    public void setZJRD(float value) {
        this.ZJRD = value;
    }

    public float getSCGZD() {
        return SCGZD;
    }

    public void setSCGZD(float value) {
        this.SCGZD = value;
    }
}
