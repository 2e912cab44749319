/*
 * Heartbeat payload: a HeartBeat request for the Android platform in PB format, built once and
 * written as a single line of JSON ending in a newline each time the library sends a pulse.
 */
package com.fenbenex.live.sg.bean;

import com.google.gson.Gson;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.DataFormat;
import com.fenvoria.sc.model.Platform;
import com.fenvoria.sc.requester.SgRequester;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;

public class PulseData implements IPulseSendable {

    private SgRequester requester;
    public PulseData() {
        requester = new SgRequester();
        requester.setCommandId(CommandId.HeartBeat);
        requester.setPlatForm(Platform.ANDROID);
        requester.setDataFormat(DataFormat.PB);
    }

    @Override
    public byte[] parse() {
        Gson gson = new Gson();
        return (gson.toJson(requester) + "\n").getBytes();
    }
}
