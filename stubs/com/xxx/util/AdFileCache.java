/*
 * Stand-in for the ad SDK's AdFileCache: small text files and downloaded ad files kept per
 * folder under the app's files directory. The SDK is not rebuilt; this keeps the plain file
 * behaviour com.quabevik.main relies on (last show time, cached layout, offline logs).
 */
package com.xxx.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AdFileCache {
	private static AdFileCache instance;
	private final File baseDir;

	private AdFileCache(Context context) {
		baseDir = new File(context.getFilesDir(), "xxxad");
	}

	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new AdFileCache(context);
	}

	public static AdFileCache getInstance() {
		return instance;
	}

	/** The last path segment of url, without a query. */
	public static String getFileNameFromUrl(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return q < 0 ? name : name.substring(0, q);
	}

	public File getBaseDir() {
		return baseDir;
	}

	/** Ad files are kept in one folder per ad position under this directory. */
	public String getAdDir() {
		return baseDir.getPath();
	}

	public boolean exists(String folder, String name) {
		return new File(new File(baseDir, folder), name).exists();
	}

	public boolean isCached(String folder, String name) {
		return name != null && exists(folder, name);
	}

	public String getCachedPath(String folder, String name) {
		return new File(new File(baseDir, folder), name).getPath();
	}

	/** The file's text, or null when it cannot be read. */
	public synchronized String read(String folder, String name) {
		File f = new File(new File(baseDir, folder), name);
		if (!f.exists())
			return null;
		try {
			InputStream in = new FileInputStream(f);
			try {
				byte[] data = new byte[(int) f.length()];
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0)
						break;
					n += r;
				}
				return new String(data, 0, n, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void write(String folder, String name, String text) {
		save(folder, name, text, false);
	}

	public void appendString(String folder, String name, String text) {
		save(folder, name, text, true);
	}

	public String getString(String folder, String key) {
		return read(folder, key);
	}

	public void putString(String folder, String key, String value) {
		write(folder, key, value);
	}

	public void clear() {
		// The stand-in holds nothing in memory; the files stay.
	}

	private synchronized void save(String folder, String name, String text, boolean append) {
		File dir = new File(baseDir, folder);
		dir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, name), append);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}
}
