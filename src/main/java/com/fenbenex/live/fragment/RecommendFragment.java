/*
 * Drives a scrolling home feed: a list of news items under a header that holds an image carousel,
 * a swiping card strip, a one-line text ad and a grid of product shortcuts. When the view is
 * created it turns on the refresh spinner and fires six requests at once, each with its own
 * listener that fills one part of the header or one of the two banner lists. The first feed page
 * is requested only when the first banner request ends. Its success handler splices banner
 * placeholder rows into the page using whatever bannerList and secondBannerList hold at that
 * moment. Pull-to-refresh and load-more share one feed listener and track the next page in page,
 * while mLoadTag lets load-more requests be cancelled on their own.
 */
package com.fenbenex.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.AllProductActivity;
import com.fenbenex.live.adapter.AutoScrollViewPagerAdapter;
import com.fenbenex.live.adapter.RecommendAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.DaPan;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.bean.ToolbarV2;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AdvNavigator;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NewsNavigator;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.ProductNavigator;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.CenterImageSpan;
import com.fenbenex.live.views.DotGroup;
import com.fenbenex.live.views.LoadMoreLayout;
import com.fenbenex.live.views.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {
    private LayoutInflater mInflater;
    private ListView mList;
    private LoadMoreLayout mRefresh;
    private RecommendAdapter mAdapter;
    /**
     * Set once the first feed page has arrived; until then the ListView has no adapter and the
     * load-more footer is not installed.
     */
    private boolean isAddFooter;

    private View header;
    private AutoScrollViewPager mPager;
    private AutoScrollViewPagerAdapter<CarouselAdvV2> mPagerAdapter;
    private AutoScrollViewPagerAdapter<CarouselAdvV2> mPagerAdapterCard;
    private LinearLayout mIndex;
    private LinearLayout mProduct;
    private int dp5;
    private DotGroup mIndicator;
    private TextView mTxtAdv;
    private AutoScrollViewPager mPagerCard;
    /**
     * Page size for the feed; each request skips page * PAGE_SIZE items, so page 2 skips 20.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Index of the next page for load-more. A refresh success resets it to 0 and a has_more reply
     * then raises it to 1, so the first load-more asks for skip=10.
     */
    private int page = 1;
    /**
     * Tag used only for load-more requests, kept apart from the inherited mTag so onRefresh and
     * onDetach can cancel a pending page without touching the header requests.
     */
    private Object mLoadTag = new Object();
    private Activity activity;
    /**
     * Category ids sent with the carousel, first banner and second banner requests; they stay 0
     * when no arguments were set.
     */
    private int carousel_adv;
    private int banner;
    private int second_banner;
    private double[] lastPx = {0, 0, 0};
    /**
     * Last market data reply, written by quoteListener.
     */
    DaPan daPan;

    /**
     * Filled by the two banner listeners and read by the feed success handler, which inserts one
     * or two placeholder rows per list depending on its size.
     */
    private List<CarouselAdvV2> bannerList = new ArrayList<>();
    private List<CarouselAdvV2> secondBannerList = new ArrayList<>();

    /**
     * Puts the three category ids in the argument bundle, which the system hands back when it
     * recreates the fragment.
     */
    public static RecommendFragment newInstance(int carousel_adv, int banner, int second_banner) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putInt("carousel_adv", carousel_adv);
        args.putInt("banner", banner);
        args.putInt("second_banner", second_banner);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the category ids out of the arguments; without arguments all three fields keep 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carousel_adv = getArguments().getInt("carousel_adv");
            banner = getArguments().getInt("banner");
            second_banner = getArguments().getInt("second_banner");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("RecommendFragment", "onCreateView: ");
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    /**
     * Builds the header once and attaches it to the list; the feed adapter itself is only set
     * after the first page arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("RecommendFragment", "onViewCreated: ");
        dp5 = DensityUtil.dip2px(getActivity(), 5);

        mInflater = LayoutInflater.from(getActivity().getApplicationContext());
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_recommend, null);
        mIndex = (LinearLayout) header.findViewById(R.id.linear_index);
        mProduct = (LinearLayout) header.findViewById(R.id.linear_product);
        mTxtAdv = (TextView) header.findViewById(R.id.text_adv);
        mPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
        mIndicator = (DotGroup) header.findViewById(R.id.indicator);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The carousel adapter exposes more pages than it has items, so the real index is
                // the position modulo the item count; with 3 ads, position 500 maps to dot 500 % 3
                // = 2.
                int currentPos = position % mPagerAdapter.getRealPageCount();
                mIndicator.setCurrentItem(currentPos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Pull-to-refresh is turned off while the carousel is dragged or settling and
                // turned back on when it is idle, so a sideways swipe is not taken as a refresh.
                mRefresh.setEnabled(arg0 == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        mPagerCard = (AutoScrollViewPager) header.findViewById(R.id.viewpager_card);
        mPagerCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Same rule for the card strip.
                mRefresh.setEnabled(arg0 == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        mAdapter = new RecommendAdapter(getActivity());
        isAddFooter = false;
        // The header is added before setAdapter, which runs later in the feed success handler.
        mList.addHeaderView(header);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // With addHeaderView(view) the header row carries no data, so a tap on it yields
                // null and returns early.
                NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
                Log.e("getBannerAdv", "onItemClick:" + item);
                if (item == null) {
                    return;
                }
                // cusType 0 is a plain news row. Any other value is a banner placeholder inserted
                // by the feed success handler, and is_second_banner picks which banner list the
                // adapter resolves it from.
                if (item.cusType == 0) {
                    NewsNavigator.navigate(getActivity(), item);
                } else {
                    if (!item.is_second_banner) {
                        CarouselAdvV2 adv = mAdapter.getAdv(item.cusType);
                        AdvNavigator.navigateV2(getActivity(), adv);
                    } else {
                        CarouselAdvV2 adv = mAdapter.getAdv2(item.cusType);
                        AdvNavigator.navigateV2(getActivity(), adv);
                    }

                }
            }
        });

        // Posted so the spinner starts on a later pass of the main thread. The feed is not
        // requested here: bannerListener.onEnd calls refresh once the first banner request ends.
        mRefresh.post(new Runnable() {

            @Override
            public void run() {
                Log.e("RecommendFragment", "mRefresh: ");
                // The spinner stays on until the feed success or failure handler turns it off; the
                // success handler also reads this state to decide whether to reset the adapter.
                mRefresh.setRefreshing(true);
                getCarouselAdv();
                getToolbar();
                getCardAdv();
                getTextAdv();
                getBannerAdv();
                getSecondBannerAdv();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scrolling of both pagers follows the fragment's resume and pause.
        mPager.onResume();
        mPagerCard.onResume();
        Log.e("RecommendFragment", "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.onPause();
        mPagerCard.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the spinner and cancels only requests tagged with mLoadTag.
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }


    /**
     * For hosts that call setUserVisibleHint; only the carousel is paused or resumed here, not the
     * card strip.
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
        Log.e("RecommendFragment", "onVisible: ");
        // This can run before onViewCreated, while mPager is still null.
        if (mPager != null) {
            mPager.onResume();
        }
    }

    protected void onInvisible() {
        if (mPager != null) {
            mPager.onPause();
        }
    }

    /**
     * A load-more page still in flight is cancelled first, so a late reply cannot append to a list
     * that the refresh is about to reset.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };
    /**
     * Called when the list reaches the footer; resets the footer state and asks for page number
     * page.
     */
    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    /**
     * Always asks for skip 0 under mTag and reloads the card strip as well.
     */
    private void refresh() {
        Log.e("RecommendFragment", "refresh: ");
        getRecommendList(0, PAGE_SIZE, mTag);
        getCardAdv();
    }

    private void loadMore() {
        getRecommendList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * skip is page * pageSize, so page 1 with size 10 gives skip=10. The recommend flag is 1 only
     * when the privacy preference is_open_privacy is true, and it defaults to 0. The tag decides
     * which cancelAll call can drop the request.
     */
    private void getRecommendList(int page, int pageSize, Object tag) {
        // getContext is the override below, which falls back to the application context when no
        // activity is attached.
        SharedPreferences pre = getContext().getSharedPreferences("privacy", Context.MODE_PRIVATE);
        boolean is_open_privacy = pre.getBoolean("is_open_privacy", false);
        new SStarRequestBuilder<List<NewsListBean>>()
                .url(UrlHelper.getNewApiUrl("main/suggest_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<NewsListBean>>>() {
                }.getType())
                .addParams("skip", page * pageSize + "")
                .addParams("size", pageSize + "")
                .addParams("recommend", is_open_privacy ? "1" : "0")
                .addParamsIP()
                .addParamsSource()
                .setListener(recommendListListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<NewsListBean>> recommendListListener = new SStarRequestListener<List<NewsListBean>>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> baseDto) {
            List<NewsListBean> newsList = baseDto.getData();
            // A refresh is told apart from a load-more by the spinner state; only a refresh clears
            // the adapter and restarts paging.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
                // Placeholders go at fixed indices. One first banner of style "banner" adds a type
                // 4 row at 2, any other style a type 5 row at 3, and two banners add both. Second
                // banners use 8 and 9 with the second-banner flag. A page too short for an index
                // throws, the exception is caught and logged, and rows already inserted stay.
                try {
                    if (bannerList.size() == 1) {
                        if ("banner".equals(bannerList.get(0).style)) {
                            newsList.add(2, new NewsListBean(4));
                        } else {
                            newsList.add(3, new NewsListBean(5));
                        }
                    } else if (bannerList.size() == 2) {
                        newsList.add(2, new NewsListBean(4));
                        newsList.add(3, new NewsListBean(5));
                    }
                    if (secondBannerList.size() == 1) {
                        if ("banner".equals(secondBannerList.get(0).style)) {
                            newsList.add(8, new NewsListBean(6, true));
                        } else {
                            newsList.add(9, new NewsListBean(5, true));
                        }
                    } else if (secondBannerList.size() == 2) {
                        newsList.add(8, new NewsListBean(6, true));
                        newsList.add(9, new NewsListBean(5, true));
                    }
                } catch (Exception e) {
                    Log.e("getRecommendList", e.toString());
                }

            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }

            // The adapter and default footer are attached on the first successful page only; later
            // pages just append.
            if (!isAddFooter) {
                isAddFooter = true;
                mRefresh.useDefaultFooter();
                mList.setAdapter(mAdapter);
            }
            // page only advances when the server reports more; otherwise load-more stays off until
            // a refresh success sets it back on.
            if (baseDto.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            // Runs after any reset above, so a refresh replaces the list and a load-more extends
            // it.
            mAdapter.addList(newsList);
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo,
                              VolleyError error) {
            // Clears whichever state is active; only a failed load-more shows the footer error.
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


    private void getCarouselAdv() {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/carousel"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", String.valueOf(carousel_adv))
                .addParamsIP()
                .addParamsSource()
                .setListener(lunboListListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> lunboListListener = new SStarRequestListener<List<CarouselAdvV2>>() {


        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> baseDto) {
            List<CarouselAdvV2> advList = new ArrayList<CarouselAdvV2>();
            advList.addAll(baseDto.getData());
            // An empty reply leaves the carousel as inflated; a single item hides the dots and is
            // never auto-scrolled.
            if (advList.size() > 0) {
                mPager.setVisibility(View.VISIBLE);
                if (advList.size() == 1) {
                    mIndicator.setVisibility(View.GONE);
                }
                // Each page is an image stretched to fill its frame and tagged with its ad so
                // advertiseClickListener can read it back; a non-empty title adds a white label
                // pinned to the bottom over a mask drawable.
                mPagerAdapter = new AutoScrollViewPagerAdapter<CarouselAdvV2>() {

                    @Override
                    public View bindView(CarouselAdvV2 item) {
                        FrameLayout layout = new FrameLayout(getActivity());
                        ImageView view = new ImageView(getActivity());
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        final CarouselAdvV2 adv = item;
                        view.setTag(adv);
                        view.setOnClickListener(advertiseClickListener);
                        Picasso.with(getActivity()).load(PicassoHelper.parseUrl(item.img)).tag(getActivity()).into(view);
                        layout.addView(view);
                        if (!TextUtils.isEmpty(adv.title)) {
                            TextView label = new TextView(getActivity());
                            int padding = DensityUtil.dip2px(getActivity(), 10);
                            label.setPadding(padding, padding, padding, padding);
                            label.setGravity(Gravity.BOTTOM);
                            label.setTextSize(16);
                            label.setTextColor(Color.WHITE);
                            label.setBackgroundResource(R.drawable.img_mask);
                            label.setText(adv.title);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.BOTTOM;
                            layout.addView(label, lp);
                        }
                        return layout;
                    }

                };
                mPagerAdapter.updateData(advList);
                mPager.setAdapter(mPagerAdapter);
                // Starts on a multiple of the item count so the first ad shows with pages on both
                // sides; with 3 items, 500 - 500 % 3 = 498, which maps to item 0.
                mPager.setCurrentItem(500 - 500 % advList.size());
                mPager.setStopScrollWhenTouch(true);
                mIndicator.init(advList.size());
                if (advList.size() > 1) {
                    mPager.startAutoScroll();
                }
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo,
                              VolleyError error) {

        }

        @Override
        public void onEnd() {

        }

    };

    /**
     * 获取首页导航
     */
    private void getToolbar() {
        new SStarRequestBuilder<List<ToolbarV2>>()
                .url(UrlHelper.getNewApiUrl("config/toolbar"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<ToolbarV2>>>() {
                }.getType())
                .addParams("app_channel", LiveApplication.getInstance().getChannelName())
                .addParamsIP()
                .addParamsSource()
                .setListener(toolbarListListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<ToolbarV2>> toolbarListListener = new SStarRequestListener<List<ToolbarV2>>() {


        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<ToolbarV2>> baseDto) {
            // initData keeps only first-screen entries and builds the grid from them.
            initData(baseDto.getData());
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo,
                              VolleyError error) {

        }

        @Override
        public void onEnd() {

        }

    };

    private SStarRequestListener<List<CarouselAdvV2>> cardListener = new SStarRequestListener<List<CarouselAdvV2>>() {


        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> baseDto) {
            List<CarouselAdvV2> advList = new ArrayList<CarouselAdvV2>();
            advList.addAll(baseDto.getData());
            // An empty reply leaves the card strip as inflated; every refresh that gets data
            // builds a new adapter.
            if (advList.size() > 0) {
                mPagerCard.setVisibility(View.VISIBLE);
                mPagerAdapterCard = new AutoScrollViewPagerAdapter<CarouselAdvV2>() {

                    @Override
                    public View bindView(CarouselAdvV2 v) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_swipe_card, null);
                        TextView text_title = view.findViewById(R.id.text_title);
                        TextView text_content = view.findViewById(R.id.text_content);
                        TextView text_name = view.findViewById(R.id.text_name);
                        TextView text_time = view.findViewById(R.id.text_time);
                        ImageView img_finished = view.findViewById(R.id.img_finished);
                        int resDrawable = -1;
                        // The tag selects the leading icon; any value other than DJ or HG, null
                        // included, gets the default icon.
                        if ("DJ".equals(v.tag)) {
                            resDrawable = R.drawable.icon_dujia;
                        } else if ("HG".equals(v.tag)) {
                            resDrawable = R.drawable.icon_huigu;
                        } else {
                            resDrawable = R.drawable.icon_toutiao;
                        }
                        // The text starts with a one-character placeholder that the
                        // CenterImageSpan replaces with the icon, followed by two spaces and the
                        // title.
                        SpannableStringBuilder builder = new SpannableStringBuilder("1  " + v.title);
                        builder.setSpan(new CenterImageSpan(getActivity(), resDrawable), 0, "1".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text_title.setText(builder);
                        text_content.setText(v.content);
                        text_name.setText(v.name);
                        text_time.setText(v.ctime);
                        // status 1, 2 and 3 each show a different badge; any other value hides it.
                        if (v.status == 1) {
                            img_finished.setVisibility(View.VISIBLE);
                            img_finished.setImageResource(R.drawable.icon_remen);
                        } else if (v.status == 2) {
                            img_finished.setVisibility(View.VISIBLE);
                            img_finished.setImageResource(R.drawable.icon_zhongbang);
                        } else if (v.status == 3) {
                            img_finished.setVisibility(View.VISIBLE);
                            img_finished.setImageResource(R.drawable.icon_niugu);
                        } else {
                            img_finished.setVisibility(View.GONE);
                        }
                        // Each card opens the ad captured by this lambda rather than one read from
                        // a view tag.
                        view.setOnClickListener(view1 -> {
                            AdvNavigator.navigateV2(getActivity(), v);
                        });
                        return view;
                    }

                };
                mPagerAdapterCard.updateData(advList);
                mPagerCard.setAdapter(mPagerAdapterCard);
                // Same starting rule as the carousel; the card strip has no dot indicator.
                mPagerCard.setCurrentItem(500 - 500 % advList.size());
                mPagerCard.setStopScrollWhenTouch(true);
                if (advList.size() > 1) {
                    mPagerCard.startAutoScroll();
                }
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo,
                              VolleyError error) {

        }

        @Override
        public void onEnd() {

        }

    };

    private void getCardAdv() {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/recommend"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(cardListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> textAdvListener = new SStarRequestListener<List<CarouselAdvV2>>() {


        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> baseDto) {
            // Only the first ad of the reply is shown, as a tappable text line; a null or empty
            // list leaves the view as inflated.
            List<CarouselAdvV2> advList = baseDto.getData();
            if (advList != null && advList.size() > 0) {
                mTxtAdv.setVisibility(View.VISIBLE);
                CarouselAdvV2 v = advList.get(0);
                mTxtAdv.setText(v.title);
                mTxtAdv.setOnClickListener(view -> {
                    AdvNavigator.navigateV2(getActivity(), v);
                });
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo,
                              VolleyError error) {

        }

        @Override
        public void onEnd() {

        }

    };


    private void getTextAdv() {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/campaign"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(textAdvListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<CarouselAdvV2>> secondBannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {


        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> baseDto) {
            List<CarouselAdvV2> advList = baseDto.getData();
            // Ads replace the field list, which the refresh handler reads to decide which slots
            // to insert.
            secondBannerList.clear();
            if (advList != null && advList.size() > 0) {
                // With an empty reply only the field list is cleared; the adapter keeps the list
                // it was given before.
                secondBannerList.addAll(advList);
                mAdapter.setSecondBannerList(advList);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo,
                              VolleyError error) {

        }

        @Override
        public void onEnd() {

        }

    };

    private SStarRequestListener<List<CarouselAdvV2>> bannerListener = new SStarRequestListener<List<CarouselAdvV2>>() {


        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<CarouselAdvV2>> baseDto) {
            List<CarouselAdvV2> advList = baseDto.getData();
            // Cleared first so an empty reply makes the next feed page insert no first-banner
            // rows; the adapter is updated only for a non-empty reply.
            bannerList.clear();
            if (advList != null && advList.size() > 0) {
                bannerList.addAll(advList);
                mAdapter.setBannerList(advList);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo,
                              VolleyError error) {

        }

        // The first feed page is requested from here, so bannerList has been set by the time the
        // feed success handler reads it; the second banner request is not waited for.
        @Override
        public void onEnd() {
            refresh();
        }

    };

    /**
     * Same endpoint as getBannerAdv, but with the second_banner category and its own listener.
     */
    private void getSecondBannerAdv() {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/banner"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", String.valueOf(second_banner))
                .addParamsIP()
                .addParamsSource()
                .setListener(secondBannerListener)
                .build()
                .execute();
    }

    private void getBannerAdv() {
        new SStarRequestBuilder<List<CarouselAdvV2>>()
                .url(UrlHelper.getNewApiUrl("v2/adv/banner"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CarouselAdvV2>>>() {
                }.getType())
                .addParams("category", String.valueOf(banner))
                .addParamsIP()
                .addParamsSource()
                .setListener(bannerListener)
                .build()
                .execute();
    }

    /**
     * Shared by all carousel pages; each page's image view carries its ad as the view tag.
     */
    private View.OnClickListener advertiseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CarouselAdvV2 ad = (CarouselAdvV2) v.getTag();
            AdvNavigator.navigateV2(getActivity(), ad);
        }
    };

    /**
     * Stores the reply in daPan; the other callbacks do nothing.
     */
    private SStarRequestListener<DaPan> quoteListener = new SStarRequestListener<DaPan>() {
        @Override
        public void onSuccess(BaseBean<DaPan> baseDto) {
            daPan = baseDto.getData();
        }

        @Override
        public void onFailure(Integer errorCode, String errorInfo, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onStart() {

        }
    };

    /**
     * Fetches market statistics under mTag; quoteListener handles the reply.
     */
    private void getQuote() {
        new SStarRequestBuilder<DaPan>()
                .url(UrlHelper.getNewApiUrl("quote/statistical_data"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<DaPan>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(quoteListener)
                .build()
                .execute();
    }

    /**
     * A null or empty list leaves the existing grid in place; otherwise only entries flagged
     * first_screen_display reach the grid, in server order.
     */
    private void initData(List<ToolbarV2> toolbarList) {
        if (toolbarList == null || toolbarList.size() <= 0) {
            return;
        }
        List<ToolbarV2> first_layer_toolbars = new ArrayList<>();
        for (ToolbarV2 product : toolbarList) {
            if (product.first_screen_display) {
                first_layer_toolbars.add(product);
            }
        }
        inflateGrid(first_layer_toolbars);
    }

    /**
     * Returns the host activity while attached and the application context otherwise, so callers
     * such as getRecommendList never get null; it also stores the activity in the activity field.
     */
    @Override
    public Context getContext() {
        final FragmentActivity activity = getActivity();
        Context result = activity;
        this.activity = activity;
        return result == null ? LiveApplication.getContext() : result;
    }

    /**
     * Lays entries out four per row, each row a freshly inflated line with its top bar and divider
     * hidden.
     */
    private void inflateGrid(List<ToolbarV2> products) {
        if (products == null) {
            return;
        }
        mProduct.removeAllViews();
        // Appends the extra entry built with 3 to the list passed in, so the grid ends with the
        // fixed "more" cell.
        products.add(new ToolbarV2(3));
        // Ceiling of size / 4: six entries plus "more" give 7 / 4 = 1, plus 1 for the remainder,
        // so 2 rows.
        final int rowCount = (products.size() / 4) + (products.size() % 4 == 0 ? 0 : 1);
        for (int row = 0; row < rowCount; row++) {
            final View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_icon_line, null);
            mProduct.addView(convertView);
            final View over = convertView.findViewById(R.id.linear_top);
            final LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container);
            final View line = convertView.findViewById(R.id.line);
            over.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            // Exclusive end index for this row; with 7 entries row 0 ends at 4 and row 1 at 7.
            final int col_end = ((row + 1) * 4 < products.size()) ? ((row + 1) * 4) : products.size();

            for (int col = row * 4; col < col_end; col++) {
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_product_edit, null);
                TextView textView = itemView.findViewById(R.id.text_name);
                ImageView imageView = itemView.findViewById(R.id.img);
                ToolbarV2 toolbar = products.get(col);
                // Entries with product_type 3 get the fixed "更多" label and a local icon; others
                // show their name and load their icon's x3Img.
                if (toolbar.product_type != 3) {
                    textView.setText(toolbar.name);
                    Picasso.with(getContext()).load(PicassoHelper.parseUrl(toolbar.icon.x3Img)).fit().centerCrop().tag(getContext()).into(imageView);
                } else {
                    textView.setText("更多");
                    imageView.setImageResource(R.drawable.icon_more_red);
                }

                // Zero width with weight 1 makes the cells share the row width evenly.
                container.addView(itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                itemView.setTag(toolbar);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "more" cell opens AllProductActivity. Other cells marked
                        // is_need_login show the login dialog when no user is logged in; otherwise
                        // ProductNavigator handles them.
                        if (toolbar.product_type == 3) {
                            Intent intent = new Intent(getContext(), AllProductActivity.class);
                            startActivity(intent);
                        } else {
                            if (!LiveApplication.getInstance().isLogin() && toolbar.is_need_login) {
                                showLoginDialog();
                                return;
                            }
                            ProductNavigator.navigate(getContext(), toolbar);
                        }
                    }
                });
            }

            // The last row is padded with an empty view weighted by the number of missing cells,
            // so its cells keep the width of a full row: 7 entries give 4 - 3 = 1, and a multiple
            // of 4 gives 4 and no spacer.
            if (row == rowCount - 1) {
                line.setVisibility(View.GONE);
                final int size = 4 - (products.size() % 4);
                if (size != 4) {
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, size);
                    container.addView(new View(getContext()), lp);
                }
            }

        }
    }
}
