/*
 * Wraps one remaining count as an int, which reads 0 until it is set.
 */
package com.fenbenex.live.bean;

public class RemainCount {
    private int remain_count;

    public int getRemain_count() {
        return remain_count;
    }

    public void setRemain_count(int remain_count) {
        this.remain_count = remain_count;
    }
}
