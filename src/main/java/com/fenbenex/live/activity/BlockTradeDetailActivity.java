/*
 * Shows a paged list of block-trade records for one stock, whose code and name arrive as intent
 * extras. Pull-to-refresh and the load-more footer both go through getTradeList, which requests
 * PAGE_SIZE rows starting at page * PAGE_SIZE. One shared listener handles every response and uses
 * the layout's refreshing or loading state to decide whether to reset the adapter or append to it.
 * The page field is shared: the listener advances it and loadMore reads it.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.BlockTradeDetailAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.BlockTradeDetail;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class BlockTradeDetailActivity extends BaseActivity {
	/**
	 * Rows per request, and also the multiplier that turns a page number into the skip offset.
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * Next page index for loadMore. A successful refresh sets it to 0, then to 1 if the server
	 * reports more rows, so the first load-more asks for skip 20.
	 */
	private int page = 1;
	/**
	 * Used only for load-more requests, so a refresh can cancel a pending load-more with this tag
	 * without dropping its own request.
	 */
	private Object mLoadTag = new Object();
	private LoadMoreLayout mRefresh;
	private ListView mList;
	private BlockTradeDetailAdapter mAdapter;
	private String stock_code;
	private String stock_name;
	private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		public void onRefresh() {
			// A load-more still in flight is cancelled and its loading state cleared, so the
			// refresh response is the one that resets the list.
			if (mRefresh.isLoading()) {
				RequestUtils.getInstance().cancelAll(mLoadTag);
				mRefresh.setIsLoading(false);
			}
			mRefresh.loadMoreInit();
			refresh();
		}
	};
	private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
		public void onLoad() {
			mRefresh.loadMoreInit();
			loadMore();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blocktradeitem);
		stock_code = getIntent().getStringExtra("stock_code");
		stock_name = getIntent().getStringExtra("stock_name");
		mTxtTitle.setText(stock_name+" - 大宗交易");
		mRefresh.setColorSchemeResources(R.color.color_e62222);
		mRefresh.setOnRefreshListener(mRefreshListener);
		mRefresh.setOnLoadMoreListener(mLoadMoreListener);
		mAdapter = new BlockTradeDetailAdapter(this);
		// Posted to the layout's queue, so the spinner is shown and the first refresh runs with
		// isRefreshing true, which makes the listener treat the response as a reset.
		mRefresh.post(new Runnable() {
			public void run() {
				mRefresh.setRefreshing(true);
				refresh();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRefresh.setRefreshing(false);
		mRefresh.destroyDrawingCache();
		mRefresh.clearAnimation();
		RequestUtils.getInstance().cancelAll(mLoadTag);
	}

	/**
	 * Serves both refresh and load-more requests; which kind a response belongs to is read from
	 * the layout state, not from the request.
	 */
	private SStarRequestListener<List<BlockTradeDetail>> BlockTradeDetailListener = new SStarRequestListener<List<BlockTradeDetail>>() {

		@Override
		public void onSuccess(BaseBean<List<BlockTradeDetail>> response) {
			List<BlockTradeDetail> list = response.getData();
			// A refresh response replaces the list: the adapter is emptied, paging restarts at 0
			// and has-more is re-armed before this page's own flag is applied below.
			if (mRefresh.isRefreshing()) {
				mAdapter.reset();
				page = 0;
				mRefresh.setHasMore(true);
				mRefresh.setRefreshing(false);
			}
			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
			}
			// An empty page shows the no-data message; rows from earlier pages stay in the
			// adapter.
			if (list == null || list.size() == 0) {
				mTextEmpty.setText(R.string.no_data);
				mTextEmpty.setVisibility(View.VISIBLE);
				mImgEmpty.setVisibility(View.VISIBLE);
			}else {
				// Runs only while the empty view is still visible, in practice the first non-empty
				// response: it hides that view, switches to the default footer and attaches the
				// adapter, which onCreate never attached.
				if(mEmptyView.getVisibility() != View.GONE){
					mEmptyView.setVisibility(View.GONE);
					mRefresh.useDefaultFooter();
					mList.setAdapter(mAdapter);
				}
			}

			// Example: a refresh returning 20 rows with has_more leaves page at 1; each later page
			// with has_more adds one, and a page without it turns load-more off.
			if (response.isHas_more()) {
				page++;
			} else {
				mRefresh.setHasMore(false);
			}
			mAdapter.addList(list);
			
		}

		@Override
		public void onFailure(Integer errorNo, String tag, VolleyError error) {
			// Only the active indicator is stopped; a failed load-more also calls loadMoreError on
			// the footer.
			if (mRefresh.isRefreshing()) {
				mRefresh.setRefreshing(false);
			}
			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
				mRefresh.loadMoreError();
			}
			mTextEmpty.setText(R.string.load_error);
			mTextEmpty.setVisibility(View.VISIBLE);
			ErrorUtils.onError(BlockTradeDetailActivity.this, errorNo, tag, error);
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onEnd() {
		}
	};

	@Override
	public void bindViews() {
		mEmptyView = findViewById(R.id.linear_empty);
		mTextEmpty = (TextView) findViewById(R.id.empty_text);
		mImgEmpty = (ImageView) findViewById(R.id.empty_img);
		mList = (ListView) findViewById(R.id.list);
		mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// 设置功能菜单
		getMenuInflater().inflate(R.menu.main_tradestate, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.set_text_size) {
			Intent intent = new Intent(this,BlockTradeStateActivity.class);
			startActivity(intent);
		}
		return true;
	}

	private void refresh() {
		getTradeList(0, PAGE_SIZE, mTag, stock_code);
	}

	private void loadMore() {
		getTradeList(page, PAGE_SIZE, mLoadTag, stock_code);
	}

	/**
	 * skip is page * size, so page 2 with size 20 asks for rows 40 to 59. The tag decides which
	 * cancelAll call can drop the request.
	 */
	private void getTradeList(int page, int size, Object tag, String stock_code) {
		new SStarRequestBuilder<List<BlockTradeDetail>>()
		.url(UrlHelper.getSSApiUrl("stock/blocktrade/detail"))
		.tag(tag)
		.type(new TypeToken<BaseBean<List<BlockTradeDetail>>>() {}.getType())
		.addParams("skip", String.valueOf(page * size))
		.addParams("size", String.valueOf(size))
		.addParams("stock_code", stock_code)
		.addParamsIP()
		.addParamsSource()
		.setListener(BlockTradeDetailListener)
		.build().execute();
	}

}
