package com.fenbenex.live.views;

import android.content.Context;

/**
 * The tag image (试读, 会员, 付费) that TagUtils puts after a title, centred on the text line like
 * CenterImageSpan.
 */
public class ImageTagSpan extends CenterImageSpan {

    public ImageTagSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
}
