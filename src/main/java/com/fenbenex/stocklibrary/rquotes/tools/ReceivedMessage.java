/*
 * Serializable base for inbound messages; postMessage broadcasts each one under getAction().
 */
package com.fenbenex.stocklibrary.rquotes.tools;

import java.io.Serializable;

public abstract class ReceivedMessage implements Serializable {

    public abstract int getType();

    public abstract String getAction();

}
