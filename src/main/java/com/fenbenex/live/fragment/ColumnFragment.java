/*
 * Shows a list of recommended column articles under a header that holds an auto-scrolling carousel
 * of ads, with a hot-column row whose follow buttons the adapter reports back here. Once the view
 * exists, the list is put into the refreshing state and the carousel and first banner ad requests
 * start. The first banner's end triggers the second banner request, whose end calls refresh(). The
 * refresh reply then places ad and special marker rows into the first page, using the sizes of the
 * two banner lists. Pull-to-refresh and load-more both page through the same endpoint with
 * skip/size parameters but use different request tags. Follow clicks flip the bean's flag at once,
 * send an add or delete request, and either restyle the button on success or flip the flag back on
 * failure.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.adapter.AutoScrollViewPagerAdapter;
import com.fenbenex.live.adapter.ColumnAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.ColumnListBean;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AdvNavigator;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NewsNavigator;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.DotGroup;
import com.fenbenex.live.views.HorizontalRefreshScrollView;
import com.fenbenex.live.views.LoadMoreLayout;
import com.fenbenex.live.views.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏fragment
 */
public class ColumnFragment extends BaseFragment {

    /**
     * Number of articles asked for per request; it is also the multiplier that turns the page
     * index into the "skip" offset.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Index of the next page loadMore() will request. A refresh reply sets it to 0 and then to 1
     * if the server reports more, so the first load-more asks for skip=10.
     */
    private int page = 1;

    private AutoScrollViewPager mPager;
    private DotGroup mIndicator;
    private LoadMoreLayout mRefresh;

    private ListView mList;
    private View header;

    private AutoScrollViewPagerAdapter<CarouselAdvV2> mPagerAdapter;

    private ColumnAdapter mAdapter;

    /**
     * Tag used only for load-more requests, so they can be cancelled on their own by onRefresh and
     * onDetach without touching requests tagged with mTag.
     */
    private Object mLoadTag = new Object();

    // 轮播图的广告
    private int carousel_adv;
    // 插入推荐广告数据
    private int banner;
    // 插入第二推荐广告数据
    private int second_banner;

    // 读取相关的广告数据
    private List<CarouselAdvV2> bannerList = new ArrayList<>();
    /**
     * Ads for the second inserted slot; as with bannerList, only its size (0, 1 or 2) and the
     * style of a lone entry decide which marker rows a refresh inserts.
     */
    private List<CarouselAdvV2> secondBannerList = new ArrayList<>();
    /**
     * One progress dialog field shared by the add and delete follow listeners; each onStart
     * overwrites it and the reply cancels whichever one is current.
     */
    private AlertDialog progress;
    /**
     * Guards the one-time footer setup and setAdapter call made on the first successful list
     * reply.
     */
    private boolean isAddFooter;
    /**
     * The follow button and bean from the most recent follow click, kept so the shared add/delete
     * listeners know what to restyle or revert. A second click before the reply replaces both.
     */
    SuperTextView textView;
    private ColumnListBean followBean;

    /**
     * Packs the three ad category ids into the fragment arguments under fixed keys. onCreate reads
     * them back, so the values survive fragment re-creation.
     */
    public static ColumnFragment newInstance(int carousel_adv, int banner, int second_banner) {
        ColumnFragment fragment = new ColumnFragment();
        Bundle args = new Bundle();
        args.putInt("carousel_adv", carousel_adv);
        args.putInt("banner", banner);
        args.putInt("second_banner", second_banner);
        fragment.setArguments(args);
        return fragment;
    }

    public ColumnFragment() {

    }

