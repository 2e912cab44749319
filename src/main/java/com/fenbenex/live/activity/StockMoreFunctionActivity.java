/*
 * Shows a bottom menu of analysis tools for one stock, whose name, code and market come from the
 * launching intent. Three tools set category, product name and an H5 base url, then diagnose
 * appends the stock parameters and opens StockPoolActivity. The big-data backtest tool first calls
 * the member check API; memberListener2 opens the tool only when the response carries data, and
 * otherwise opens an info page. The shared fields category, productName and url must be set before
 * diagnose reads them.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.MemberCheck;
import com.fenbenex.live.bean.RemainCount;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.PhoneUtils;
import com.fenbenex.live.utils.UrlHelper;

/**
 * 股票详情，更多功能弹窗页面
 * */
public class StockMoreFunctionActivity extends BaseActivity implements View.OnClickListener {
	private String stockName;
	private String stockCode;
	/**
	 * Defaults to 0 when the intent has no "stock_market" extra.
	 */
	private int stockMarket;
	private TextView mTxtCancel;
	private TextView mTxtSimilarK;//相似K线
	private TextView mTxtHistory;//大数据回溯
	private TextView mTxtCMFB;//筹码分布
	private TextView mTxtJDZB;//经典指标
	private View cover;
	/**
	 * Created by the listener's onStart and cancelled in both onSuccess and onFailure.
	 */
	private AlertDialog progress;
	private String url;
	/**
	 * category, productName and url are written by onClick or memberListener2 immediately before
	 * diagnose, which reads all three.
	 */
	private int category;
	private String productName;
	//获取还能使花多少次
	private SStarRequestListener<RemainCount> listener = new SStarRequestListener<RemainCount>() {

		@Override
		public void onStart() {
			progress = AlertDialogUtils.showProgress(StockMoreFunctionActivity.this, "请稍等...", false);
		}

		@Override
		public void onSuccess(BaseBean<RemainCount> obj) {
			if (progress != null) {
				progress.cancel();
			}

			// Builds the same URL and extras as diagnose, after dismissing the progress dialog.
			String webViewUrl = url + "&code=" + stockCode + "&mk=" + stockMarket + "&from=android"
					+ "&uv=" + PhoneUtils.getUniqueDeviceId();
			Intent intent = new Intent(StockMoreFunctionActivity.this, StockPoolActivity.class);
			intent.putExtra("webView_url", webViewUrl);
			intent.putExtra("stock_code", stockCode);
			intent.putExtra("stock_name", stockName);
			intent.putExtra("product_name", productName); // 产品名称
			intent.putExtra("category", category); //所属产品领域（6: 相似K线，7: 经典指标，9: 大数据回溯，10: 筹码分布）
			StockMoreFunctionActivity.this.startActivity(intent);
		}

		@Override
		public void onFailure(Integer error_code, String error_msg, VolleyError volleyError) {
			if (progress != null) {
				progress.cancel();
			}
			ErrorUtils.onError(StockMoreFunctionActivity.this, error_code, error_msg, volleyError);
		}

		@Override
		public void onEnd() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		setContentView(R.layout.activity_stock_more_function);
		stockName = getIntent().getStringExtra("stock_name");
		stockCode = getIntent().getStringExtra("stock_code");
		stockMarket = getIntent().getIntExtra("stock_market", 0);
	}

