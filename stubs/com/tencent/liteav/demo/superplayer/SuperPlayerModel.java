package com.tencent.liteav.demo.superplayer;

/**
 * Stand-in for the Tencent SuperPlayer demo's SuperPlayerModel: what to play, holding the field
 * this app sets.
 */
public class SuperPlayerModel {

    public String url;
}
