/*
 * Reads device details through the application context. It returns the line-1 phone number, a
 * device ID with Settings.Secure.ANDROID_ID as fallback, and the hardware address of the wlan0
 * interface as colon-separated hex.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenbenex.live.LiveApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 手机信息工具类
 */
public class PhoneUtils {

	/**
	 * 获取手机号码
	 * 
	 * @return
	 */
	public static String getPhoneNumber() {
		Context context = LiveApplication.getInstance();
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = phoneMgr.getLine1Number();
		return phoneNumber;
	}

	/**
	 * 获取设备ID
	 *
	 * @return
	 */
	public static String getUniqueDeviceId() {
		Context context = LiveApplication.getInstance();
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		// A throw here and an empty result both fall back to ANDROID_ID, so the method returns
		// whichever of the two the platform provides.
		try {
			/*
			 * requires Manifest.permission.READ_PHONE_STATE
			 */
			deviceId = phoneMgr.getDeviceId();
		} catch (Exception e) {
			deviceId = Settings.Secure.getString(LiveApplication.getInstance().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(LiveApplication.getInstance().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		return deviceId;
	}

	/**
	 * 获取wifimac地址
	 * 
	 * @return
	 */
	public static String getWifiMacAddress() {
		try {
			List<NetworkInterface> all = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Only wlan0 is read. If no interface has that name, or the listing throws, the
				// result is an empty string.
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two uppercase hex digits and a colon, so six bytes give 17
					// characters once the trailing colon is removed.
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}

		} catch (Exception ex) {
		}
		return "";
	}

}
