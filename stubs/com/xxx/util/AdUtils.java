/*
 * Stand-in for the ad SDK's AdUtils: device, network and display helpers for ad requests and
 * views. The SDK is not rebuilt; the stand-in reads no hardware ids (IMEI, MAC), downloads no
 * videos, and reports the network from ConnectivityManager.
 */
package com.xxx.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;

public class AdUtils {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 0 when s is not a number. */
	public static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A cached time, stored as milliseconds; 0 when absent. */
	public static long parseTime(String s) {
		return parseLong(s);
	}

	/** The stand-in reads no IMEI. */
	public static String getImei(Context context) {
		return "";
	}

	/** The stand-in reads no MAC address. */
	public static String getEncodedMac(Context context) {
		return "";
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The key the ad server knows the app by: the stand-in uses the package name. */
	public static String getAppKey(Context context) {
		return context.getPackageName();
	}

	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	/** 0 no network, 1 Wi-Fi, 2 any other network. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != 0;
	}

	/** MD5 of s in lower-case hex. */
	public static String encode(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static void log(String message) {
		Log.d("AdUtils", message);
	}

	/**
	 * Downloads a video into the cache folder cid as fileName, then sends handler a message with
	 * what 0 and obj the cached path, or obj null when the download failed. The stand-in
	 * downloads nothing, so it always reports failure.
	 */
	public static void downloadVideo(String url, String cid, String fileName, Handler handler) {
		handler.obtainMessage(0, null).sendToTarget();
	}

	/** A dialog with message and buttons[0] as the positive and buttons[1] as the negative button. */
	public static void showDialog(Context context, String[] buttons, String title, String message,
			DialogInterface.OnClickListener listener, int iconId) {
		AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(buttons[0], listener).setNegativeButton(buttons[1], listener);
		if (title != null)
			b.setTitle(title);
		if (iconId != 0)
			b.setIcon(iconId);
		b.show();
	}
}
