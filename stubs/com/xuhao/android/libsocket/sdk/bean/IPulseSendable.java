/*
 * Replacement of OkSocket 1.x's IPulseSendable (com.xuhao.android.libsocket), which no registry
 * serves: the heartbeat that the PulseManager sends.
 */
package com.xuhao.android.libsocket.sdk.bean;

public interface IPulseSendable extends ISendable {
}
