/*
 * Holds three public int counts, each 0 until it is assigned.
 */
package com.fenbenex.live.bean;

public class UserPermission {
    public int databank_count;
    public int pnote_count;
    public int gold_count;
}
