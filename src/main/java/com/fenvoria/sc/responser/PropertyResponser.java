/*
 * Holds seven Integer values that arrive as the PROPERTY object nested inside
 * SecurityCodeResponser. The fields carry no JSONField annotation, unlike the other response
 * classes, so their binding depends on the field and accessor names as written.
 */
package com.fenvoria.sc.responser;

/**
 * @description : 属性
 */
public class PropertyResponser {
    /**
     * Boxed Integer fields stay null when the key is absent, so a missing value can be told apart
     * from an explicit 0.
     */
    private Integer TS;
    private Integer XG;
    private Integer CQ;
    private Integer CX;
    private Integer JG;
    private Integer GG;
    private Integer ST;

    public Integer getTS() {
        return TS;
    }

    public void setTS(Integer TS) {
        this.TS = TS;
    }

    public Integer getXG() {
        return XG;
    }

    public void setXG(Integer XG) {
        this.XG = XG;
    }

    public Integer getCQ() {
        return CQ;
    }

    public void setCQ(Integer CQ) {
        this.CQ = CQ;
    }

    public Integer getCX() {
        return CX;
    }

    public void setCX(Integer CX) {
        this.CX = CX;
    }

    public Integer getJG() {
        return JG;
    }

    public void setJG(Integer JG) {
        this.JG = JG;
    }

    public Integer getGG() {
        return GG;
    }

    public void setGG(Integer GG) {
        this.GG = GG;
    }

    public Integer getST() {
        return ST;
    }

    public void setST(Integer ST) {
        this.ST = ST;
    }
}
