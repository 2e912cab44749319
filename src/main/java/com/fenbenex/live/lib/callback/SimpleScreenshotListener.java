/*
 * Screenshot listener base with empty onPreStart and onFail, so a subclass needs to implement only
 * onSuccess.
 */
package com.fenbenex.live.lib.callback;

public abstract class SimpleScreenshotListener implements ScreenshotListener {

    @Override
    public void onPreStart() {
    	
    }

    @Override
    public void onFail(int code, String msg) {

    }

}
