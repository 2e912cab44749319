/*
 * Screenshot callbacks: a pre-start signal, the bitmap with an isFull flag, or a failure code and
 * message.
 */
package com.fenbenex.live.lib.callback;

import android.graphics.Bitmap;

public interface ScreenshotListener {

    void onPreStart();

    void onSuccess(Bitmap result, boolean isFull);

    void onFail(int code, String msg);

}