    /**
     * Without arguments the three category fields stay 0, and that 0 is what the ad requests send
     * as "category".
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carousel_adv = getArguments().getInt("carousel_adv");
            banner = getArguments().getInt("banner");
            second_banner = getArguments().getInt("second_banner");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_column, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);

        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);

        // The header is inflated with a null parent because ListView.addHeaderView attaches it
        // later.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_column, null);

        mPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
        mIndicator = (DotGroup) header.findViewById(R.id.indicator);

        // Keeps the dot indicator in step with the carousel and stops horizontal pager drags from
        // starting a pull-to-refresh.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the pager position to an index among the real ads; for example, with 3
                // ads position 499 gives 499 % 3 = 1, the second dot. It reads mPagerAdapter,
                // which only exists after a successful carousel reply.
                int current = position % mPagerAdapter.getRealPageCount();
                mIndicator.setCurrentItem(current);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is enabled only while the pager is idle, so a sideways swipe on
                // the carousel is not taken as a downward pull.
                mRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        mAdapter = new ColumnAdapter(getActivity());
        isAddFooter = false;

        // The header is added before any adapter is set, and the adapter is only set later in the
        // first list reply.
        mList.addHeaderView(header);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because of the header, the ListView wraps the adapter, and the header row yields
                // a null item, so a tap on the carousel area returns early.
                NewsListBean bean = (NewsListBean) parent.getItemAtPosition(position);
                if (bean == null) return;
                // Dispatches on cusType. Type 2 rows do nothing on tap and type 0 opens the
                // article. Any other type is used as a key into the adapter's second or first ad
                // list, chosen by is_second_banner, and the ad found is opened.
                if (bean.cusType != 2) {
                    if (bean.cusType == 0) {
                        NewsNavigator.navigate(getActivity(), bean);
                    } else {
                        if (bean.is_second_banner) {
                            CarouselAdvV2 mAdv = mAdapter.getAdv2(bean.cusType);
                            AdvNavigator.navigateV2(getActivity(), mAdv);
                        } else {
                            CarouselAdvV2 mAdv = mAdapter.getAdv(bean.cusType);
                            AdvNavigator.navigateV2(getActivity(), mAdv);
                        }
                    }
                }
            }
        });
        mAdapter.setOnHotColumnActionListener(new ColumnAdapter.OnHotColumnActionListener() {
            @Override public void setFollowState(SuperTextView textView, boolean isFollow) {
                ColumnFragment.this.setFollowState(textView, isFollow);
            }

            @Override
            public void onFollowClick(SuperTextView textView, ColumnListBean bean) {
                // The button and bean are stored before the request so that addListener and
                // deleteListener can reach them.
                ColumnFragment.this.textView = textView;
                followBean = bean;
                // The flag is flipped before the server answers. The button keeps its old look
                // until onSuccess calls setFollowState, and onFailure restores the flag.
                if (LiveApplication.getInstance().isLogin()) {
                    if (bean.is_follow) {
                        bean.is_follow = false;
                        delFollow(bean.getCategory());
                    } else {
                        bean.is_follow = true;
                        addFollow(bean.getCategory());
                    }
                } else {
                    showLoginDialog();
                }
            }

            @Override public void onMoreClick() {
                // Builds the column room list page URL first, then passes it as the page parameter
                // of a gateway URL that also carries the session, and opens the result in the web
                // activity.
                String m = new UrlBuilder().url("https://apph5.example/Column/waplive/roomlist").build();
                String url = new UrlBuilder().url("https://appgateway.example/Account/GetAuthorView")
                        .addSession().addPageUrl(m).build();
                Intent i = new Intent(getActivity(), SSWebActivity.class);
                i.putExtra("url", url);
                startActivity(i);
            }

            // Lets the horizontal scroller switch pull-to-refresh on and off, the same way the
            // carousel pager does, so sideways scrolling of the hot row does not trigger a
            // refresh.
            @Override public void onSetScroll(HorizontalRefreshScrollView scrollView) {
                scrollView.setOnScrollStateChangedListener(new HorizontalRefreshScrollView.OnScrollStateChangedListener() {
                    @Override public void onScrollStateChanged(boolean enabled) {
                        mRefresh.setEnabled(enabled);
                    }
                });
            }
        });

        // Posted so it runs after the layout has been attached, and setRefreshing(true) is set
        // before the chain ends in refresh(). The list reply checks isRefreshing() to take the
        // reset-and-insert path.
        mRefresh.post(new Runnable() {
            @Override public void run() {
                mRefresh.setRefreshing(true);
                getCarouselAdv();
                // The first banner's onEnd asks for the second banner, whose onEnd calls refresh()
                // once, whether the requests succeeded or failed, so markers are placed from both.
                getBannerAdv();
            }
        });
    }

    /**
     * The hot column list is requested again on every resume, not only on first creation.
     */
    @Override public void onResume() {
        super.onResume();
        mPager.onResume();
        getHotList();
    }

    @Override public void onPause() {
        super.onPause();
        mPager.onPause();
    }

    /**
     * Only load-more requests are cancelled here, by mLoadTag; requests tagged with mTag are not
     * cancelled in this method.
     */
    @Override public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A running load-more is cancelled and its flag cleared, so its reply cannot append
            // stale rows after the refreshed first page.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            // Resets the layout's load-more state before either kind of fetch starts.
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
     * Always asks for the first page (skip 0) under the fragment-wide mTag, whatever the value of
     * page.
     */
    private void refresh() {
        getRecommendList(0, PAGE_SIZE, mTag);
    }

