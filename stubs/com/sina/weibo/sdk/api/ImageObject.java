package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's ImageObject: one picture of a share, kept as JPEG bytes.
 */
public class ImageObject {

    public byte[] imageData;

    public void setImageData(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        imageData = output.toByteArray();
    }
}
