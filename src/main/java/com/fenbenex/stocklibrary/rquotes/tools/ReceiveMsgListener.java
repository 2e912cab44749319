/*
 * Callback base whose connection hooks do nothing unless a subclass overrides them.
 */
package com.fenbenex.stocklibrary.rquotes.tools;

public class ReceiveMsgListener {

    public void onStartConnect(){

    }

    public void onConnectError(){

    }

    public void onConnectSuccess() {

    }
}