	@Override
	public void bindViews() {
		mTxtCancel = (TextView) findViewById(R.id.text_cancel);
		mTxtSimilarK = (TextView) findViewById(R.id.text_similar_k);
		mTxtHistory = (TextView) findViewById(R.id.text_history);
		mTxtCMFB = (TextView) findViewById(R.id.text_cmfb);
		mTxtJDZB = (TextView) findViewById(R.id.text_jdzb);
		cover = findViewById(R.id.frame_cover);

		mTxtCancel.setOnClickListener(this);
		mTxtSimilarK.setOnClickListener(this);
		mTxtHistory.setOnClickListener(this);
		mTxtCMFB.setOnClickListener(this);
		mTxtJDZB.setOnClickListener(this);
		cover.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The cover and the cancel text share one branch, so both close the menu with the fade
			// animation.
			case R.id.frame_cover:
			case R.id.text_cancel:
				finish();
				overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
				break;
			case R.id.text_similar_k: //相似K线
				category = 6;
				productName = "相似K线";
				// The base url gets a "?1=1" query so that every later parameter can be appended
				// with "&".
				url = UrlHelper.getH5Url("SimilarK") + "?1=1";
				diagnose();
				break;
			case R.id.text_jdzb: //经典指标
				category = 7;
				productName = "经典指标";
				url = UrlHelper.getH5Url("classicIndex") + "?1=1";
				diagnose();
				break;
			case R.id.text_cmfb: //筹码分布
				category = 10;
				productName = "筹码分布";
				url = UrlHelper.getH5Url("cyq") + "?1=1";
				diagnose();
				break;
			// No fields are set here; they are assigned only after the member check succeeds.
			case R.id.text_history: //大数据回溯
				checkMember2();
				break;
			default:
				break;
		}
	}

	/**
	 * 股票诊断，通用
	 * */
	private void diagnose() {
		// For code 600000 and market 1 this gives base + "?1=1&code=600000&mk=1&from=android&uv="
		// followed by the device id.
		String webViewUrl = url + "&code="+stockCode+"&mk="+stockMarket+"&from=android"
				+ "&uv=" + PhoneUtils.getUniqueDeviceId();
		Intent intent = new Intent(this, StockPoolActivity.class);
		intent.putExtra("webView_url", webViewUrl);
		intent.putExtra("stock_code", stockCode);
		intent.putExtra("stock_name", stockName);
		intent.putExtra("product_name", productName); // 产品名称
		intent.putExtra("category", category); //所属产品领域（6: 相似K线，7: 经典指标，9: 大数据回溯，10: 筹码分布）
		startActivity(intent);
	}

	private SStarRequestListener<MemberCheck> memberListener2 = new SStarRequestListener<MemberCheck>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(BaseBean<MemberCheck> obj) {
			MemberCheck mem = obj.getData();

			// Any non-null data counts as membership regardless of its contents; null data opens
			// the info page instead.
			if (mem != null) {
				category = 9;
				productName = "大数据回溯";
				// This tool uses "?app=szzyapp" rather than "?1=1", which still lets diagnose
				// append its parameters with "&".
				url = UrlHelper.getH5Url("history") + "?app=szzyapp";
				diagnose();
			} else {
				//暂无权限，请商务洽谈
				Intent it = new Intent(StockMoreFunctionActivity.this, SSWebActivity.class);
				it.putExtra("url", "http://wap.market-app.example/app/history.html");
				startActivity(it);
			}

		}

		@Override
		public void onFailure(Integer error_code, String error_msg, VolleyError volleyError) {
			// Failures go to ErrorUtils; this request shows no progress dialog, so there is none
			// to dismiss.
			ErrorUtils.onError(StockMoreFunctionActivity.this, error_code, error_msg, volleyError);
		}

		@Override
		public void onEnd() {
		}
	};

	/**
	 * 检查是不是会员
	 */
	private void checkMember2() {
		// The request is tagged with mTag and carries the IP, source and session parameters, and
		// its response is parsed as BaseBean<MemberCheck> and handed to memberListener2.
		SStarRequestBuilder<MemberCheck> builder = new SStarRequestBuilder<>();
		builder.url(UrlHelper.getNewApiUrl("user/member_service/check"))
				.tag(mTag).type(new TypeToken<BaseBean<MemberCheck>>() {
		}.getType()).addParamsIP().addParamsSource().addParamsSession().setListener(memberListener2)
				.build().execute();

	}

	@Override
	public void setStatusBar() {
		// 此Activity无沉浸式实现
	}
}
