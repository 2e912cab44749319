/*
 * Shows a paged list of free news with an ad carousel as the list header and ad rows inserted into
 * the first page. Once the view is laid out, it starts a refresh and fires two request paths: the
 * first banner request, then the second banner request, then the first news page; and, separately,
 * the carousel request, which builds or removes the header. Pull-to-refresh reloads from skip 0
 * under the inherited mTag, while load-more asks for the next page under mLoadTag. The shared
 * listListener tells a refresh from a load by the LoadMoreLayout state. On a refresh it resets
 * paging and places ad placeholders according to the sizes of both banner lists, so those lists
 * must be filled before the first page arrives.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.adapter.AutoScrollViewPagerAdapter;
import com.fenbenex.live.adapter.FreeNewsAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AdvNavigator;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.DotGroup;
import com.fenbenex.live.views.LoadMoreLayout;
import com.fenbenex.live.views.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FreeNewsFragment extends BaseFragment {

    /**
     * Items per request; getNewsList turns a page index into a skip of index times this size.
     */
    public static final int PAGE_SIZE = 10;

    private int category;
    private int advCategory;
    private int banner;
    private int second_banner;
    /**
     * Index of the page loadMore asks for next. A successful refresh sets it to 0 and then to 1
     * when has_more is true, so the first load-more skips 1 * 10 = 10 items.
     */
    private int page = 1;

    private LoadMoreLayout mRefresh;
    private ListView mList;
    private FreeNewsAdapter mAdapter;

    private View header;
    private AutoScrollViewPager mPager;
    private DotGroup mIndicator;
    private AutoScrollViewPagerAdapter<CarouselAdvV2> mPagerAdapter;
    /**
     * True once the first list response has attached the adapter and footer; onViewCreated clears
     * it so a recreated view attaches them again.
     */
    private boolean isAddFooter;

    /**
     * Tag used only by load-more requests, so they can be cancelled apart from the refresh and
     * banner requests that carry mTag.
     */
    private Object mLoadTag = new Object();
    /**
     * The sizes of these two lists decide where ad placeholder rows go in a refreshed first page.
     */
    private List<CarouselAdvV2> bannerList = new ArrayList<>();
    private List<CarouselAdvV2> secondBannerList = new ArrayList<CarouselAdvV2>();
    //SwipeRefreshLayout的监听
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // An unfinished load-more is cancelled by its tag and its flag cleared, so the
            // response that follows is handled only as a refresh.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    //LoadMoreLayout的监听
    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            // Same reset of the load-more state as on refresh, then the next page is requested.
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    /**
     * The argument keys written here must match the ones read in onCreate.
     */
    public static FreeNewsFragment newInstance(int category, int advCategory, int banner, int second_banner) {
        FreeNewsFragment fragment = new FreeNewsFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("advCategory", advCategory);
        args.putInt("banner", banner);
        args.putInt("second_banner", second_banner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every category stays 0 and that value is sent in each request.
        if (getArguments() != null) {
            category = getArguments().getInt("category");
            advCategory = getArguments().getInt("advCategory");
            banner = getArguments().getInt("banner");
            second_banner = getArguments().getInt("second_banner");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);

        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_free_news, null);
        mPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
        mIndicator = (DotGroup) header.findViewById(R.id.indicator);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The pager adapter reports more positions than there are ads, so the position is
                // folded back onto the real count for the dots. For example, 3 ads and position
                // 502 give dot 2.
                int adjustPosition = i % mPagerAdapter.getRealPageCount();
                mIndicator.setCurrentItem(adjustPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Pull-to-refresh is disabled while the carousel is dragged or settling, so a
                // horizontal swipe is not taken as a pull.
                mRefresh.setEnabled(i == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        mAdapter = new FreeNewsAdapter(getActivity());
        isAddFooter = false;
        // Cleared so the carousel is built again for this view when its data arrives.
        mPagerAdapter = null;
        // The header goes in here, before the first list response sets the adapter.
        mList.addHeaderView(header);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row has no data item, so a tap on it gives null and is ignored.
                NewsListBean newsListBean = (NewsListBean) parent.getItemAtPosition(position);
                if (newsListBean == null) {
                    return;
                }
                // A cusType of 0 marks a real news row. Any other value marks a placeholder, and
                // that value is the key the adapter uses to find the ad in the first or the second
                // banner list.
                if (newsListBean.cusType == 0) {
                    Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
                    intent.putExtra("news_id", newsListBean.getNews_id());
                    startActivity(intent);
                } else {
                    if (newsListBean.is_second_banner) {
                        CarouselAdvV2 adv = mAdapter.getAdv2(newsListBean.cusType);
                        AdvNavigator.navigateV2(getActivity(), adv);
                    } else {
                        CarouselAdvV2 adv = mAdapter.getAdv(newsListBean.cusType);
                        AdvNavigator.navigateV2(getActivity(), adv);
                    }
                }
            }
        });
        // Posted so it runs after layout. Setting the refreshing state first also makes
        // listListener treat the first page as a refresh.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                getBannerAdv();
                getLunboAdvList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll follows the fragment's lifecycle and pauses while the fragment is in the
        // background.
        mPager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    /**
     * For use as a ViewPager page: auto-scroll resumes or pauses with page visibility. This can be
     * called before the view exists, so the helpers check mPager for null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        if (mPager != null) {
            mPager.onResume();
        }
    }

    protected void onInvisible() {
        if (mPager != null) {
            mPager.onPause();
        }
    }

    private void refresh() {
        // Always asks for skip 0 under mTag, so cancelling mLoadTag in onRefresh never affects it.
        getNewsList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getNewsList(page, PAGE_SIZE, mLoadTag);
    }

    //网络请求
    private void getNewsList(int pageIndex, int pageSize, Object tag) {
        // Every request asks for a skip/size window and the news category given in the arguments.
        // For example, page 2 with size 10 gives skip 20.
        new SStarRequestBuilder<List<NewsListBean>>()
                .url(UrlHelper.getNewApiUrl("news/free/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<NewsListBean>>>() {
                }.getType())
                .addParams("skip", String.valueOf(pageIndex * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParams("category", String.valueOf(category))
                .addParamsIP()
                .addParamsSource()
                .setListener(listListener).build().execute();
    }

    private SStarRequestListener<List<NewsListBean>> listListener = new SStarRequestListener<List<NewsListBean>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> response) {
            List<NewsListBean> result = response.getData();
            // The refresh state is set by the swipe or by the initial post, and it decides whether
            // the adapter and paging are reset.
            if (mRefresh.isRefreshing()) {
                //刷新时重置列表和分页
                mAdapter.reset();
                // Set to 0 here so the has_more check below leaves it at 1.
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
                // Placeholders go into the fetched page. One first-banner ad of style "banner"
                // gets index 4 (key 4), and any other style gets index 5 (key 5); two ads get 4
                // and 5. The second-list indexes 10 and 11 count the first-list inserts, so a full
                // page of 10 with two first ads holds 12 rows before them. An index past the end,
                // or a null list, throws. The error is logged, and any inserts already made stay.
                try {
                    //按广告数量在列表中插入广告位
                    if (bannerList.size() == 1) {
                        if ("banner".equals(bannerList.get(0).style)) {
                            result.add(4, new NewsListBean(4));
                        } else {
                            result.add(5, new NewsListBean(5));
                        }
                    } else if (bannerList.size() == 2) {
                        result.add(4, new NewsListBean(4));
                        result.add(5, new NewsListBean(5));
                    }
                    if (secondBannerList.size() == 1) {
                        if ("banner".equals(secondBannerList.get(0).style)) {
                            result.add(10, new NewsListBean(6, true));
                        } else {
                            result.add(11, new NewsListBean(5, true));
                        }
                    } else if (secondBannerList.size() == 2) {
                        result.add(10, new NewsListBean(6, true));
                        result.add(11, new NewsListBean(5, true));
                    }
                } catch (Exception e) {
                    Log.e("getNewsList", e.toString());
                }
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // The adapter and the default footer are attached only once, on the first successful
            // response.
            if (!isAddFooter) {
                isAddFooter = true;
                mRefresh.useDefaultFooter();
                mList.setAdapter(mAdapter);
            }
            // A page without has_more turns load-more off until the next refresh turns it on
            // again.
            if (response.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            // On a refresh this fills the list that reset cleared; on a load-more it appends.
            mAdapter.addList(result);
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg, VolleyError exception) {
            //结束下拉刷新或上拉加载的状态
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

    //获取列表中的横幅广告
    private void getBannerAdv() {
        // Asks for the ads of the first banner category under mTag. Its listener starts the second
        // banner request when it ends.
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/banner"))
                .tag(mTag).type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
        }.getType())
                .addParams("category", String.valueOf(banner))
                .addParamsIP()
                .addParamsSource()
                .setListener(bannerListener).build().execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> bannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> response) {
            List<CarouselAdvV2> result = response.getData();
            // Each response replaces the list whose count is used for ad slots.
            bannerList.clear();
            if (result != null) {
                if (result.size() > 0) {
                    bannerList.addAll(result);
                    // The adapter gets the same list so it can resolve placeholder keys into ads.
                    mAdapter.setBannerList(result);
                }
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg, VolleyError exception) {

        }

        // The second banner request follows the first, whether it succeeded or failed, and the
        // list is loaded once, when it ends, so both banner lists are known for the insert
        // positions.
        @Override
        public void onEnd() {
            getSecondBannerAdv();
        }
    };

    //获取第二组横幅广告
    private void getSecondBannerAdv() {
        // Same request as the first banner but for second_banner, answered by
        // secondBannerListener.
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/banner"))
                .tag(mTag).type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
        }.getType())
                .addParams("category", String.valueOf(second_banner))
                .addParamsIP()
                .addParamsSource()
                .setListener(secondBannerListener).build().execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> secondBannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> response) {
            List<CarouselAdvV2> result = response.getData();
            // Cleared on every response, so an empty answer removes second-list placeholders from
            // later refreshes.
            secondBannerList.clear();
            if (result != null) {
                if (result.size() > 0) {
                    secondBannerList.addAll(result);
                    mAdapter.setSecondBannerList(result);
                }
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg, VolleyError exception) {

        }

        @Override
        public void onEnd() {
            // Runs after success or failure, so the first page is requested only once both banner
            // answers have arrived.
            refresh();
        }
    };

    //轮播图片的网络请求
    private void getLunboAdvList() {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/carousel"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", String.valueOf(advCategory))
                .addParamsIP()
                .addParamsSource()
                .setListener(lunboListListener).build().execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> lunboListListener = new SStarRequestListener<List<CarouselAdvV2>>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> response) {
            // A missing or empty carousel removes the header, so no empty pager is shown.
            if (null != response && null != response.getData() && response.getData().size() > 0) {
                List<CarouselAdvV2> data = new ArrayList<>();
                data.addAll(response.getData());
                if (data.size() > 0) {
                    // Built once per view; later carousel responses are ignored while an adapter
                    // exists.
                    if (mPagerAdapter == null) {
                        // A single ad shows no dots, and the check below also skips auto-scroll
                        // for it.
                        if (data.size() == 1) {
                            mIndicator.setVisibility(View.GONE);
                        }
                        mPager.setVisibility(View.VISIBLE);
                        mPagerAdapter = new AutoScrollViewPagerAdapter<CarouselAdvV2>() {
                            @Override
                            public View bindView(CarouselAdvV2 data) {
                                FrameLayout frameLayout = new FrameLayout(getActivity());

                                ImageView img = new ImageView(getActivity());
                                img.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The ad is kept on the image so advertiseClickListener can read
                                // it back on click.
                                img.setTag(data);
                                img.setOnClickListener(advertiseClickListener);
                                String imgUrl = data.img;
                                String url = PicassoHelper.parseUrl(imgUrl);
                                // Loads are tagged with the activity, so they can be grouped with
                                // other loads from the same activity.
                                Picasso.with(getActivity()).load(url).tag(getActivity()).into(img);
                                frameLayout.addView(img);

                                if (!TextUtils.isEmpty(data.title)) {
                                    TextView title = new TextView(getActivity());
                                    int padding = DensityUtil.dip2px(getActivity(), 10);
                                    title.setPadding(padding, padding, padding, padding);
                                    title.setGravity(Gravity.BOTTOM);
                                    title.setText(data.title);
                                    title.setTextSize(16);
                                    title.setTextColor(Color.WHITE);
                                    title.setBackgroundResource(R.drawable.img_mask);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                    params.gravity = Gravity.BOTTOM;
                                    frameLayout.addView(title, params);
                                }
                                return frameLayout;
                            }
                        };
                        mPagerAdapter.updateData(data);
                        mPager.setAdapter(mPagerAdapter);
                        // Starts deep in the virtual range at a multiple of the ad count, so the
                        // first ad shows and the user can swipe both ways. For example, 3 ads give
                        // 500 - 2 = 498, and 498 % 3 = 0.
                        mPager.setCurrentItem(500 - 500 % data.size());
                        mPager.setStopScrollWhenTouch(true);
                        mIndicator.init(data.size());
                        if (data.size() > 1) {
                            mPager.startAutoScroll();
                        }
                    }
                }
            } else {
                mList.removeHeaderView(header);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg, VolleyError exception) {
            // A failed carousel request also drops the header.
            mList.removeHeaderView(header);
        }

        @Override
        public void onEnd() {
        }
    };

    //广告点击
    private View.OnClickListener advertiseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag was set to the ad in bindView, so each carousel image opens its own ad.
            CarouselAdvV2 adv = (CarouselAdvV2) v.getTag();
            AdvNavigator.navigateV2(getActivity(), adv);
        }
    };
}