    /**
     * Fetches the page at the current index under mLoadTag. With page=2 and PAGE_SIZE=10, it sends
     * skip=20 and size=10.
     */
    private void loadMore() {
        getRecommendList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * The skip offset is page * pageSize, so callers pass a page index, not a row offset.
     */
    private void getRecommendList(int page, int pageSize, Object tag) {
        new SStarRequestBuilder<List<NewsListBean>>().url(UrlHelper.getNewApiUrl("column/suggest_list")).tag(tag)
                .type(new TypeToken<BaseBean<List<NewsListBean>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP().addParamsSource()
                .setListener(recommendListListener).build().execute();

    }

    // 广告页不同参数
    private void getBannerAdv() {
        // Asks for the first inserted banner ads with the "banner" category id from the arguments;
        // its listener chains into the second banner request.
        new SStarRequestBuilder<List<CarouselAdvV2>>().url(UrlHelper.getNewApiUrl("v2/adv/banner")).tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", String.valueOf(banner))
                .addParamsIP().addParamsSource()
                .setListener(bannerListener).build().execute();
    }

    // 第二个广告
    private void getSecondBannerAdv() {
        new SStarRequestBuilder<List<CarouselAdvV2>>().url(UrlHelper.getNewApiUrl("v2/adv/banner")).tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", String.valueOf(second_banner))
                .addParamsIP().addParamsSource()
                .setListener(secondBannerListener).build().execute();
    }

    /**
     * Sends the session along, unlike the list and ad requests here, so the server can fill in
     * each column's is_follow state that the follow buttons rely on.
     */
    private void getHotList() {
        new SStarRequestBuilder<List<ColumnListBean>>().url(UrlHelper.getNewApiUrl("column/hot_list")).tag(mTag)
                .type(new TypeToken<BaseBean<List<ColumnListBean>>>() {
                }.getType())
                .addParamsIP().addParamsSource().addParamsSession()
                .setListener(hotListListener).build().execute();
    }

    private void getCarouselAdv() {
        new SStarRequestBuilder<List<CarouselAdvV2>>().url(UrlHelper.getNewApiUrl("v2/adv/carousel")).tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", String.valueOf(carousel_adv))
                .addParamsIP().addParamsSource()
                .setListener(lunboListListener).build().execute();
    }

    /**
     * A POST that adds the column category to the user's follows; addListener shows a progress
     * dialog and then restyles or reverts the stored button and bean.
     */
    private void addFollow(String category) {
        new SStarRequestBuilder<>().url(UrlHelper.getNewApiUrl("user/follow/column/add")).post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("category", category)
                .addParamsIP().addParamsSource()
                .addParamsSession()
                .setListener(addListener).build().execute();
    }

    private void delFollow(String category) {
        new SStarRequestBuilder<>().url(UrlHelper.getNewApiUrl("user/follow/column/del")).post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("category", category)
                .addParamsIP().addParamsSource()
                .addParamsSession()
                .setListener(deleteListener).build().execute();
    }

    /**
     * Handles replies for both refresh and load-more. Which kind of reply it is gets inferred from
     * the layout's refreshing and loading flags, not from the request.
     */
    private SStarRequestListener<List<NewsListBean>> recommendListListener = new SStarRequestListener<List<NewsListBean>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> response) {

            List<NewsListBean> resultList = response.getData();

            // A refresh reply clears the adapter, resets paging and re-enables load-more before
            // the new first page goes in.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);

                mRefresh.setRefreshing(false);
                // Markers go in from the highest position down to the lowest, and index 2 goes
                // last, which shifts every earlier marker down by one. Example: 10 items with two
                // first banners gives markers at 4 and 5, and then the one at 2 moves them to 5
                // and 6. A list too short for an index throws, and the catch drops the rest of the
                // inserts.
                try {
                    // 列表当中
                    // 需要加上不同的广告位
                    if (bannerList.size() == 1) {
                        if ("banner".equals(bannerList.get(0).style)) {
                            resultList.add(4, new NewsListBean(4));
                        } else {
                            resultList.add(5, new NewsListBean(5));
                        }
                    } else if (bannerList.size() == 2) {
                        resultList.add(4, new NewsListBean(4));
                        resultList.add(5, new NewsListBean(5));
                    }
                    // 第二个
                    if (secondBannerList.size() == 1) {
                        if ("banner".equals(secondBannerList.get(0).style)) {
                            resultList.add(10, new NewsListBean(6, true));
                        } else {
                            resultList.add(11, new NewsListBean(5, true));
                        }
                    } else if (secondBannerList.size() == 2) {
                        resultList.add(10, new NewsListBean(6, true));
                        resultList.add(11, new NewsListBean(5, true));
                    }
                    // Inserted after the ad markers, so the ad positions above count rows of the
                    // original list before this one.
                    resultList.add(2, new NewsListBean(2));
                } catch (Exception e) {
                    // The exception is only logged. The page shown keeps whatever markers were
                    // inserted before the failure.
                    Log.e("getRecommendList", e.toString());
                }

            }

            // Clears the load-more flag after either kind of reply so another load-more can start.
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }

