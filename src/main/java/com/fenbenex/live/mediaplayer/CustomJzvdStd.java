/*
 * Subclasses the jzvd library's JzvdStd player view, passing both constructors straight through
 * and adding no behavior of its own.
 */
package com.fenbenex.live.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CustomJzvdStd extends JzvdStd {


    public CustomJzvdStd(Context context) {
        super(context);
    }

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
