/*
 * Shows a column or membership page: a header describing the column, fetched from the server,
 * above a paged list. The intent's category extra picks one of two list modes, concept items in a
 * TicaiAdapter or articles in a NewsListBaseAdapter. refresh and loadMore route to the matching
 * request, and both list listeners share the page counter, the isAddFooter flag and the
 * LoadMoreLayout's refreshing and loading state. Header data is fetched again on every onResume,
 * and its type picks the top header layout, the labels and what the order and follow buttons do.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.NewsListBaseAdapter;
import com.fenbenex.live.adapter.TicaiAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.ColumnInfo;
import com.fenbenex.live.bean.ConceptPcr;
import com.fenbenex.live.bean.NewAdv;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NewsNavigator;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.picasso.BlurTransformation;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.utils.picasso.RoundedTransformation;
import com.fenbenex.live.views.ExpandTextView;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

/**
 * 订阅、专栏、会员、证券研究
 */
public class ColumnMemberInfoActivity extends BaseActivity {

	public static final int PAGE_SIZE = 10; // 缺省每页条目数
	
	private View headerColumnTop;
	private View headerMemberTop;

	private ImageView mImgBg;
	private ImageView mImgHead;
	private TextView mTxtName;
	private TextView mTxtFans;
	private TextView mTxtOrder;
	private SuperTextView mTxtFollow;
	private TextView mTxtOrder2;
	private TextView mTxtListTitle;
	/**
	 * Shared info header with the room link, list title and brief; it is inflated on the first
	 * column info response and reused on later ones.
	 */
	private View header;
	private TextView mTxtRoom;
	private ExpandTextView mTxtBrief;
	
