/*
 * Checks a phone number with an SMS code and then, depending on the "vtype" extra, either binds
 * the number to the account (3) or submits an account cancellation (5). Sending a code disables
 * the send text and, on success, starts a one-second countdown that mTimeRunnable drives on
 * mHandler. The complete button is enabled only while both fields hold non-blank text. A
 * successful bind stores the phone in the application's user info and closes the screen. A
 * successful cancellation runs logout, which clears the unread count, notifications, login state,
 * user info and saved preferences before finishing. The bind and cancel listeners share the
 * progress dialog field.
 */
package com.fenbenex.live.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.VCode;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.SharedPreferencesUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.VCodeUtils;

/**
 * 
 * 绑定手机号码
 * 
 */
@SuppressWarnings("deprecation")
public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditMobile, mEditVCode;
	private TextView mTxtSendVCode;
	private Button mBtnComplete;
	/**
	 * Seconds left before a new code can be requested; it is put back to 60 when the countdown
	 * reaches 0.
	 */
	private int countDown = 60;
	private Handler mHandler = new Handler();
	/**
	 * When false, both the up arrow and the back key are disabled, so the user cannot leave this
	 * screen by going back.
	 */
	private boolean canGoBack;
	/**
	 * Sent with the send_vcode request, and it chooses between binding and cancellation on
	 * completion.
	 */
	private int vtype;
	private AlertDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		// A missing extra gives 3, the bind mode.
		vtype = getIntent().getIntExtra("vtype", 3);
		canGoBack = getIntent().getBooleanExtra("can_go_back", true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(canGoBack);
		if (vtype == 3) {
			mTxtTitle.setText("绑定手机");
		} else if (vtype == 5) {
			mTxtTitle.setText("注销账号");
		}
		// This uses the button bound in bindViews, so binding must already have happened;
		// txtwatcher enables it later.
		mBtnComplete.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A disabled send text means a code request or countdown is in progress, so the remaining
		// seconds are saved through VCodeUtils.
		if (!mTxtSendVCode.isEnabled()) {
			VCodeUtils.save(this, countDown);
		}
		// Removing pending callbacks stops mTimeRunnable from updating views after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		if (canGoBack) {
			super.onBackPressed();
		}
	}

	@Override
	public void bindViews() {
		mEditMobile = (EditText) findViewById(R.id.edittext_input_mobile);
		mEditVCode = (EditText) findViewById(R.id.edittext_input_vcode);
		mTxtSendVCode = (TextView) findViewById(R.id.text_send_vcode);
		mBtnComplete = (Button) findViewById(R.id.button_complete);
		mBtnComplete.setOnClickListener(this);
		mTxtSendVCode.setOnClickListener(this);
		mEditMobile.addTextChangedListener(txtwatcher);
		mEditVCode.addTextChangedListener(txtwatcher);
	}

	private TextWatcher txtwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text is trimmed, so fields holding only spaces keep the button disabled.
			if (isEnabled()) {
				mBtnComplete.setEnabled(true);
			} else {
				mBtnComplete.setEnabled(false);
			}
		}
	};

	private boolean isEnabled() {
		return mEditMobile.getText().toString().trim().length() != 0
				&& mEditVCode.getText().toString().trim().length() != 0;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Emptiness is checked again here, and a toast names the empty field.
		case R.id.button_complete:
			String mobile = mEditMobile.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.showText(BindMobileActivity.this, R.string.mobile_empty);
				return;
			}
			String vcode = mEditVCode.getText().toString().trim();
			if (TextUtils.isEmpty(vcode)) {
				ToastUtils.showText(BindMobileActivity.this, R.string.vcode_empty);
				return;
			}
			// A vtype other than 3 or 5 passes validation but sends nothing.
			if (vtype == 3) {
				bindMobile(mobile, vcode);
			} else if (vtype == 5) {
				userCancel(mobile, vcode);
			}
			break;
		case R.id.text_send_vcode:
			mobile = mEditMobile.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.showText(BindMobileActivity.this, R.string.mobile_empty);
				return;
			}
			sendVCode(mobile);
			break;
		default:
			break;
		}
	}

	private Runnable mTimeRunnable = new Runnable() {

		@Override
		public void run() {
			// At 0 the send text is re-enabled, shows the resend label, and countDown is reset to
			// 60 for the next send.
			if (countDown == 0) {
				mTxtSendVCode.setEnabled(true);
				mTxtSendVCode.setText(R.string.resend_vcode);
				countDown = 60;
				return;
			}
			// With the pre-decrement, a send that succeeds shows 59s, each tick after it lowers
			// the count by one down to 0s, and the tick after 0s re-enables the send text.
			mTxtSendVCode.setText((--countDown) + "s");
			mHandler.postDelayed(mTimeRunnable, 1000);
		}
	};

	// 发送验证码
	private void sendVCode(String mobile) {
		SStarRequestBuilder<VCode> builder = new SStarRequestBuilder<VCode>();
		builder.url(UrlHelper.getNewApiUrl("v2/user/mobile/send_vcode")).post().tag(mTag)
				.type(new TypeToken<BaseBean<VCode>>(){}.getType())
				.addParams("mobile", mobile)
				.addParams("vtype", String.valueOf(vtype))
				.addParamsIP()
				.addParamsSource()
				.setListener(vcodeListener)
				.build().execute();
	}

	// 发送验证码请求监听器
	private SStarRequestListener<VCode> vcodeListener = new SStarRequestListener<VCode>() {

		@Override
		public void onStart() {
			// Disabled at request start so repeated taps cannot send more codes while the request
			// runs.
			mTxtSendVCode.setEnabled(false);
		}

		@Override
		public void onEnd() {
		}

		@Override
		public void onSuccess(BaseBean<VCode> data) {
			// Starts the countdown: 60 becomes 59 and is shown, and mTimeRunnable continues one
			// second later.
			mTxtSendVCode.setText((--countDown) + "s");
			mHandler.postDelayed(mTimeRunnable, 1000);
		}

		@Override
		public void onFailure(Integer error, String errorMsg, VolleyError volleyError) {

			// Re-enabled so the user can retry after a failed send.
			mTxtSendVCode.setEnabled(true);

			ErrorUtils.onError(BindMobileActivity.this, error, errorMsg, volleyError);
			// For this error code, a hidden notice is shown and linked to CustomerServiceActivity.
			if (error == 20004) {
				final TextView textViewKefu = (TextView) findViewById(R.id.text_kefu);

				textViewKefu.setVisibility(View.VISIBLE);
				textViewKefu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {

						Intent intent = new Intent(BindMobileActivity.this, CustomerServiceActivity.class);
						startActivity(intent);

					}
				});
				SpannableString textShow = new SpannableString(
						"*此手机号已被占用，请联系客服更换绑定");
				// Indices 11 to 19 run to the end of the 19-character text, so its last eight
				// characters are colored 0xFFFC4431.
				textShow.setSpan(new ForegroundColorSpan(0xFFFC4431), 11, 19,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textViewKefu.setText(textShow);
			}
		}
	};

	// 绑定手机
	private void bindMobile(String mobile, String vcode) {
		SStarRequestBuilder<Object> builder = new SStarRequestBuilder<Object>();
		builder.url(UrlHelper.getNewApiUrl("v2/user/mobile/bind")).post().tag(mTag)
				.type(new TypeToken<BaseBean<Object>>() {}.getType())
				.addParams("mobile", mobile)
				.addParams("vcode", vcode)
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(bindListener)
				.build().execute();
	}

	// 绑定手机请求监听器
	private SStarRequestListener<Object> bindListener = new SStarRequestListener<Object>() {

		@Override
		public void onStart() {
			// A non-cancelable dialog is shown; onSuccess and onFailure close it, and onEnd does
			// not.
			progress = AlertDialogUtils.showProgress(BindMobileActivity.this, "请稍等...", false);
		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onSuccess(BaseBean<Object> data) {
			if (progress != null) {
				progress.cancel();
			}
			// The phone saved locally is read from the field at response time, not from the value
			// that was sent.
			String mobile = mEditMobile.getText().toString().trim();
			LiveApplication.getInstance().getUserInfo().setPhone(mobile);
			ToastUtils.showText(BindMobileActivity.this, R.string.bind_success);
			finish();
		}

		@Override
		public void onFailure(Integer error, String errorMsg, VolleyError volleyError) {
			if (progress != null) {
				progress.cancel();
			}
			ErrorUtils.onError(BindMobileActivity.this, error, errorMsg, volleyError);
		}
	};
	
	// 用户注销
	private void userCancel(String mobile, String vcode) {
		SStarRequestBuilder<Object> builder = new SStarRequestBuilder<Object>();
		builder.url(UrlHelper.getNewApiUrl("v2/user/cancel")).post().tag(mTag)
				.type(new TypeToken<BaseBean<Object>>() {}.getType())
				.addParams("mobile", mobile)
				.addParams("vcode", vcode)
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(cancelListener)
				.build().execute();
	}

	// 用户注销请求监听器
	private SStarRequestListener<Object> cancelListener = new SStarRequestListener<Object>() {

		@Override
		public void onStart() {
			progress = AlertDialogUtils.showProgress(BindMobileActivity.this, "请稍等...", false);
		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onSuccess(BaseBean<Object> data) {
			if (progress != null) {
				progress.cancel();
			}
			ToastUtils.showText(BindMobileActivity.this, "帐号注销申请已提交");
			// 注销后退出
			logout();
		}

		@Override
		public void onFailure(Integer error, String errorMsg, VolleyError volleyError) {
			if (progress != null) {
				progress.cancel();
			}
			ErrorUtils.onError(BindMobileActivity.this, error, errorMsg, volleyError);
		}
	};
	
	/**
	 * 注销后退出
	 */
	private void logout() {
		// 清除未读消息
		LiveApplication.getInstance().setNewMsgCount(0);
		// Removes the app's posted notifications along with the cleared unread count.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		// 修改登录状态
		LiveApplication.getInstance().setLogin(false);
		// 清除UserInfo
		LiveApplication.getInstance().setUserInfo(null);
		// 清除SharedPreferences
		SharedPreferencesUtils.clearUserInfo(getApplicationContext());
		// Only this activity is finished here.
		finish();
	}
}
