/*
 * Shows one course series: a header with the course's image, title, author, update time and
 * description, a paged list of its chapters, a bottom bar to order it, and buttons to favourite
 * and share it. Each onResume re-runs three independent requests: course info (infoListener fills
 * the header and order bar), the first chapter page (listListener) and, when logged in, the
 * favourite state (checkFavListener). The refresh and load-more callbacks share the `page` counter
 * and both send results to listListener, which uses the layout's refreshing or loading flag to
 * tell them apart. The favourite button toggles between add and delete according to the shared
 * `favFollow.is_fav`.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.SeriesAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Chapter;
import com.fenbenex.live.bean.FavFollow;
import com.fenbenex.live.bean.JPKe;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class SeriesActivity extends BaseActivity {
	ImageView mImgBg;
	TextView mTxtHeaderTitle, mTxtName, mTxtTime, mTxtBrief;
	private ListView mList;
	private LoadMoreLayout mRefresh;
	View header;
	JPKe info;

	private String category;
	private String course_id;
	private LinearLayout mLinearBottomOrder;

	private int page = 1;
	public static final int PAGE_SIZE = 10;
	private SeriesAdapter mAdapter;

	private boolean isAddFooter;
	/**
	 * Tag used only for load-more requests, so a pull-to-refresh or onDestroy can cancel them
	 * without touching requests sent under the other tag.
	 */
	private Object mLoadTag = new Object();

	/**
	 * Pixel height of the 180dp header image, set in onCreate and used by the scroll listener to
	 * decide when the toolbar title appears.
	 */
	int topHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_series);

		category = getIntent().getStringExtra("category");
		course_id = getIntent().getStringExtra("course_id");

		header = LayoutInflater.from(this).inflate(R.layout.header_series, null);
		mTxtHeaderTitle = (TextView) header.findViewById(R.id.text_title);
		mTxtName = (TextView) header.findViewById(R.id.text_name);
		mTxtTime = (TextView) header.findViewById(R.id.text_time);
		mTxtBrief = (TextView) header.findViewById(R.id.text_brief);
		mImgBg = (ImageView) header.findViewById(R.id.img_bg);

		mList.addHeaderView(header);

		mAdapter = new SeriesAdapter(this);
		mList.setAdapter(mAdapter);
		mTxtTitle.setVisibility(View.GONE);

		// On a screen with density 2 this gives 360 pixels.
		topHeight = DensityUtil.dip2px(this, 180);

		mRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The toolbar title appears once the header has scrolled up past the image plus
				// the bottom edge of the header's own title. Example at density 2: topHeight 360
				// and a header title whose bottom edge is at 40 give a threshold of 400, so a
				// header top of -401 shows the title and -400 hides it.
				if (-header.getTop() > (topHeight + (mTxtHeaderTitle.getTop() + mTxtHeaderTitle.getHeight()))) {
					mTxtTitle.setVisibility(View.VISIBLE);
				} else {
					mTxtTitle.setVisibility(View.GONE);
				}
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header row was added with no data object, so clicking it yields null and is
				// ignored here.
				Chapter item = (Chapter) parent.getItemAtPosition(position);
				if (item == null) {
					return;
				}

				Intent intent = new Intent(SeriesActivity.this, CostNewsDetailActivity.class);
				intent.putExtra("news_id", item.chapter_id);
				intent.putExtra("course_id", item.course_id);
				intent.putExtra("category", item.category);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		getInfo();

		// Posted rather than called directly, so the spinner starts after the rest of onResume has
		// run. The refreshing flag it sets is what listListener later checks to treat the response
		// as a fresh first page.
		mRefresh.post(new Runnable() {
			@Override
			public void run() {
				mRefresh.setRefreshing(true);
				refresh();
			}
		});

		// A favourite check needs a session, so a logged-out user keeps the unfavourited icon.
		if (LiveApplication.getInstance().isLogin()) {
			checkFav();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRefresh.setRefreshing(false);
		mRefresh.destroyDrawingCache();
		mRefresh.clearAnimation();
		RequestUtils.getInstance().cancelAll(mLoadTag);
	}

	@Override
	public void bindViews() {
		mList = (ListView) findViewById(R.id.list);
		mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
		mRefresh.setColorSchemeResources(R.color.color_refresh);
		mRefresh.setOnRefreshListener(mRefreshListener);
		mRefresh.setOnLoadMoreListener(mLoadMoreListener);

		mTxtOrder = (TextView) findViewById(R.id.text_order);
		mTxtPrice = (TextView) findViewById(R.id.text_price);
		mLinearBottomOrder = (LinearLayout) findViewById(R.id.linear_bottom_order);

		mImgFav = (ImageView) findViewById(R.id.img_fav);
		mImgShare = (ImageView) findViewById(R.id.img_share);

		mImgFav.setOnClickListener(v -> fav());
		mImgShare.setOnClickListener(v -> {
			// Nothing to share until the course info has arrived.
			if (info == null) {
				return;
			}
			Intent intent = new Intent(this, NewShareActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("name", info.course_author);
			intent.putExtra("title", info.course_title);
			intent.putExtra("time", info.course_last_update_time);
			intent.putExtra("img", info.course_image);
			intent.putExtra("course_type", info.course_type);
			startActivity(intent);
			overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
		});
	}

	private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Cancels a load-more that is still running so its later response cannot add rows to
			// the list this refresh is about to reset.
			if (mRefresh.isLoading()) {
				RequestUtils.getInstance().cancelAll(mLoadTag);
				mRefresh.setIsLoading(false);
			}

			mRefresh.loadMoreInit();
			refresh();
		}
	};

	private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			mRefresh.loadMoreInit();

			loadMore();
		}
	};

	private void refresh() {
		getNewsList(0, PAGE_SIZE, mTag);
	}

	private void loadMore() {
		// Load-more requests go out under mLoadTag so that a refresh or onDestroy can cancel them.
		getNewsList(page, PAGE_SIZE, mLoadTag);
	}

	private SStarRequestListener<List<Chapter>> listListener = new SStarRequestListener<List<Chapter>>() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(BaseBean<List<Chapter>> response) {
			List<Chapter> list = response.getData();

			// Only a refresh response clears the old rows. page is set to 0 here and raised to 1
			// below when the page is full, so the next load-more asks for skip 10.
			if (mRefresh.isRefreshing()) {
				mAdapter.reset();
				page = 0;
				mRefresh.setHasMore(true);
				mRefresh.setRefreshing(false);
			}

			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
			}

			// The default footer is set up only on the first successful response. The adapter is
			// set again afterwards so the list is rebuilt with the footer in place.
			if (!isAddFooter) {
				isAddFooter = true;
				mRefresh.useDefaultFooter();
				mList.setAdapter(mAdapter);
			}

			// A page of 10 or more rows (PAGE_SIZE) means more may follow. A short, empty or null
			// page stops further load-more.
			if (list != null && list.size() >= 10) {
				page++;
			} else {
				mRefresh.setHasMore(false);
			}

			// the order bar is hidden when every chapter is a subscribed chapter
			boolean hasOtherChapter = false;
			// A null list is treated as empty. An empty page therefore also counts as having no
			// other chapter.
			for (Chapter chapter : list != null ? list : new ArrayList<Chapter>()) {
				if (!chapter.is_subscribe_chapter) {
					hasOtherChapter = true;
					break;
				}
			}

			// Once hidden, the order bar is not made visible again anywhere in this class, even if
			// a later page holds other chapters.
			if (!hasOtherChapter) {
				mLinearBottomOrder.setVisibility(View.GONE);
			}

			mAdapter.addList(list);
		}

		@Override
		public void onFailure(Integer errorType, String errorMsg, VolleyError error) {
			if (mRefresh.isRefreshing()) {
				mRefresh.setRefreshing(false);
			}

			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
				// Only a failed load-more tells the layout about the error. A failed refresh just
				// stops the spinner.
				mRefresh.loadMoreError();
			}
		}

		@Override
		public void onEnd() {

		}
	};

	private SStarRequestListener<JPKe> infoListener = new SStarRequestListener<JPKe>() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(BaseBean<JPKe> response) {
			info = response.getData();
			Picasso.with(SeriesActivity.this).load(PicassoHelper.parseUrl(info.course_image)).fit().centerCrop().tag(SeriesActivity.this).into(mImgBg);

			mTxtTitle.setText(info.course_title);
			mTxtHeaderTitle.setText(info.course_title);
			mTxtName.setText("系列课主讲人: " + info.course_author);
			mTxtTime.setText(info.course_last_update_time + "更新");
			mTxtTime.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					info.course_type == 2 ? 0 : R.drawable.icon_video, 0);
			mTxtBrief.setText(info.course_description);

			if (info.is_subscribe) {
				mLinearBottomOrder.setVisibility(View.GONE);
			}

			mTxtPrice.setText("订阅本系列: ￥" + NumberUtils.subZeroAndDot(info.price + ""));

			// A course that is not for sale turns the order button into a customer-service button
			// and hides the price.
			if (!info.is_sell) {
				mTxtOrder.setText("联系客服");
				mTxtPrice.setVisibility(View.GONE);
			}

			// The listener reads `info` when clicked, so it acts on whatever course info was
			// loaded last.
			mTxtOrder.setOnClickListener((v) -> {
				if (LiveApplication.getInstance().isLogin()) {
					// Not-for-sale courses open customer service instead of an order.
					if (!info.is_sell) {
						Intent intent = new Intent(SeriesActivity.this, CustomerServiceActivity.class);
						startActivity(intent);
						return;
					}

					Intent intent = new Intent(SeriesActivity.this, OrderConfirmActivity.class);
					// The order screen receives product type "4" and the subscription product's
					// name, price and id, not the course id.
					intent.putExtra("product_type", "4");
					intent.putExtra("product_name", info.sub_product_name);
					intent.putExtra("product_price", info.price);
					intent.putExtra("product_id", info.sub_product_id);
					startActivity(intent);
				} else {
					showLoginDialog();
				}
			});
		}

		@Override
		public void onFailure(Integer errorType, String errorMsg, VolleyError error) {

		}

		@Override
		public void onEnd() {

		}
	};

	/**
	 * start is a page index, not a row offset: skip = start × size, so page 2 with size 10 sends
	 * skip 20.
	 */
	private void getNewsList(int start, int size, Object tag) {
		new SStarRequestBuilder<List<Chapter>>()
				.url(UrlHelper.getNewApiUrl("column/classic_course/chapter/list"))
				.tag(tag)
				.type(new TypeToken<BaseBean<List<Chapter>>>() {
				}.getType())
				.addParams("category", category)
				.addParams("course_id", course_id)
				.addParams("skip", String.valueOf(start * size))
				.addParams("size", String.valueOf(size))
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(listListener)
				.build()
				.execute();
	}

	private void getInfo() {
		new SStarRequestBuilder<JPKe>()
				.url(UrlHelper.getNewApiUrl("column/classic_course/info"))
				.tag(mTag)
				.type(new TypeToken<BaseBean<JPKe>>() {
				}.getType())
				.addParams("category", category)
				.addParams("course_id", course_id)
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(infoListener)
				.build()
				.execute();
	}

	/**
	 * Local copy of the favourite state. checkFavListener sets it from the server, the add and
	 * delete listeners set it on success, and fav() reads it to choose which request to send.
	 */
	FavFollow favFollow = new FavFollow();

	ImageView mImgFav;
	ImageView mImgShare;

	private TextView mTxtOrder;
	private TextView mTxtPrice;
	/**
	 * Shared by the add and delete listeners. Each onStart stores a new blocking dialog here, and
	 * the matching success or failure cancels it.
	 */
	private AlertDialog progress;

	private SStarRequestListener<Object> addFavListener = new SStarRequestListener<Object>() {
		@Override
		public void onStart() {
			progress = AlertDialogUtils.showProgress(SeriesActivity.this, "请稍等...", false);
		}

		@Override
		public void onSuccess(BaseBean<Object> response) {
			if (progress != null) {
				progress.cancel();
			}

			// The icon and stored state change only after the server accepts the add. A failure
			// leaves both as they were.
			favFollow.is_fav = true;
			setFavState(favFollow.is_fav);
			ToastUtils.showText(SeriesActivity.this, "收藏成功");
		}

		@Override
		public void onFailure(Integer errorType, String errorMsg, VolleyError error) {
			if (progress != null) {
				progress.cancel();
			}
		}

		@Override
		public void onEnd() {

		}
	};

	private SStarRequestListener<Object> deleteFavListener = new SStarRequestListener<Object>() {
		@Override
		public void onStart() {
			progress = AlertDialogUtils.showProgress(SeriesActivity.this, "请稍等...", false);
		}

		@Override
		public void onSuccess(BaseBean<Object> response) {
			if (progress != null) {
				progress.cancel();
			}

			favFollow.is_fav = false;
			setFavState(favFollow.is_fav);
			ToastUtils.showText(SeriesActivity.this, "取消收藏");
		}

		@Override
		public void onFailure(Integer errorType, String errorMsg, VolleyError error) {
			if (progress != null) {
				progress.cancel();
			}
		}

		@Override
		public void onEnd() {

		}
	};

	private SStarRequestListener<FavFollow> checkFavListener = new SStarRequestListener<FavFollow>() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(BaseBean<FavFollow> response) {
			favFollow.is_fav = response.getData().is_fav;
			setFavState(favFollow.is_fav);
		}

		@Override
		public void onFailure(Integer errorType, String errorMsg, VolleyError error) {

		}

		@Override
		public void onEnd() {

		}
	};

	/**
	 * The series' course_id is sent as the "news_id" parameter of the article favourite endpoint.
	 */
	private void addFav() {
		new SStarRequestBuilder<>()
				.url(UrlHelper.getNewApiUrl("user/fav/article/add"))
				.post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<Object>>() {
				}.getType())
				.addParams("news_id", course_id)
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(addFavListener)
				.build()
				.execute();
	}

	private void delFav() {
		new SStarRequestBuilder<>()
				.url(UrlHelper.getNewApiUrl("user/fav/article/del"))
				.post()
				.tag(mTag)
				.type(new TypeToken<BaseBean<Object>>() {
				}.getType())
				.addParams("news_id", course_id)
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(deleteFavListener)
				.build()
				.execute();
	}

	private void checkFav() {
		new SStarRequestBuilder<FavFollow>()
				.url(UrlHelper.getNewApiUrl("user/fav/article/check"))
				.tag(mTag)
				.type(new TypeToken<BaseBean<FavFollow>>() {
				}.getType())
				.addParams("news_id", course_id)
				.addParamsIP()
				.addParamsSource()
				.addParamsSession()
				.setListener(checkFavListener)
				.build()
				.execute();
	}

	private void setFavState(boolean is_fav) {
		mImgFav.setImageResource(is_fav ? R.drawable.icon_article_fav : R.drawable.icon_article_unfav);
	}

	private void fav() {
		if (LiveApplication.getInstance().isLogin()) {
			if (favFollow.is_fav) {
				delFav();
			} else {
				addFav();
			}
		} else {
			showLoginDialog();
		}
	}
}
