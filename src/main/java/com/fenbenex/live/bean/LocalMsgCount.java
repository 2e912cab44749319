package com.fenbenex.live.bean;

/**
 * Event on RxBus carrying the number of new messages.
 */
public class LocalMsgCount {
    private int count;

    public LocalMsgCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
