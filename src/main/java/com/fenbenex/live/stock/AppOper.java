/*
 * Callback that takes an integer action type and an untyped payload object.
 */
package com.fenbenex.live.stock;

public interface AppOper {
    public void OnAction(int type, Object object);
}