	private ListView mList;
	private LoadMoreLayout mRefresh;
	private NewsListBaseAdapter mAdapter;
	private TicaiAdapter mTCAdapter;
	/**
	 * Set by the first successful list response so the footer is set up and the adapter attached
	 * to the list only once.
	 */
	private boolean isAddFooter;
	/**
	 * Index of the next page for loadMore; a successful refresh resets it to 0 and it is bumped
	 * whenever the server reports more data.
	 */
	private int page = 1;
	/**
	 * Separate tag for load-more requests, so a pull-to-refresh or onDestroy can cancel them
	 * without touching requests tagged mTag.
	 */
	private Object mLoadTag = new Object();
	private String category;
	/**
	 * Progress dialog shared by the follow and unfollow listeners; each success or failure cancels
	 * whichever one is showing.
	 */
	private AlertDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_member_info);
		category = getIntent().getStringExtra("category");
		// This category value switches the screen into concept-list mode; any other value uses the
		// article list.
		if("5337".equals(category)){
			mTCAdapter = new TicaiAdapter(this);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
					// When both header views have been added they sit at positions 0 and 1, so
					// only rows from 2 onward are cast to ConceptPcr.
					if(i>1){
						ConceptPcr item = (ConceptPcr) adapterView.getItemAtPosition(i);
						Intent intent = new Intent(ColumnMemberInfoActivity.this, StockAreaItemListActivity.class);
						intent.putExtra("flag", 1);
						intent.putExtra("title", item.concept_name);
						intent.putExtra("code", item.concept_code);
						startActivity(intent);
					}
				}
			});
		}else{
			mAdapter = new NewsListBaseAdapter(this);
			mAdapter.setOnContentClickListener(new NewsListBaseAdapter.OnContentClickListener() {
				@Override
				public void onContentClick(NewsListBean item) {
					NewsNavigator.navigate(ColumnMemberInfoActivity.this, item);
				}

				@Override
				public void onAdvClick(NewAdv adv) {

				}
			});
		}
		// Posting to the layout's queue runs the first load once the view is attached, with the
		// spinner on; the list listeners check that refreshing state to know they must reset the
		// list.
		mRefresh.post(new Runnable() {
			@Override
			public void run() {
				mRefresh.setRefreshing(true);
				refresh();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching the header on every resume lets subscription and follow state that changed on
		// another screen show up on return.
		getColumnInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRefresh.setRefreshing(false);
		mRefresh.destroyDrawingCache();
		mRefresh.clearAnimation();
		// Only load-more requests are cancelled here by tag.
		RequestUtils.getInstance().cancelAll(mLoadTag);
	}

	/**
	 * Header views are not found here; they are inflated later, when the column info response
	 * arrives.
	 */
	@Override
	public void bindViews() {
		mList = (ListView) findViewById(R.id.list);
		mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
		mRefresh.setColorSchemeResources(R.color.color_refresh);
		mRefresh.setOnRefreshListener(mRefreshListener);
		mRefresh.setOnLoadMoreListener(mLoadMoreListener);
		mTxtOrder2 = (TextView) findViewById(R.id.text_order2);
	}

	private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// An in-flight load-more is cancelled and its loading flag cleared so a late response
			// cannot append to the list that the refresh is about to reset.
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

	/**
	 * Always asks for page 0 under mTag; the page counter itself is reset in the success handler,
	 * not here.
	 */
	private void refresh() {
		if("5337".equals(category)){
			getTiCaiList(0, PAGE_SIZE, mTag);
		}else{
			getNewsList(0, PAGE_SIZE, mTag);
		}
	}

	/**
	 * Requests the page the last success left in page, tagged with mLoadTag so a refresh can
	 * cancel it.
	 */
	private void loadMore() {
		if("5337".equals(category)){
			getTiCaiList(page, PAGE_SIZE, mLoadTag);
		}else{
			getNewsList(page, PAGE_SIZE, mLoadTag);
		}
	}

	/**
	 * skip is computed as page * size, so page 2 with size 10 asks for items 20 to 29.
	 */
	private void getNewsList(int page, int size, Object tag) {
		new SStarRequestBuilder<List<NewsListBean>>()
				.url(UrlHelper.getNewApiUrl("column/article_list"))
				.tag(tag).type(new TypeToken<BaseBean<List<NewsListBean>>>(){}.getType())
				.addParams("skip", String.valueOf(page * size))
				.addParams("size", String.valueOf(size))
				.addParams("category", category)
				.addParamsIP().addParamsSource().setListener(listListener)
				.build().execute();
	}

	private SStarRequestListener<List<NewsListBean>> listListener = new SStarRequestListener<List<NewsListBean>>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(BaseBean<List<NewsListBean>> resp) {
			List<NewsListBean> list = resp.getData();
			// A response that arrives while refreshing replaces the list: the adapter is cleared,
			// page goes back to 0 and load-more is enabled again.
			if (mRefresh.isRefreshing()) {
				mAdapter.reset();
				page = 0;
				mRefresh.setHasMore(true);
				mRefresh.setRefreshing(false);
			}
			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
			}
			// The footer is set up before the adapter is attached, and both happen only on the
			// first successful response.
			if (!isAddFooter) {
				isAddFooter = true;
				mRefresh.useDefaultFooter();
				mList.setAdapter(mAdapter);
			}
			// For example, a refresh returning 10 items with has_more leaves page at 1, so the
			// next loadMore sends skip 10; a reply without has_more leaves page unchanged and
			// turns load-more off.
			if (resp.isHas_more()) {
				page++;
			} else {
				mRefresh.setHasMore(false);
			}
			mAdapter.addList(list);
		}

		@Override
		public void onEnd() {

		}

		// A failed refresh only stops the spinner and keeps the current items; a failed load shows
		// the footer error state, and since page is unchanged a retry asks for the same slice.
		@Override
		public void onFailure(Integer errCode, String err, VolleyError error) {
			if (mRefresh.isRefreshing()) {
				mRefresh.setRefreshing(false);
			}
			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
				mRefresh.loadMoreError();
			}
		}
	};

	/**
	 * Uses the same skip arithmetic as getNewsList against the concept endpoint, without the
	 * category parameter.
	 */
	private void getTiCaiList(int page, int size, Object tag) {
		new SStarRequestBuilder<List<ConceptPcr>>()
				.url(UrlHelper.getNewApiUrl("vip/subject_matter_list"))
				.tag(tag).type(new TypeToken<BaseBean<List<ConceptPcr>>>(){}.getType())
				.addParams("skip", String.valueOf(page * size))
				.addParams("size", String.valueOf(size))
				.addParamsIP().addParamsSource().setListener(conceptlistListener)
				.build().execute();
	}

	private SStarRequestListener<List<ConceptPcr>> conceptlistListener = new SStarRequestListener<List<ConceptPcr>>() {

		@Override
		public void onStart() {

		}

		// Mirrors listListener step for step, but resets and fills the concept adapter.
		@Override
		public void onSuccess(BaseBean<List<ConceptPcr>> resp) {
			List<ConceptPcr> list = resp.getData();
			if (mRefresh.isRefreshing()) {
				mTCAdapter.reset();
				page = 0;
				mRefresh.setHasMore(true);
				mRefresh.setRefreshing(false);
			}
			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
			}
			if (!isAddFooter) {
				isAddFooter = true;
				mRefresh.useDefaultFooter();
				mList.setAdapter(mTCAdapter);
			}
			if (resp.isHas_more()) {
				page++;
			} else {
				mRefresh.setHasMore(false);
			}
			mTCAdapter.addList(list);
		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onFailure(Integer errCode, String err, VolleyError error) {
			if (mRefresh.isRefreshing()) {
				mRefresh.setRefreshing(false);
			}
			if (mRefresh.isLoading()) {
				mRefresh.setIsLoading(false);
				mRefresh.loadMoreError();
			}
		}
	};

	/**
	 * Unlike the list requests, this one adds the session parameters; the response carries the
	 * is_subscribe and is_follow flags used to set up the header.
	 */
	private void getColumnInfo() {
		new SStarRequestBuilder<ColumnInfo>().url(UrlHelper.getNewApiUrl("column/info"))
				.tag(mTag).type(new TypeToken<BaseBean<ColumnInfo>>(){}.getType())
				.addParams("category", category)
				.addParamsIP().addParamsSource().addParamsSession()
				.setListener(columnInfoListener).build().execute();
	}

	private SStarRequestListener<ColumnInfo> columnInfoListener = new SStarRequestListener<ColumnInfo>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(BaseBean<ColumnInfo> resp) {
			final ColumnInfo info = resp.getData();
			// The shared header is built once; later responses only update its text.
			if (header == null) {
				header = LayoutInflater.from(ColumnMemberInfoActivity.this).inflate(R.layout.header_column_member_info, null);
				mTxtRoom = (TextView)header.findViewById(R.id.text_room);
				mTxtListTitle = (TextView) header.findViewById(R.id.text_list_title);
				mTxtBrief = (ExpandTextView)header.findViewById(R.id.text_brief);
			}
			// Type 1 uses the member layout with a blurred avatar background; type 2 and every
			// other type use the column layout with a follow button.
			if (info.getType() == 1) {//会员
				// A header count of 0 means this is the first response, so the top header is
				// inflated and added; later responses skip this and reuse the views found here.
				if (mList.getHeaderViewsCount() == 0) {
					headerMemberTop =  LayoutInflater.from(ColumnMemberInfoActivity.this).inflate(R.layout.header_member_top, null);
					mImgBg = (ImageView) headerMemberTop.findViewById(R.id.img_bg);
					mImgHead = (ImageView) headerMemberTop.findViewById(R.id.img_head);
					mTxtName = (TextView) headerMemberTop.findViewById(R.id.text_name);
					mTxtOrder = (TextView) headerMemberTop.findViewById(R.id.text_order);
					mList.addHeaderView(headerMemberTop);
				}
				mTxtListTitle.setText("最新研究");
				// The same label goes on the order button in the top header and on the bottom
				// order button.
				String content = info.isIs_subscribe()?"续费会员":"开通会员";
				mTxtOrder.setText(content);
				mTxtOrder2.setText(content);
				mTxtOrder2.setVisibility(View.VISIBLE);
				mTxtName.setText(info.getName());
				mTxtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_vip_tag);
				Picasso.with(ColumnMemberInfoActivity.this)
						.load(PicassoHelper.parseUrl(info.getAvatar())).fit().centerCrop()
						.transform(new BlurTransformation(ColumnMemberInfoActivity.this, 25, 4))
						.tag(ColumnMemberInfoActivity.this).into(mImgBg);
			} else if(info.getType() == 2){ //专栏
				if (mList.getHeaderViewsCount() == 0) {
					headerColumnTop = LayoutInflater.from(ColumnMemberInfoActivity.this).inflate(R.layout.header_column_top, null);
					mImgHead = (ImageView) headerColumnTop.findViewById(R.id.img_head);
					mTxtFollow = (SuperTextView) headerColumnTop.findViewById(R.id.text_follow);
					mTxtFans = (TextView) headerColumnTop.findViewById(R.id.text_fans);
					mList.addHeaderView(headerColumnTop);
					// Follow state is read from the response only when the header is first built;
					// after that, only the follow and unfollow success handlers change it.
					setFollowState(info.is_follow);
				}
				mTxtTitle.setText(info.getName());
				mTxtFans.setText(String.valueOf(info.follow_total));
				mTxtListTitle.setText("专栏");
				String content = info.isIs_subscribe()?"订阅专栏成功，您可继续续订！":"订阅专栏";
				mTxtOrder2.setText(content);
				mTxtOrder2.setVisibility(View.VISIBLE);
			} else {
				if (mList.getHeaderViewsCount() == 0) {
					headerColumnTop = LayoutInflater.from(ColumnMemberInfoActivity.this).inflate(R.layout.header_column_top, null);
					mImgHead = (ImageView) headerColumnTop.findViewById(R.id.img_head);
					mTxtFollow = (SuperTextView) headerColumnTop.findViewById(R.id.text_follow);
					mTxtFans = (TextView) headerColumnTop.findViewById(R.id.text_fans);
					mList.addHeaderView(headerColumnTop);
					setFollowState(info.is_follow);
				}
				mTxtTitle.setText(info.getName());
				mTxtFans.setText(String.valueOf(info.follow_total));
				mTxtListTitle.setText("专栏文章");
				mTxtOrder2.setVisibility(View.GONE);
			}
			// After the top header is added the count is 1, so the shared info header always goes
			// second; on later responses the count is already 2 and nothing is added.
			if (mList.getHeaderViewsCount() == 1) {
				mList.addHeaderView(header);
			}
			mTxtBrief.registerGlobalLayoutListenerOnce();
			mTxtBrief.setMovementMethod(LinkMovementMethod.getInstance());
			mTxtBrief.setText(info.getDescription());
			// Member avatars get corners rounded by 5dp converted to pixels; every other type gets
			// a circular crop.
			int radius = DensityUtil.dip2px(ColumnMemberInfoActivity.this, 5);
			int margin = 0;
			RoundedTransformation round = new RoundedTransformation(radius,
					margin);
			CircleTransform circle = new CircleTransform();
			Picasso.with(ColumnMemberInfoActivity.this)
					.load(PicassoHelper.parseUrl(info.getAvatar())).fit()
					.centerCrop()
					.transform(info.getType() == 1 ? round : circle)
					.tag(ColumnMemberInfoActivity.this).into(mImgHead);
			// The room link appears only when the response has a non-empty room number; tapping it
			// opens MainActivity with that number.
			if(!TextUtils.isEmpty(info.getCast_room_num())) {
				mTxtRoom.setVisibility(View.VISIBLE);
				mTxtRoom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(ColumnMemberInfoActivity.this, MainActivity.class);
						it.putExtra("cast_room_num", info.getCast_room_num());
						startActivity(it);
					}
				});
			}
			// A logged-out user gets the login dialog. Type 1 opens GoldVipActivity and type 2
			// opens the order confirmation as product type "2"; for other types the tap does
			// nothing.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(LiveApplication.getInstance().isLogin()) {
						if(info.getType() == 1) {
							Intent intent = new Intent(ColumnMemberInfoActivity.this, GoldVipActivity.class);
							startActivity(intent);
						} else if(info.getType() == 2) {
							Intent intent = new Intent(ColumnMemberInfoActivity.this, OrderConfirmActivity.class);
							intent.putExtra("product_type", "2");
							intent.putExtra("product_name", info.getName());
							intent.putExtra("category", info.getCategory());
							startActivity(intent);
						}
					} else {
						showLoginDialog();
					}
				}
			};
			// Member pages wire the order button in the top header; column pages wire the follow
			// button instead.
			if(info.getType() == 1) {//会员
				mTxtOrder.setOnClickListener(listener);
			} else {
				mTxtFollow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(LiveApplication.getInstance().isLogin()) {
							// Whether to unfollow or follow is decided from the button's current
							// label, which setFollowState writes.
							if("已关注".equals(mTxtFollow.getCenterString().toString())) {
								delFollow();
							} else {
								addFollow();
							}
						} else {
							showLoginDialog();
						}
					}
				});
			}
			mTxtOrder2.setOnClickListener(listener);
		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onFailure(Integer errCode, String err, VolleyError error) {

		}
	};

	/**
	 * 添加关注
	 */
	private void addFollow() {
		// A POST that is sent with the session parameters; the response body is not used, only its
		// success.
		new SStarRequestBuilder<>().url(UrlHelper.getNewApiUrl("user/follow/column/add")).post()
				.tag(mTag).type(new TypeToken<BaseBean<Object>>(){}.getType())
				.addParams("category", category)
				.addParamsIP().addParamsSource().addParamsSession()
				.setListener(addListener).build().execute();
	}

	private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {

		@Override
		public void onStart() {
			// The dialog is stored in the shared progress field so that success or failure can
			// cancel it.
			progress = AlertDialogUtils.showProgress(ColumnMemberInfoActivity.this, "请稍等...", false);
		}

		@Override
		public void onSuccess(BaseBean<Object> resp) {
			if(progress != null) {
				progress.cancel();
			}
			setFollowState(true);
			// The fan count is updated from the displayed text, which must hold a plain integer as
			// set from follow_total; the count is not fetched again.
			int count = Integer.parseInt(mTxtFans.getText().toString());
			mTxtFans.setText(String.valueOf(count + 1));
		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onFailure(Integer errCode, String err, VolleyError error) {
			if(progress != null) {
				progress.cancel();
			}
		}
	};

	/**
	 * 取消关注
	 */
	private void delFollow() {
		// Same request shape as addFollow, against the delete endpoint.
		new SStarRequestBuilder<>().url(UrlHelper.getNewApiUrl("user/follow/column/del")).post()
				.tag(mTag).type(new TypeToken<BaseBean<Object>>(){}.getType())
				.addParams("category", category)
				.addParamsIP().addParamsSource().addParamsSession()
				.setListener(deleteListener).build().execute();
	}

	private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {

		@Override
		public void onStart() {
			progress = AlertDialogUtils.showProgress(ColumnMemberInfoActivity.this, "请稍等...", false);
		}

		@Override
		public void onSuccess(BaseBean<Object> resp) {
			if(progress != null) {
				progress.cancel();
			}
			// Sets the button back to the unfollowed look and lowers the displayed count by one,
			// parsing the text the same way addFollow does.
			setFollowState(false);
			int count = Integer.parseInt(mTxtFans.getText().toString());
			mTxtFans.setText(String.valueOf(count - 1));
		}

		@Override
		public void onEnd() {

		}

		@Override
		public void onFailure(Integer errCode, String err, VolleyError error) {
			if(progress != null) {
				progress.cancel();
			}
		}
	};

	/**
	 * The "已关注" label written here is the exact string the follow click handler compares against,
	 * so the two must stay the same; the colors swap between the followed and unfollowed looks.
	 */
	private void setFollowState(boolean state) {
		mTxtFollow.setCenterString(state?"已关注":"关注")
				.setShapeSelectorNormalColor(state? Color.parseColor("#f8f8f8"):Color.parseColor("#e5645f"))
				.setShapeSelectorPressedColor(!state? Color.parseColor("#e5645f"):Color.parseColor("#f8f8f8"))
				.setCenterTextColor(state? Color.parseColor("#333333"):Color.parseColor("#ffffff"))
				.useShape();
	}
}
