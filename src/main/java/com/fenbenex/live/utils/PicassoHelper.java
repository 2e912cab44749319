/*
 * Maps a null or empty URL to null and returns any other URL unchanged.
 */
package com.fenbenex.live.utils;

import android.text.TextUtils;

/**
 * 用于对Picasso加载的url进行预处理
 */
public class PicassoHelper {

	public static String parseUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			return url;
		}
	}

}
