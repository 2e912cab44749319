/*
 * Pairs a double value with an int color as public fields.
 */
package com.fenbenex.live.bean;

public class PieBean {
    public double value;
    public int color;
}
