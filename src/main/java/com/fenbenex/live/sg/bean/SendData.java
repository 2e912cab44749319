/*
 * Wraps a request for the socket. Each constructor sets PB data format on the requester it is
 * given, which changes that requester, and turns it into JSON at once, so later changes to the
 * requester do not alter what is sent. parse() adds a newline terminator, as PulseData does, and
 * returns the string's bytes.
 */
package com.fenbenex.live.sg.bean;

import com.google.gson.Gson;
import com.fenvoria.sc.model.DataFormat;
import com.fenvoria.sc.requester.FeedInduIndexRequester;
import com.fenvoria.sc.requester.QuoteSnapRequester;
import com.fenvoria.sc.requester.StockPerformanceRequester;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class SendData implements ISendable {



    private String json;

    public SendData(QuoteSnapRequester requester) {
        requester.setDataFormat(DataFormat.PB);
        Gson gson = new Gson();
        json = gson.toJson(requester);

    }

    public SendData(FeedInduIndexRequester requester) {
        requester.setDataFormat(DataFormat.PB);
        Gson gson = new Gson();
        json = gson.toJson(requester);
    }

    public SendData(StockPerformanceRequester requester) {
        requester.setDataFormat(DataFormat.PB);
        Gson gson = new Gson();
        json = gson.toJson(requester);
    }

    @Override
    public byte[] parse() {
        json += "\n";
        return json.getBytes();
    }
}
