/*
 * Stand-in for the ad SDK's AssetImageLoader: images bundled in the app's assets, and the query
 * string of ad requests. The SDK is not rebuilt; its common request parameters are not either,
 * so createParams starts an empty map.
 */
package com.xxx.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AssetImageLoader {
	private static final AssetImageLoader instance = new AssetImageLoader();
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static AssetImageLoader getInstance() {
		return instance;
	}

	public static HashMap createParams(Context context) {
		return new HashMap();
	}

	/** "k1=v1&k2=v2", URL-encoded. */
	public static StringBuilder encodeParams(Map params) {
		StringBuilder sb = new StringBuilder();
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			if (sb.length() > 0)
				sb.append('&');
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb;
	}

	private static String encode(Object o) {
		try {
			return URLEncoder.encode(String.valueOf(o), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A drawable of the asset image name; the decoded image is kept until clear(). */
	public static Drawable loadDrawable(Context context, String name) throws IOException {
		synchronized (instance.bitmaps) {
			Bitmap b = instance.bitmaps.get(name);
			if (b == null) {
				InputStream in = context.getAssets().open(name);
				try {
					b = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				instance.bitmaps.put(name, b);
			}
			return new BitmapDrawable(context.getResources(), b);
		}
	}

	public void clear() {
		synchronized (bitmaps) {
			bitmaps.clear();
		}
	}
}
