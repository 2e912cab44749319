package com.fenbenex.live.bean;

/**
 * Two public doubles, COUNT_PER and DRR, both 0.0 until set.
 */
public class DashBoardBean {

    public double COUNT_PER;
    public double DRR;
}
