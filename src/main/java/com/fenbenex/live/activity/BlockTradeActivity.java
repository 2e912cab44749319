/*
 * Shows the block trade list in a ListView with pull-to-refresh, and every refresh fetches the
 * whole list again. On success the spinner stops. An empty result shows the no-data text, and a
 * non-empty one hides the empty view, attaches the adapter the first time, replaces the adapter
 * rows and shows the first row's trade date. Tapping a row opens BlockTradeDetailActivity with the
 * stock code and name, and the menu item opens BlockTradeStateActivity. The list request is tagged
 * mLoadTag, so onDestroy can cancel it.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.BlockTradeAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.BlockTradeList;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

/**
 * @describle 大宗交易
 */
@SuppressWarnings("deprecation")
public class BlockTradeActivity extends BaseActivity {
	private ListView mList;
	private BlockTradeAdapter mAdapter;
	private SwipeRefreshLayout mRefresh;
	protected Object mTag = new Object();
	/**
	 * The tag used on list requests and cancelled in onDestroy.
	 */
	private Object mLoadTag = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blocktrade);
		mTxtTitle.setText("大宗交易");
		mRefresh.setColorSchemeResources(R.color.color_e62222);
		// The adapter is created here but set on the list only after the first non-empty response.
		mAdapter = new BlockTradeAdapter(BlockTradeActivity.this);
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		// Posting waits until the layout is attached, so the spinner appears for the first
		// automatic load.
		mRefresh.post(new Runnable() {
			@Override
			public void run() {
				mRefresh.setRefreshing(true);
				refresh();
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BlockTradeList blockTrade = (BlockTradeList) parent.getItemAtPosition(position);
				Intent intent = new Intent(BlockTradeActivity.this, BlockTradeDetailActivity.class);
				// Concatenating with "" turns both values into strings for the extras.
				intent.putExtra("stock_code", "" + blockTrade.getStock_code());
				intent.putExtra("stock_name", "" + blockTrade.getStock_name());
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_tradestate, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This menu id opens BlockTradeStateActivity.
		if (item.getItemId() == R.id.set_text_size) {
			startActivity(new Intent(BlockTradeActivity.this, BlockTradeStateActivity.class));
		}
		// Returning true marks every item as handled, including ones not matched above.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRefresh.setRefreshing(false);
		mRefresh.destroyDrawingCache();
		mRefresh.clearAnimation();
		// Cancels any list request still running, so blocktradeListener does not update views
		// after destroy.
		RequestUtils.getInstance().cancelAll(mLoadTag);
	}

	@Override
	public void bindViews() {
		mEmptyView = findViewById(R.id.linear_empty);
		mTextEmpty = (TextView) findViewById(R.id.empty_text);
		mImgEmpty = (ImageView) findViewById(R.id.empty_img);
		mList = (ListView) findViewById(R.id.list);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		tv_date=(TextView) findViewById(R.id.tv_date);
	}

	private void refresh() {
		getBlockTradeList();
	}

	private TextView tv_date;
	public static final int PAGE_SIZE = 20;
	private int page = 1;
	private SStarRequestListener<List<BlockTradeList>> blocktradeListener = new SStarRequestListener<List<BlockTradeList>>() {
		@Override
		public void onStart() {

		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onSuccess(BaseBean<List<BlockTradeList>> data) {
			List<BlockTradeList> result = data.getData();
			if (mRefresh.isRefreshing()) {
				mRefresh.setRefreshing(false);
			}
			// On an empty or null result the no-data text and image are shown, and rows already in
			// the adapter stay.
			if (result == null || result.size() == 0) {
				mTextEmpty.setText(R.string.no_data);
				mTextEmpty.setVisibility(View.VISIBLE);
				mImgEmpty.setVisibility(View.VISIBLE);
			} else {
				// The adapter is attached only once, the first time the empty view is hidden.
				if (mEmptyView.getVisibility() != View.GONE) {
					mEmptyView.setVisibility(View.GONE);
					mList.setAdapter(mAdapter);
				}
			}

			if (data != null && result != null && result.size() > 0) {
				// Every non-empty load replaces the rows shown.
				mAdapter.reset();
				mAdapter.addList(result);
			}
			
			// 没有数据时不显示日期
			if (result != null && result.size() > 0) {
				// The date is taken from the first row, for example a tradedate T shows as
				// "数据日期：T".
				tv_date.setText("数据日期："+result.get(0).getTradedate());
			}
		}

		@Override
		public void onFailure(Integer error, String errorMsg, VolleyError volleyError) {
			// On failure the spinner stops and the rows already shown remain.
			if (mRefresh.isRefreshing()) {
				mRefresh.setRefreshing(false);
			}
			ErrorUtils.onError(BlockTradeActivity.this, error, errorMsg, volleyError);
		}
	};

	private void getBlockTradeList() {
		SStarRequestBuilder<List<BlockTradeList>> builder = new SStarRequestBuilder<List<BlockTradeList>>();
		// The request is tagged mLoadTag, which onDestroy cancels.
		builder.url(UrlHelper.getSSApiUrl("stock/blocktrade/list")).tag(mLoadTag)
				.type(new TypeToken<BaseBean<List<BlockTradeList>>>() {
				}.getType()).addParamsIP().addParamsSource().setListener(blocktradeListener).build().execute();
	}
}
