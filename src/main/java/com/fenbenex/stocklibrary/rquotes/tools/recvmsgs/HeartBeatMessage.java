/*
 * Heartbeat message with type 10000 and a null action string, carrying no data fields.
 */
package com.fenbenex.stocklibrary.rquotes.tools.recvmsgs;

import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;

public class HeartBeatMessage extends ReceivedMessage {

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public int getType() {
        return 10000;
    }

}
