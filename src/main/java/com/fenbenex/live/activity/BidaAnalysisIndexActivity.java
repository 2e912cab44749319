/*
 * Shows a stock list screen in one of two modes, picked by the "is_dsj" extra and stored in isDsj
 * before any request starts. In the default mode the list is fetched as a raw string, parsed by
 * Gson into BidaHuiGu rows, and every field is shown. In the other mode the list comes back
 * already parsed as BaseBean<List<BigData>>, and the same row layout is filled with month-based
 * text, with two subviews hidden. Both listeners inflate item_bida_analysis for each entry and
 * append it to mAnalysisContainer. The click listener reads isDsj again to decide which extras
 * StockSearchActivity receives.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.BidaHuiGu;
import com.fenbenex.live.bean.BigData;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.TTFTextView;

import java.util.List;

/**
 * 
 * 八搭目录
 * 
 */
@SuppressWarnings("deprecation")
public class BidaAnalysisIndexActivity extends BaseActivity {

	private TextView mTxtSearch;
	private LinearLayout mHotSearchContainer, mAnalysisContainer;
	private boolean isDsj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bida_analysis_index);
		// A missing extra gives false, which selects the diagnosis mode and its string request.
		isDsj = getIntent().getBooleanExtra("is_dsj", false);
		if (isDsj) {
			// In this mode the title and the three column headers are replaced before the typed
			// request is sent.
			mTxtTitle.setText("大数据回溯");
			((TextView) findViewById(R.id.text1)).setText("回溯月份");
			((TextView) findViewById(R.id.text2)).setText("回溯结果");
			((TextView) findViewById(R.id.text3)).setText("回溯表现");
			requestData2();
		} else {
			mTxtTitle.setText("智能诊股");
			requestData();
		}
	}

	@Override
	public void bindViews() {
		mHotSearchContainer = (LinearLayout) findViewById(R.id.hot_search_container);
		mAnalysisContainer = (LinearLayout) findViewById(R.id.container_analysis);
		mTxtSearch = (TextView) findViewById(R.id.text_search);
		mTxtSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches open StockSearchActivity, but this mode passes category 9 plus a
				// url, product name and market list, while the other passes only category 20.
				if (isDsj) {
					Intent intent = new Intent(BidaAnalysisIndexActivity.this, StockSearchActivity.class);
					intent.putExtra("url", "http://mobile.history.example/app/history?app=szzyapp");
					intent.putExtra("category", 9);
					intent.putExtra("product_name", "大数据回溯");
					intent.putExtra("product_market", "1,2,3");
					startActivity(intent);
				} else {
					Intent intent = new Intent(BidaAnalysisIndexActivity.this, StockSearchActivity.class);
					intent.putExtra("category", 20);
					startActivity(intent);
				}
			}
		});
	}

	// 获取数据
	private void requestData() {
		SStarRequestBuilder<String> builder = new SStarRequestBuilder<String>();
		// executeString hands the raw response body to dataListener.onSuccess(String), which does
		// its own Gson parsing, unlike requestData2.
		builder.url("https://app.quotes.example/wxapp/BDAnalysis/api/BidaTop/").tag(mTag).setListener(dataListener)
				.build().executeString();
	}
	
	// 获取大数据
	private void requestData2() {
		SStarRequestBuilder<List<BigData>> builder = new SStarRequestBuilder<List<BigData>>();
		// The TypeToken lets the builder parse the BaseBean wrapper itself, so dataListener2
		// receives typed objects through execute().
		builder.url(UrlHelper.getNewApiUrl("quote/bigdata/list")).tag(mTag).type(new TypeToken<BaseBean<List<BigData>>>() {
		}.getType()).addParamsIP().addParamsSource().setListener(dataListener2).build().execute();
	}

	private RequestListener dataListener = new RequestListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String data) {

			Gson gson = new Gson();
			// The body must be a top-level JSON array; an array of three objects yields three
			// rows.
			List<BidaHuiGu> list = gson.fromJson(data, new TypeToken<List<BidaHuiGu>>() {
			}.getType());
			BidaHuiGu bidaHuiGu;
			for (int i = 0; i < list.size(); i++) {
				bidaHuiGu = list.get(i);
				// A null parent means the row takes its layout params from mAnalysisContainer when
				// it is added below.
				View view = LayoutInflater.from(BidaAnalysisIndexActivity.this).inflate(
						R.layout.item_bida_analysis, null);
				TTFTextView text_stock_name = (TTFTextView) view.findViewById(R.id.text_stock_name);
				TTFTextView text_stock_code = (TTFTextView) view.findViewById(R.id.text_stock_code);
				TTFTextView text_start_date = (TTFTextView) view.findViewById(R.id.text_start_date);
				TTFTextView text_clc_name = (TTFTextView) view.findViewById(R.id.text_clc_name);
				TTFTextView text_trade_date = (TTFTextView) view.findViewById(R.id.text_trade_date);
				TTFTextView text_rem = (TTFTextView) view.findViewById(R.id.text_rem);
				TTFTextView text_chg = (TTFTextView) view.findViewById(R.id.text_chg);
				text_stock_name.setText(bidaHuiGu.getSTOCKSNAME());
				text_stock_code.setText(bidaHuiGu.getSTOCKCODE());
				text_start_date.setText(bidaHuiGu.getSTARTDATE());
				text_clc_name.setText(bidaHuiGu.getCLCNAME());
				// The trade date is prefixed with "截止", so a date value D shows as "截止D".
				text_trade_date.setText("截止" + bidaHuiGu.getTRADEDATE());
				text_rem.setText(bidaHuiGu.getREM());
				text_chg.setText(bidaHuiGu.getCHG());
				// Rows are only appended, never cleared, so each successful response adds to the
				// rows already shown.
				mAnalysisContainer.addView(view);
			}

		}

		// Failures are ignored, so the container stays as it was.
		@Override
		public void onFailure(VolleyError error) {

		}

		@Override
		public void onEnd() {
		}
	};
	// 获取大数据回溯数据
		private SStarRequestListener<List<BigData>> dataListener2 = new SStarRequestListener<List<BigData>>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onEnd() {
				
			}

			@Override
			public void onSuccess(BaseBean<List<BigData>> data) {
				List<BigData> list = data.getData();
				// A null or empty list leaves the container unchanged.
				if (list != null && list.size() > 0) {
					for (BigData bigData : list) {
						View view = LayoutInflater.from(BidaAnalysisIndexActivity.this).inflate(
								R.layout.item_bida_analysis, null);
						TTFTextView text_stock_name = (TTFTextView) view.findViewById(R.id.text_stock_name);
						TTFTextView text_stock_code = (TTFTextView) view.findViewById(R.id.text_stock_code);
						TTFTextView text_start_date = (TTFTextView) view.findViewById(R.id.text_start_date);
						TTFTextView text_clc_name = (TTFTextView) view.findViewById(R.id.text_clc_name);
						TTFTextView text_trade_date = (TTFTextView) view.findViewById(R.id.text_trade_date);
						TTFTextView text_rem = (TTFTextView) view.findViewById(R.id.text_rem);
						TTFTextView text_chg = (TTFTextView) view.findViewById(R.id.text_chg);
						// Fields are read directly from BigData, and the number fields are joined
						// into display strings.
						text_stock_name.setText(bigData.name);
						text_stock_code.setText(bigData.code);
						// For example, month 5 shows "5月".
						text_start_date.setText(bigData.month + "月");
						// With month 5 and uppro 62 this shows "5月上涨概率\n62%", on two lines.
						text_clc_name.setText(bigData.month+"月上涨概率\n"+bigData.uppro+"%");
						text_trade_date.setText(bigData.month+"月涨幅\n"+bigData.chg+"%");

						// Hide the parts of the shared row layout that this mode does not fill.
						view.findViewById(R.id.linear).setVisibility(View.GONE);
						view.findViewById(R.id.text_clc_name2).setVisibility(View.GONE);
						
						mAnalysisContainer.addView(view);
					}
					
				}
				
			}

			@Override
			public void onFailure(Integer code, String error, VolleyError volleyError) {
			

			}
		};

}
