/*
 * A singleton callback that turns each result it receives into a Message and sends it to the
 * Handler most recently passed to getInstance(). The Message has what set to 10 and carries the
 * code and result string in a Bundle.
 */
package com.fenbenex.live.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cfmmc.app.cfmmckh.handle.CfmmcCallback;

import java.io.Serializable;

public class MmcCallback implements CfmmcCallback, Serializable {
    private int code;
    private static MmcCallback callback = null;
    private int jsonArray;
    private static Handler handler;


    /**
     * There is one shared instance. Each call hands it the caller's handler, so the result goes to
     * the screen that asked last.
     */
    public static MmcCallback getInstance(Handler mHandler) {
        if (callback == null) {
            callback = new MmcCallback();
        }
        handler = mHandler;
        return callback;
    }

    @Override
    public void cfmmcBack(int resultCode, String strResultData) {
        Log.e("callback", "开户云返回码：" + resultCode + "  返回值：" + strResultData);
        Message msg = new Message();
        msg.what = 10;
        Bundle data = new Bundle();
        data.putInt("code", resultCode);
        data.putString("jsonArray", strResultData);
        msg.setData(data);
        // The handler is static and starts null, so getInstance() must be called before any result
        // arrives.
        handler.sendMessage(msg);
    }

    public int getCode() {
        return code;
    }

    public int getJsonArray() {
        return jsonArray;
    }


}
