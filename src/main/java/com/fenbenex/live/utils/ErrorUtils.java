/*
 * Turns a failed request into user feedback, checking in a fixed order. An invalid session clears
 * login state and opens the login screen. Otherwise a non-empty error message is shown as a toast.
 * Failing both, a toast reports either no network or a timeout.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.LoginActivity;

/**
 * 错误处理
 */
public class ErrorUtils {

	/**
	 * 错误处理
	 * 
	 * @param context
	 * @param errorCode
	 * @param errorMsg
	 * @param error
	 */
	public static void onError(Context context, Integer errorCode, String errorMsg,
			VolleyError error) {

		if (context == null)
			return;

		// Session 失效，进入登录页面重新登录
		if (errorCode != null && errorCode == ErrorCode.INVALIDSESSION) {
			clearUserInfo(context);
			ToastUtils.showText(context, R.string.login_invalid);
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("page", 1);
			// Required because the context may not be an Activity, and starting an activity from
			// another kind of context needs a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}

		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showText(context, errorMsg);
			return;
		}
		if (!NetUtil.isNetworkConnected()) {
			ToastUtils.showText(context, R.string.network_error);
		} else {
			ToastUtils.showText(context, R.string.network_timeout);
		}
	}

	/**
	 * 清空登录信息
	 * 
	 * @param context
	 */
	private static void clearUserInfo(Context context) {
		LiveApplication.getInstance().setLogin(false);
		LiveApplication.getInstance().setUserInfo(null);
		SharedPreferencesUtils.clearUserInfo(context);
	}

}
