package com.fenbenex.live.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

	/**
	 * 获取设备号
	 * 
	 * @return
	 */
	public static String getUniquePsuedoID() {
		// "35" followed by one digit per Build field, each its length mod 10.
		String m_szDevIDShort = "35" + getBuildLength(Build.BOARD)
				+ getBuildLength(Build.BRAND)
				+ getBuildLength(Build.CPU_ABI)
				+ getBuildLength(Build.DEVICE)
				+ getBuildLength(Build.MANUFACTURER)
				+ getBuildLength(Build.MODEL)
				+ getBuildLength(Build.PRODUCT);

		String serial = Build.SERIAL;
		// Current Android versions give every device the same placeholder here, so the app's own
		// device ID tells devices apart.
		if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
			serial = PhoneUtils.getUniqueDeviceId();
		}
		// Keeps the hash input non-empty when no serial is available.
		if (TextUtils.isEmpty(serial)) {
			serial = "serial";
		}

		// The two string hashes become the UUID's high and low halves; its text form is then
		// MD5-hashed.
		UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(),
				serial.hashCode());
		String m_szLongID = deviceUuid.toString();
		String md5 = MD5.getMessageDigest(m_szLongID);

		return md5;
	}

	/**
	 * 获取Build属性对应value长度
	 * 
	 * @param value
	 * @return
	 */
	private static int getBuildLength(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}

		// Mod 10 keeps each field to a single digit, e.g. a length of 12 gives 2.
		return value.length() % 10;
	}
}
