package com.zalvania.emoji;

/**
 * One emoji: its drawable and the text that stands for it in a message, e.g. "[face:weixiao]".
 */
public class Smile {

    private int resId;
    private String tag;

    public Smile(int resId, String tag) {
        this.resId = resId;
        this.tag = tag;
    }

    public int getResId() {
        return resId;
    }

    public String getTag() {
        return tag;
    }
}
