/*
 * Shows the checkout for a kit box whose price, id, name and time arrive as Intent extras, and
 * works out what the user still pays after a coupon and their electronic card balance. onCreate
 * starts two model requests, one for the account balance and one for the coupon list. Their
 * results fill gold and couponCount, and the second onEnd call triggers setPriceText. Choosing a
 * coupon in MyCouponActivity returns its id and price and recomputes the totals. Pay is enabled
 * only with a non-blank password and the checkbox ticked, and it first checks the password. On
 * success, PayActivity receives actualPrice, and a successful payment opens the kit box content
 * and closes this screen.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.UserAccount;
import com.fenbenex.live.model.impl.KitBoxPurchaseModelImpl;
import com.fenbenex.live.model.listener.OnPurchaseKitBoxListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;

/**
 * 锦囊在线支付界面
 */
public class KitBoxPurchaseActivity extends BaseActivity implements
		OnPurchaseKitBoxListener {
	private TextView mTxtName;
	private TextView mTxtTime;
	private TextView mTxtVoucher;
	private TextView mTxtPrice;
	private TextView mTxtCoupon;
	private TextView mTxtDiscount;
	private TextView mTxtActualPay;
	private TextView mTxtCouponStatus;
	private EditText mEditPassword;
	private TextView mTxtTerm1;
	private Button mBtnPay;
	private View mLinearCoupon;
	private View mLinearDiscount;
	private CheckBox mCheckBox;
	private ImageView mImgKitBoxCategory;
	private String kitBoxTime;
	private String kitBoxName;
	private Long kitBoxId;
	private Integer price;

	private KitBoxPurchaseModelImpl model;

	private AlertDialog progress;

	/**
	 * Set from onGetAccountSuccess, and it stays 0 if the account request fails.
	 */
	private int gold;// 电子卡余额
	private int couponPrice; // 优惠券的价格
	/**
	 * Written only by setPriceText and sent to PayActivity as pay_price, so it is 0 if the totals
	 * were never computed.
	 */
	private int actualPrice;// 实际的支付的价格
	/**
	 * 0 means no coupon is selected, and setPriceText treats any other value as a chosen coupon.
	 */
	private int couponId;// 优惠券id
	private int couponCount;// 优惠券的数量
	/**
	 * Counts onEnd calls, and the totals are first computed when it reaches 2.
	 */
	private int endCount;// 结束的标记
	/**
	 * Request code for PayActivity, while the coupon picker uses the literal 63.
	 */
	private static final int REQUEST_PAY = 560;

	private TextWatcher txtwatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			mBtnPay.setEnabled(isEnabled());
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
		setContentView(R.layout.activity_kit_box_purchase);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
		Intent intent = getIntent();
		// Missing extras default to a price of 0 and an id of 0.
		price = intent.getIntExtra("price", 0);
		kitBoxId = intent.getLongExtra("kit_box_id", 0);
		kitBoxName = intent.getStringExtra("kit_box_name");
		kitBoxTime = intent.getStringExtra("kit_box_time");
		getSupportActionBar().setTitle(R.string.pay_online);
		mTxtName.setText(kitBoxName);
		mTxtTime.setText(kitBoxTime);
		mTxtPrice.setText(String.valueOf(price));
		mBtnPay.setEnabled(false);
		// The coupon row stays disabled until setPriceText finds available coupons or a selected
		// coupon.
		mLinearCoupon.setEnabled(false);

		mImgKitBoxCategory.setImageResource(R.drawable.icon_pnote);
		model = new KitBoxPurchaseModelImpl(this, this.mTag);
		// The totals appear only after onEnd has been called twice, which matches the two requests
		// started here.
		model.getAccount();
		model.getEffectiveCouponList(kitBoxId);
	}

	@Override
	public void bindViews() {
		mTxtName = (TextView) findViewById(R.id.text_name);
		mTxtTime = (TextView) findViewById(R.id.text_time);
		mTxtActualPay = (TextView) findViewById(R.id.text_actual_pay);
		mTxtCoupon = (TextView) findViewById(R.id.text_coupon);
		mTxtDiscount = (TextView) findViewById(R.id.text_discount);
		mTxtPrice = (TextView) findViewById(R.id.text_price);
		mTxtVoucher = (TextView) findViewById(R.id.text_voucher);
		mTxtCouponStatus = (TextView) findViewById(R.id.text_coupon_status);
		mEditPassword = (EditText) findViewById(R.id.edittext_password);
		mTxtTerm1 = (TextView) findViewById(R.id.text_term1);
		mBtnPay = (Button) findViewById(R.id.button_pay);
		mCheckBox = (CheckBox) findViewById(R.id.checkbox);
		mImgKitBoxCategory = (ImageView) findViewById(R.id.img_kit_box_category);
		mLinearCoupon = findViewById(R.id.linear_coupon);
		mLinearDiscount = findViewById(R.id.linear_discount);
		mEditPassword.addTextChangedListener(txtwatcher);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mBtnPay.setEnabled(isEnabled());
			}
		});
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw, untrimmed password is sent, while isEnabled only checks that the
				// trimmed text is non-empty.
				model.checkPassword(mEditPassword.getText().toString());
			}
		});
		mTxtTerm1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KitBoxPurchaseActivity.this,
						LiveTermActivity.class);
				// The terms page URL carries the current session id and the kit box id as query
				// parameters.
				intent.putExtra("url", "http://act.stocklive.example/"
						+ "help/statement/?sessionId="
						+ LiveApplication.getInstance().getUserInfo().getSessionid()

						+ "&noteId=" + kitBoxId);
				startActivity(intent);
			}
		});
		mLinearCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KitBoxPurchaseActivity.this,
						MyCouponActivity.class);
				// Passes the current selection to the picker, and the choice comes back in
				// onActivityResult under request code 63.
				intent.putExtra("coupon_flag", 1);
				intent.putExtra("kit_box_id", kitBoxId);
				intent.putExtra("coupon_id", couponId);
				intent.putExtra("coupon_price", couponPrice);
				startActivityForResult(intent, 63);
			}
		});

	}

	@Override
	public void onCheckStart() {
		progress = AlertDialogUtils.showProgress(this, "支付中...", false);
		
	}

	@Override
	public void onCheckSuccess() {
		if (progress != null)
			progress.cancel();
		Intent intent = new Intent(KitBoxPurchaseActivity.this,
				PayActivity.class);
		intent.putExtra("pay_type", 2);
		// The long id is narrowed to int. pay_price is the amount setPriceText last computed,
		// after the coupon and card deductions.
		intent.putExtra("pay_id", kitBoxId.intValue());
		intent.putExtra("coupon_id", couponId);
		intent.putExtra("pay_price", actualPrice);
		startActivityForResult(intent, REQUEST_PAY);
		overridePendingTransition(R.anim.umeng_socialize_fade_in,
				R.anim.umeng_socialize_fade_out);
	}

	@Override
	public void onError(Integer errCode, String errMsg, VolleyError error) {
		if (progress != null)
			progress.cancel();
		// Each of these three codes opens its own screen, and ErrorUtils.onError still runs
		// afterwards for every error, including a null code.
		if (errCode != null && errCode == 50028) {
			startActivity(new Intent(this,
					BindMobileActivity.class));
		}
		if (errCode != null && errCode == 20039) {
			startActivity(new Intent(KitBoxPurchaseActivity.this,
					RealNameCheckActivity.class));
		}
		if (errCode != null && errCode == 20037) {
			Intent intent = new Intent(KitBoxPurchaseActivity.this,
					WebActivity.class);
			intent.putExtra("url", "http://h5.live.stocklive.example/"+"fxcp/?sessionId="
					+ LiveApplication.getInstance().getUserInfo().getSessionid());
			startActivity(intent);
		}
		ErrorUtils.onError(this,errCode, errMsg, error);		
	}
	
	@Override
	public void onPurchaseSuccess() {
		
	}

	@Override
	public void onGetCouponListSuccess(int num) {
		couponCount = num;
	}

	@Override
	public void onGetAccountSuccess(UserAccount account) {
		gold = account.getGoldCount();
	}

	@Override
	public void onGetAccountError(Integer errCode, String errMsg,
			VolleyError error) {
		ErrorUtils.onError(this,errCode, errMsg, error);
	}

	@Override
	public void onEnd() {
		// Only an exact count of 2 triggers setPriceText, so a third call does not recompute the
		// totals.
		endCount++;
		if (endCount == 2)
			setPriceText();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 63) {
			// A resultCode of 1000 carries the picked coupon. data is read without a null check,
			// so the picker must supply an Intent with this code.
			if (resultCode == 1000) {
				couponId = data.getIntExtra("coupon_id", 0);
				couponPrice = data.getIntExtra("coupon_price", 0);
				setPriceText();
			}
		} else if (requestCode == REQUEST_PAY) {
			// 支付成功后进入锦囊内容
			if (resultCode == PayActivity.PAY_SUCCESS) {				
				Intent intentConent = new Intent(this, KitBoxContentActivity.class);
				intentConent.putExtra("kit_box_id", kitBoxId);
				intentConent.putExtra("pk_type", 1);
				startActivity(intentConent);
				// Finishing removes the checkout from the back stack, so leaving the content
				// screen does not return to payment.
				finish();
			}
		}
	}

	private boolean isEnabled() {
		return mEditPassword.getText().toString().trim().length() != 0
				&& mCheckBox.isChecked();
	}

	private void setPriceText() {
		// The count text is set first, and a selected coupon below overwrites it.
		if (couponCount > 0) {
			mTxtCoupon.setText("您有" + couponCount + "张优惠券");
			mTxtCoupon.setTextColor(getResources().getColor(
					R.color.color_e02828));
			mTxtCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_more_right, 0);
			mTxtCouponStatus.setVisibility(View.VISIBLE);
			mTxtCouponStatus.setText("未使用");
			mLinearCoupon.setEnabled(true);
		} else {
			mTxtCoupon.setText(R.string.no_coupon_pay);
			mTxtCoupon.setTextColor(getResources().getColor(
					R.color.color_999999));
			mLinearCoupon.setEnabled(false);
			mTxtCouponStatus.setVisibility(View.GONE);
			mTxtCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// With a selected coupon the row shows the deduction instead, so a couponPrice of 20 shows
		// "-20元" and "已使用".
		if (couponId != 0) {
			mTxtCoupon.setText("-" + couponPrice + "元");
			mTxtCoupon.setTextColor(getResources().getColor(
					R.color.color_e02828));
			mTxtCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_more_right, 0);
			mTxtCouponStatus.setVisibility(View.VISIBLE);
			mTxtCouponStatus.setText("已使用");
			mLinearCoupon.setEnabled(true);
		}

		int discountPrice;
		// With gold 100, coupon 20 and price 80, the sum of 120 covers the price, so discountPrice
		// is 80 and the card line shows "-60元". With gold 30, coupon 20 and price 100, the sum of
		// 50 falls short, so discountPrice is 50 and the card line shows "-30元". If the coupon
		// alone covers the price (price 10, coupon 20), the card line shows none available.
		if ((gold + couponPrice) >= price) {
			discountPrice = price;
			if (price > couponPrice) {
				mTxtVoucher.setText("-" + (price - couponPrice) + "元");
				mTxtVoucher.setTextColor(getResources().getColor(
						R.color.color_e02828));
			} else {
				mTxtVoucher.setText("无可用电子卡");
				mTxtVoucher.setTextColor(getResources().getColor(
						R.color.color_999999));
			}
		} else {
			discountPrice = gold + couponPrice;
			if (gold != 0) {
				mTxtVoucher.setText("-" + gold + "元");
				mTxtVoucher.setTextColor(getResources().getColor(
						R.color.color_e02828));
			} else {
				mTxtVoucher.setText("无可用电子卡");
				mTxtVoucher.setTextColor(getResources().getColor(
						R.color.color_999999));
			}
		}
		// Clamped at 0, so in the examples above the payment is 0 and 50 respectively.
		actualPrice = Math.max(0, price - discountPrice);
		mTxtActualPay.setText(actualPrice + "元");

		// The discount row is hidden when neither the coupon nor the card contributes anything.
		if (discountPrice == 0) {
			mLinearDiscount.setVisibility(View.GONE);
		} else {
			mLinearDiscount.setVisibility(View.VISIBLE);
			mTxtDiscount.setText("-" + discountPrice + "元");
			// The displayed total discount is capped at the price.
			if (discountPrice > price) {
				mTxtDiscount.setText("-" + price + "元");
			}
		}

	}

}
