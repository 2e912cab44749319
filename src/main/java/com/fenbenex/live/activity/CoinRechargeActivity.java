/*
 * Lets the user type a coin amount, choose one of three payment methods and start the matching
 * payment. txtwatcher keeps the recharge button disabled until the amount field holds non-blank
 * text. Alipay and WeChat open their payment activities for a result, passing the amount and a
 * payway code. Bank payment opens a dialog that leads to customer service instead. The three radio
 * buttons are kept mutually exclusive by hand in onClick.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CoinRechargeActivity extends BaseActivity implements View.OnClickListener {
	
	private Button mBtnRecharge;
	private EditText mEditCoin;
	private RadioButton mRadioAlipay;
	private RadioButton mRadioWXpay;
	private RadioButton mRadioBankpay;
	
	/**
	 * WeChat API handle created without an app id; its only use here is to check that WeChat is
	 * installed.
	 */
	private IWXAPI msgApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_recharge);
		msgApi = WXAPIFactory.createWXAPI(this, null);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
		getSupportActionBar().setTitle(R.string.coin_recharge);
		// Starts disabled because the amount field starts empty; afterTextChanged enables it once
		// text is typed.
		mBtnRecharge.setEnabled(false);
	}

	@Override
	public void bindViews() {
		mBtnRecharge = (Button) findViewById(R.id.button_recharge);
		mEditCoin = (EditText) findViewById(R.id.edittext_coin);
		mRadioAlipay = (RadioButton) findViewById(R.id.radio_alipay);
		mRadioWXpay = (RadioButton) findViewById(R.id.radio_wxpay);
		mRadioBankpay = (RadioButton) findViewById(R.id.radio_bankpay);
		mBtnRecharge.setOnClickListener(this);
		mRadioAlipay.setOnClickListener(this);
		mRadioWXpay.setOnClickListener(this);
		mRadioBankpay.setOnClickListener(this);
		mEditCoin.addTextChangedListener(txtwatcher);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the Alipay request (code 100) coming back with result code 2000 closes this screen;
		// results of the WeChat request 101 are not acted on here.
		if (requestCode == 100 && resultCode == 2000) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each radio click unchecks whichever of the other two is checked and rechecks the clicked
		// one, so at most one method stays selected.
		switch (v.getId()) {
		case R.id.radio_alipay:{
			if (mRadioWXpay.isChecked()) {
				mRadioWXpay.setChecked(false);
				mRadioAlipay.setChecked(true);
			}
			if (mRadioBankpay.isChecked()) {
				mRadioBankpay.setChecked(false);
				mRadioAlipay.setChecked(true);
			}
		}
			break;
		case R.id.radio_wxpay:{
			if (mRadioAlipay.isChecked()) {
				mRadioAlipay.setChecked(false);
				mRadioWXpay.setChecked(true);
			}
			if (mRadioBankpay.isChecked()) {
				mRadioBankpay.setChecked(false);
				mRadioWXpay.setChecked(true);
			}
		}
			break;
		case R.id.radio_bankpay:{
			if (mRadioAlipay.isChecked()) {
				mRadioAlipay.setChecked(false);
				mRadioBankpay.setChecked(true);
			}
			if (mRadioWXpay.isChecked()) {
				mRadioWXpay.setChecked(false);
				mRadioBankpay.setChecked(true);
			}
		}
			break;
		// The checked radio picks the path; when neither Alipay nor WeChat is checked, including
		// when nothing is checked at all, the bank dialog is shown.
		case R.id.button_recharge:{
			if (mRadioAlipay.isChecked()){
				Intent intent = new Intent(this, AliPayActivity.class);
				// Alipay is sent payway 22 and WeChat 21; the amount goes as trimmed text with no
				// numeric check.
				intent.putExtra("payway", "22");
				intent.putExtra("coin", mEditCoin.getText().toString().trim());
				startActivityForResult(intent, 100);
			}else if (mRadioWXpay.isChecked()) {
				// Without WeChat installed only a toast is shown and no payment screen is
				// launched.
				if (msgApi.isWXAppInstalled()) {
					Intent intent = new Intent(this, WXPayActivity.class);
					intent.putExtra("payway", "21");
					intent.putExtra("coin", mEditCoin.getText().toString().trim());
					startActivityForResult(intent, 101);
				}else {
					ToastUtils.showText(getApplicationContext(),R.string.install_weixin);
				}
			}else {
				showDialog();
			}
		}
			break;
		default:
			break;
		}
	}
	
	private void showDialog() {
		// Cancel has no listener and just dismisses; the positive button opens
		// CustomerServiceActivity without closing this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
		builder.setMessage(R.string.bank_hint);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.customer_service, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(CoinRechargeActivity.this, CustomerServiceActivity.class);
				startActivity(intent);
			}
		});
		builder.show();
	}
	
	private boolean isEnabled(){
		String coin= mEditCoin.getText().toString().trim();
		// The text is trimmed first, so an amount of only spaces, e.g. "  ", counts as empty and
		// keeps the button disabled.
		return (coin.length() != 0);
	}
	
	private TextWatcher txtwatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so the button follows the current text, including turning off
			// again when the field is cleared.
			mBtnRecharge.setEnabled(isEnabled());
		}
	};

}
