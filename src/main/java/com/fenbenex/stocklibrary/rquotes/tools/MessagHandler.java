/*
 * Relays connection status and received data from the quotes layer. postStatus turns a
 * SendMessage's status code into a callback on its listener, run on the main thread through a
 * shared static Handler. postMessage broadcasts a ReceivedMessage within the app through
 * LocalBroadcastManager. The context given to the constructor is used only for that broadcast.
 */
package com.fenbenex.stocklibrary.rquotes.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessagHandler {
    private static final String TAG = MessagHandler.class.getName();
    /**
     * Static, so every instance posts to the same main-looper Handler, and listener callbacks
     * always run on the UI thread.
     */
    private static Handler myHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public MessagHandler(Context context) {
        this.context = context;
    }

    public static final int MSG_STATUS_START_CONN = 1;
    public static final int MSG_STATUS_SUCCESS_CONN = 2;
    public static final int MSG_STATUS_ERROR_CONN = 3;

    public void postStatus(final SendMessage sendMessage, ReceivedMessage message) {
        if (sendMessage.getMsgListener() == null) {
            return;
        }
        // Only the three MSG_STATUS_* codes post anything; any other status, including the default
        // 0 of a fresh SendMessage, is ignored.
        switch (sendMessage.getStatus()) {
            case MSG_STATUS_START_CONN: {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because the listener is weakly held
                        // and may be collected before the main thread runs this.
                        if (sendMessage.getMsgListener() == null) {
                            return;
                        }
                        sendMessage.getMsgListener().onStartConnect();
                    }
                });
            }
            break;
            case MSG_STATUS_SUCCESS_CONN: {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sendMessage.getMsgListener() == null) {
                            return;
                        }
                        sendMessage.getMsgListener().onConnectSuccess();
                    }
                });
            }
            break;
            case MSG_STATUS_ERROR_CONN: {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sendMessage.getMsgListener() == null) {
                            return;
                        }
                        sendMessage.getMsgListener().onConnectError();
                    }
                });
            }
            break;
        }
    }


    public void postMessage(ReceivedMessage message) {
        Intent intent = new Intent(message.getAction());
        // Stored as a Serializable extra under "data"; receivers registered for the message's
        // action read it back from that key.
        intent.putExtra("data", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
