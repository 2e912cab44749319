/*
 * Holds one bar's value, color and label text; the no-argument constructor leaves value 0, color 0
 * and text null.
 */
package com.fenbenex.live.bean;

public class BarBean {
    public float value;
    public int color;
    public String text;

    public BarBean() {
    }

    public BarBean(float value, int color, String text) {
        this.value = value;
        this.color = color;
        this.text = text;
    }
}
