/*
 * Lets the user set a new password after their mobile number has been verified. The mobile number
 * and verification code arrive as Intent extras. Both password fields must be non-blank before the
 * complete button is enabled, and their trimmed values must match before the reset request is
 * sent. The model reports back through the listener methods. Start shows a progress dialog, which
 * success or error cancels. Success shows a toast and opens the login screen with a "page" extra
 * of 1, and errors go to ErrorUtils.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.model.impl.ResetPasswordModelImpl;
import com.fenbenex.live.model.listener.OnResetPasswordListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;

/**
 * 输入新密码界面
 */
public class InputPasswordActivity extends BaseActivity implements
		OnResetPasswordListener {
	private EditText mEditInputNewPassword;
	private EditText mEditConfirmNewPassword;
	private Button mBtnComplete;

	private ResetPasswordModelImpl model;
	private String mobile;
	private String vcode;
	private AlertDialog progress;

	/**
	 * One watcher is shared by both password fields, so editing either one re-evaluates isEnabled
	 * against both fields.
	 */
	private TextWatcher txtwatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (isEnabled())
				mBtnComplete.setEnabled(true);
			else
				mBtnComplete.setEnabled(false);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_password);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle(R.string.find_password_input);
		// Either extra is null if the launcher omits it, and both are passed to resetPassword
		// unchanged.
		mobile = getIntent().getStringExtra("mobile");
		vcode = getIntent().getStringExtra("vcode");
		// The button starts disabled because both fields are empty, and the views must already be
		// assigned by bindViews at this point.
		mBtnComplete.setEnabled(false);
		model = new ResetPasswordModelImpl(this, mTag);
	}

	@Override
	public void bindViews() {
		mEditInputNewPassword = (EditText) findViewById(R.id.edittext_input_new_password);
		mEditConfirmNewPassword = (EditText) findViewById(R.id.edittext_confirm_new_password);
		mBtnComplete = (Button) findViewById(R.id.button_complete);
		mEditInputNewPassword.addTextChangedListener(txtwatcher);
		mEditConfirmNewPassword.addTextChangedListener(txtwatcher);
		mBtnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = mEditInputNewPassword.getText().toString()
						.trim();
				String confirmPassword = mEditConfirmNewPassword.getText()
						.toString().trim();
				// The comparison uses trimmed text, so "abc " and "abc" count as equal. On a
				// mismatch a toast is shown and no request is made.
				if (!TextUtils.equals(password, confirmPassword)) {
					ToastUtils.showText(getApplicationContext(),
							R.string.password_different);
					return;
				}
				// The confirmation value is sent, and after the equality check above it is the
				// same as the first field.
				model.resetPassword(mobile, vcode, confirmPassword);
			}
		});

	}

	@Override
	public void onResetStart() {
		progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
	}

	@Override
	public void onResetSuccess() {
		// The null check covers a result that arrives without onResetStart having created the
		// dialog.
		if (progress != null)
			progress.cancel();
		ToastUtils.showText(getApplicationContext(),
				R.string.modify_password_success);
		Intent intent = new Intent(InputPasswordActivity.this,
				LoginActivity.class);
		intent.putExtra("page", 1);
		startActivity(intent);
	}
	
	@Override
	public void onResetError(Integer errCode, String errMsg, VolleyError error) {
		if (progress != null)
			progress.cancel();
		ErrorUtils.onError(this,errCode, errMsg, error);
	}

	/**
	 * Whitespace-only input counts as empty, so "   " trims to length 0 and keeps the button
	 * disabled.
	 */
	private boolean isEnabled() {
		return mEditInputNewPassword.getText().toString().trim().length() != 0
				&& mEditConfirmNewPassword.getText().toString().trim()
						.length() != 0;
	}

}
