package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for the Weibo SDK's MultiImageObject: the pictures of a share, as content Uris.
 */
public class MultiImageObject {

    public ArrayList<Uri> imageList;
}