            // On the first reply only, the default footer is installed and then the adapter is
            // attached to the list.
            if (!isAddFooter) {
                isAddFooter = true;
                mRefresh.useDefaultFooter();
                mList.setAdapter(mAdapter);
            }

            //如果后台返回有页下一个index
            if (response.isHas_more()) {
                // has_more from the server decides paging: the index moves forward, or load-more
                // is switched off by setHasMore(false).
                page++;
            } else {
                //否则已是最后一页
                mRefresh.setHasMore(false);
            }
            // Appends the rows. After a refresh they land on an adapter reset just above; after a
            // load-more they follow the existing rows without any markers.
            mAdapter.addList(resultList);

        }

        @Override
        public void onFailure(Integer code, String errorMsg, VolleyError volleyError) {
            // On failure, a refresh only stops its spinner, while a failed load-more also shows
            // the layout's error state.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
        }

        @Override
        public void onEnd() {

        }
    };
    /**
     * Stores the first banner ads and then, in onEnd, starts the second banner request.
     */
    private SStarRequestListener<List<CarouselAdvV2>> bannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> response) {
            // The list is cleared first, so an empty or null reply leaves bannerList empty and a
            // later refresh inserts no first banner markers.
            List<CarouselAdvV2> resultList = response.getData();
            bannerList.clear();
            if (resultList != null && resultList.size() > 0) {
                // Replaced, not appended. The marker logic on refresh reads the size of this list.
                bannerList.addAll(resultList);
                mAdapter.setBannerList(resultList);
            }
        }

        @Override
        public void onFailure(Integer code, String errorMsg, VolleyError volleyError) {

        }

        @Override
        public void onEnd() {
            // onEnd runs whether or not the reply succeeded, so the second banner request, and
            // through it the first page load, always follows.
            getSecondBannerAdv();
        }
    };

    private SStarRequestListener<List<CarouselAdvV2>> secondBannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> response) {
            // The same replace-not-append rule holds here; this list's size controls the markers
            // inserted at positions 10 and 11.
            List<CarouselAdvV2> resultList = response.getData();
            secondBannerList.clear();
            if (resultList != null && resultList.size() > 0) {
                secondBannerList.addAll(resultList);
                mAdapter.setSecondBannerList(resultList);
            }
        }

        @Override
        public void onFailure(Integer code, String errorMsg, VolleyError volleyError) {

        }

        // Ends the startup chain: the first page is fetched only after both banner lists have been
        // filled or left empty.
        @Override
        public void onEnd() {
            // 读取完成之后加载页面
            refresh();
        }
    };


    /**
     * Hands the hot column list to the adapter, which shows the row and reports follow and scroll
     * events through the listener set in onViewCreated.
     */
    private SStarRequestListener<List<ColumnListBean>> hotListListener = new SStarRequestListener<List<ColumnListBean>>() {
        @Override public void onStart() {

        }

        @Override public void onSuccess(BaseBean<List<ColumnListBean>> response) {
            List<ColumnListBean> data = response.getData();
            mAdapter.setColumnList(data);
        }

        @Override public void onFailure(Integer code, String errorMsg, VolleyError volleyError) {

        }

        @Override public void onEnd() {

        }
    };

    /**
     * Builds the carousel from the reply. An empty list leaves the pager as it is; a single ad
     * hides the dots and does not start auto-scroll.
     */
    private SStarRequestListener<List<CarouselAdvV2>> lunboListListener = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> response) {
            // The data is copied into a new list, which is then used for the adapter data, the
            // start position and the dot count.
            List<CarouselAdvV2> resultList = new ArrayList<>();
            resultList.addAll(response.getData());
            if (resultList.size() > 0) {
                if (resultList.size() == 1) {
                    mIndicator.setVisibility(View.GONE);
                }
                mPager.setVisibility(View.VISIBLE);
                // A new adapter is built on each successful reply. Each page is a FrameLayout
                // holding the ad image and, when the ad has a title, a caption over its bottom
                // edge.
                mPagerAdapter = new AutoScrollViewPagerAdapter<CarouselAdvV2>() {
                    @Override
                    public View bindView(CarouselAdvV2 adv) {

                        FrameLayout layout = new FrameLayout(getActivity());

                        ImageView view = new ImageView(getActivity());
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The ad is stored as the view tag so the one shared click listener can
                        // find out which ad was tapped.
                        view.setTag(adv);
                        view.setOnClickListener(advertiseClickListener);
                        Picasso.with(getActivity()).load(PicassoHelper.parseUrl(adv.img)).tag(getActivity()).into(view);
                        layout.addView(view);

                        // 添加一个浮层，覆盖在图片上方
                        if (!TextUtils.isEmpty(adv.title)) {
                            TextView textView = new TextView(getActivity());
                            // The padding is 10 dp converted to pixels for the current screen
                            // density.
                            int padding = DensityUtil.dip2px(getActivity(), 10);
                            textView.setPadding(padding, padding, padding, padding);
                            textView.setGravity(Gravity.BOTTOM);
                            textView.setTextSize(16);
                            textView.setTextColor(Color.WHITE);
                            textView.setText(adv.title);
                            textView.setBackgroundResource(R.drawable.img_mask);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.BOTTOM;
                            layout.addView(textView, params);
                        }
                        return layout;
                    }
                };
                mPagerAdapter.updateData(resultList);

                mPager.setAdapter(mPagerAdapter);
                // Starts far from position 0 on a position that the modulo maps to the first ad.
                // For example, 3 ads give 500 - 2 = 498, and 498 % 3 = 0.
                mPager.setCurrentItem(500 - 500 % resultList.size());
                mPager.setStopScrollWhenTouch(true);
                mIndicator.init(resultList.size());
                // Auto-scroll starts only when there is more than one ad to cycle through.
                if (resultList.size() > 1)
                    mPager.startAutoScroll();
            }
        }

        @Override
        public void onFailure(Integer code, String errorMsg, VolleyError volleyError) {

        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Shared by every carousel page; it reads the ad from the view tag that bindView set.
     */
    private View.OnClickListener advertiseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CarouselAdvV2 adv = (CarouselAdvV2) v.getTag();
            // 跳转到广告位页面
            AdvNavigator.navigateV2(getActivity(), adv);
        }
    };

    private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {
        @Override public void onStart() {
            progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
        }

        @Override public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }
            // Only a success restyles the button; until then it shows the state from before the
            // click.
            setFollowState(textView, true);
        }

        @Override public void onFailure(Integer code, String errorMsg, VolleyError volleyError) {
            if (progress != null) {
                progress.cancel();
            }
            // Restores the flag flipped in onFollowClick, so the bean again matches the unchanged
            // button.
            followBean.is_follow = false;
        }

        @Override public void onEnd() {

        }
    };

    /**
     * Mirror of addListener for unfollowing: success shows the unfollowed style, and failure sets
     * is_follow back to true.
     */
    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {
        @Override public void onStart() {
            progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
        }

        @Override public void onSuccess(BaseBean<Object> response) {
            if (progress != null) {
                progress.cancel();
            }
            setFollowState(textView, false);
        }

        @Override public void onFailure(Integer code, String errorMsg, VolleyError volleyError) {
            if (progress != null) {
                progress.cancel();
            }
            followBean.is_follow = true;
        }

        @Override public void onEnd() {

        }
    };

    /**
     * Sets the button text, the normal and pressed fill colors and the text color from one
     * boolean. useShape() is called last, after the colors are set.
     */
    private void setFollowState(SuperTextView textView, boolean isFollow) {
        textView.setCenterString(isFollow ? "已关注" : "关注");
        textView.setShapeSelectorNormalColor(isFollow ? 0xfff8f8f8 : 0xffe5645f);
        textView.setShapeSelectorPressedColor(isFollow ? 0xfff8f8f8 : 0xffe5645f);
        textView.setCenterTextColor(isFollow ? 0xff333333 : 0xffffffff);
        textView.useShape();
    }
}
