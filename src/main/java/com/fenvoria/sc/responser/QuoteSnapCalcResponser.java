/*
 * Maps one set of computed quote figures from JSON, binding each field to an upper-case key
 * through JSONField so that the Java names can differ from the wire names. Every field is a
 * primitive, so a key missing from the payload leaves 0 and cannot be told apart from a real zero.
 * Price change values, volume counts and the short-window change ratios share this one bean, and
 * nothing here derives one from another: each value is only what the payload supplied.
 */
package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

public class QuoteSnapCalcResponser {
    /**
     * The annotated name, not the Java field name, decides which JSON key fills this field, so
     * renaming the field is harmless but changing the name value is not.
     */
    @JSONField(name = "PXCHG")
    private double pxChg;
    @JSONField(name = "PXCHGRATIO")
    private double pxChgRatio;
    @JSONField(name = "PXAMPLITUDE")
    private double pxAmpLitude;
    /**
     * Held as int while most of the ratios around it are double; only whole numbers fit this
     * field.
     */
    @JSONField(name = "SHOUBI")
    private int shouBi;
    @JSONField(name = "LIANGBI")
    private double liangBi;
    @JSONField(name = "WEIBI")
    private double weiBi;
    @JSONField(name = "TURNOVER")
    private double turnOver;
    /**
     * Another int field among doubles; like shouBi it reads 0 when the key is missing.
     */
    @JSONField(name = "DUOKONG")
    private int duoKong;
    /**
     * The two volume fields are long, giving room for counts beyond the int range.
     */
    @JSONField(name = "INNERVOLUME")
    private  long innerVolume;
    @JSONField(name = "OUTERVOLUME")
    private  long outerVolume;
    /**
     * Three change ratios for 1, 3 and 5 minute windows; the key PXCHGRATIOIN5MIN is also used as
     * a list key in SzzyAppQuoteIndexResponser.
     */
    @JSONField(name = "PXCHGRATIOIN1MIN")
    private double pxChgRatioIn1Min;
    @JSONField(name = "PXCHGRATIOIN3MIN")
    private double pxChgRatioIn3Min;
    @JSONField(name = "PXCHGRATIOIN5MIN")
    private double pxChgRatioIn5Min;

    public double getPxChg() {
        return pxChg;
    }

    public void setPxChg(double pxChg) {
        this.pxChg = pxChg;
    }

    public double getPxChgRatio() {
        return pxChgRatio;
    }

    public void setPxChgRatio(double pxChgRatio) {
        this.pxChgRatio = pxChgRatio;
    }

    public double getPxAmpLitude() {
        return pxAmpLitude;
    }

    public void setPxAmpLitude(double pxAmpLitude) {
        this.pxAmpLitude = pxAmpLitude;
    }

    public int getShouBi() {
        return shouBi;
    }

    public void setShouBi(int shouBi) {
        this.shouBi = shouBi;
    }

    public double getLiangBi() {
        return liangBi;
    }

    public void setLiangBi(double liangBi) {
        this.liangBi = liangBi;
    }

    public double getWeiBi() {
        return weiBi;
    }

    public void setWeiBi(double weiBi) {
        this.weiBi = weiBi;
    }

    public double getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(double turnOver) {
        this.turnOver = turnOver;
    }

    public int getDuoKong() {
        return duoKong;
    }

    public void setDuoKong(int duoKong) {
        this.duoKong = duoKong;
    }

    public long getInnerVolume() {
        return innerVolume;
    }

    public void setInnerVolume(long innerVolume) {
        this.innerVolume = innerVolume;
    }

    public long getOuterVolume() {
        return outerVolume;
    }

    public void setOuterVolume(long outerVolume) {
        this.outerVolume = outerVolume;
    }

    public double getPxChgRatioIn1Min() {
        return pxChgRatioIn1Min;
    }

    public void setPxChgRatioIn1Min(double pxChgRatioIn1Min) {
        this.pxChgRatioIn1Min = pxChgRatioIn1Min;
    }

    public double getPxChgRatioIn3Min() {
        return pxChgRatioIn3Min;
    }

    public void setPxChgRatioIn3Min(double pxChgRatioIn3Min) {
        this.pxChgRatioIn3Min = pxChgRatioIn3Min;
    }

    public double getPxChgRatioIn5Min() {
        return pxChgRatioIn5Min;
    }

    public void setPxChgRatioIn5Min(double pxChgRatioIn5Min) {
        this.pxChgRatioIn5Min = pxChgRatioIn5Min;
    }
}
