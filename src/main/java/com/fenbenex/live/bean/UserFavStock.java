/*
 * Represents one stock entry with quote values such as price, change, volume and amount, a set of
 * display and selection flags, and two ordering keys, top and time. It is Serializable and
 * Comparable. compareTo sorts a larger top first, and among equal top values it puts the later
 * time first, using the static compareToTime helper.
 */
package com.fenbenex.live.bean;

import java.io.Serializable;
import java.util.Calendar;

public class UserFavStock implements Serializable, Comparable<Object> {
    /**
     * 股票代码
     */
    private String code;

    /**
     * 股票简称
     */
    private String name;

    /**
     * avatar, time and top are public and also have getters and setters, so they can be changed
     * either way.
     */
    public int avatar;

    public long time;

    private int market;

    /**
     * The quote values mix float (pc, prev, open, high, turn, pe) and double (close, pcr, money,
     * mv), and the float ones keep only about seven significant digits.
     */
    private float pc;

    /**
     * 最新价格
     */
    private double close;

    private double pcr;

    /**
     * 昨收
     */
    private float prev;

    /**
     * 今开
     */
    private float open;

    /**
     * 最高
     */
    private float high;

    /**
     * 成交量
     */
    private long volume;

    /**
     * 成交额
     */
    private double money;

    private float turn;
    private float pe;
    private double mv;
    private boolean alpha;
    /**
     * msg is exposed through isSetting and setSetting, not through accessors named after msg.
     */
    private boolean msg;
    /**
     * Both show flags start false, which is also the default for boolean fields.
     */
    private boolean showFlg = false;
    private boolean showKFlg = false;
    private boolean has_diagnosis;
    private int security_type;
    private boolean isChecked;
    public int top;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public float getPc() {
        return pc;
    }

    public void setPc(float pc) {
        this.pc = pc;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getPcr() {
        return pcr;
    }

    public void setPcr(double pcr) {
        this.pcr = pcr;
    }

    public float getPrev() {
        return prev;
    }

    public void setPrev(float prev) {
        this.prev = prev;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public float getTurn() {
        return turn;
    }

    public void setTurn(float turn) {
        this.turn = turn;
    }

    public float getPe() {
        return pe;
    }

    public void setPe(float pe) {
        this.pe = pe;
    }

    public double getMv() {
        return mv;
    }

    public void setMv(double mv) {
        this.mv = mv;
    }

    public boolean isAlpha() {
        return alpha;
    }

    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public boolean isSetting() {
        return msg;
    }

    public void setSetting(boolean setting) {
        this.msg = setting;
    }

    public boolean isShowFlg() {
        return showFlg;
    }

    public void setShowFlg(boolean showFlg) {
        this.showFlg = showFlg;
    }

    public boolean isShowKFlg() {
        return showKFlg;
    }

    public void setShowKFlg(boolean showKFlg) {
        this.showKFlg = showKFlg;
    }

    public boolean isHas_diagnosis() {
        return has_diagnosis;
    }

    public void setHas_diagnosis(boolean has_diagnosis) {
        this.has_diagnosis = has_diagnosis;
    }

    public int getSecurity_type() {
        return security_type;
    }

    public void setSecurity_type(int security_type) {
        this.security_type = security_type;
    }

    /**
     * Sorts by top descending, then time descending. If this.top is 2 and the other's top is 1,
     * topD is 1 and tmp is -1, so this entry comes first. With equal top and times 5000 versus
     * 3000, compareToTime returns a positive value, which is negated, so the later entry comes
     * first.
     */
    @Override
    public int compareTo(Object o) {
        if (o != null && o instanceof UserFavStock) {
            UserFavStock userFavStock = (UserFavStock) o;
            int topD = top - userFavStock.getTop();
            // Negating topD reverses the natural order so a larger top comes first. A result of 0
            // means the top values are equal, and the time comparison then decides.
            int tmp = 0 - topD;
            if (tmp == 0) {
                return 0 - compareToTime(time, userFavStock.getTime());
            } else {
                return tmp;
            }
        }
        // A null argument, or one that is not a UserFavStock, returns -1, so this object sorts
        // before it.
        return -1;
    }

    /**
     * Wraps both millisecond timestamps in Calendar objects and returns Calendar.compareTo, which
     * compares the underlying millisecond values. The result is negative if o is earlier, 0 if the
     * two are equal and positive if o is later.
     */
    public static int compareToTime(long o, long t) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(o);
        c2.setTimeInMillis(t);
        return c1.compareTo(c2);
    }

    /**
     * Lists most fields for log output but leaves out has_diagnosis, security_type and showKFlg,
     * so a new field must be added here to appear.
     */
    @Override
    public String toString() {
        return "UserFavStock{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", market=" + market +
                ", close=" + close +
                ", pc=" + pc +
                ", pcr=" + pcr +
                ", prev=" + prev +
                ", open=" + open +
                ", high=" + high +
                ", volume=" + volume +
                ", money=" + money +
                ", turn=" + turn +
                ", pe=" + pe +
                ", mv=" + mv +
                ", alpha=" + alpha +
                ", msg=" + msg +
                ", showFlg=" + showFlg +
                ", isChecked=" + isChecked +
                ", top=" + top +
                ", time=" + time +
                ", avatar=" + avatar +
                '}';
    }
}
