/*
 * Builds a member page: a ListView with a header (membership button, advert image, avatar and a
 * row of topic tags) above a paged news list loaded from the vip/suggest_list endpoint. Refresh
 * and load-more both go through getNewsList. listListener then uses mRefresh's refreshing and
 * loading flags to decide whether to reset or append, and advances the page counter. init runs on
 * every resume and whenever the fragment is unhidden; it sets the avatar from the user's sex and
 * asks the server for membership status to relabel the button. The adapter and footer are attached
 * only after the first successful list reply.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.BidaAnalysisIndexActivity;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.NewColumnActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.adapter.NewsListBaseAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.MemberCheck;
import com.fenbenex.live.bean.NewAdv;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.bean.TopTag;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NewsNavigator;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.HorizontalRefreshScrollView;
import com.fenbenex.live.views.LoadMoreLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends BaseFragment {
    public static final int PAGE_SIZE = 10;

    private ListView mList;
    private NewsListBaseAdapter mAdapter;
    private LoadMoreLayout mRefresh;
    private ImageView mImgAdv;
    private ImageView mImgHead;
    private TextView mTxtOpenVip;
    private HorizontalRefreshScrollView horizontalScrollView;
    private LinearLayout topContainer;
    private View header;

    /**
     * Next page to request on load-more. A refresh reply resets it to 0, and it advances only when
     * the server reports has_more.
     */
    private int page = 1;
    /**
     * Set on the first successful list reply, so the footer and adapter are attached exactly once.
     */
    private boolean isAddFooter; // 是否加过Footer
    private Object mLoadTag = new Object();

    public static MemberFragment newInstance() {
        return new MemberFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        mList = root.findViewById(R.id.list);
        mRefresh = root.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);

        // Inflated without a parent and added as the list header below. The adapter is attached
        // later, in listListener.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_member, null);
        mTxtOpenVip = header.findViewById(R.id.text_open_vip);
        mImgAdv = header.findViewById(R.id.img_adv);
        mImgHead = header.findViewById(R.id.img_head);
        topContainer = header.findViewById(R.id.top_container);
        horizontalScrollView = header.findViewById(R.id.horizontal_scroll);
        horizontalScrollView.setOnScrollStateChangedListener(new HorizontalRefreshScrollView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(boolean state) {
                // Passes the scroll view's state flag straight to the refresh layout's enabled
                // flag, so scrolling the tag row controls whether pull-to-refresh is active.
                mRefresh.setEnabled(state);
            }
        });

        header.findViewById(R.id.linear_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the login dialog instead of the membership screen.
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), GoldVipActivity.class);
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
            }
        });
        mImgAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", "http://wap.fenvoria.com/hb/APP/SSVIP/profit.html");
                startActivity(intent);
            }
        });

        mAdapter = new NewsListBaseAdapter(getActivity());
        mList.addHeaderView(header);
        mAdapter.setOnContentClickListener(new NewsListBaseAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(NewsListBean item) {
                NewsNavigator.navigate(getActivity(), item);
            }

            @Override
            public void onAdvClick(NewAdv item) {

            }
        });

        initTop();

        // Posted so the spinner shows after layout; listListener then sees isRefreshing and treats
        // the first load as a refresh.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so membership status is re-requested each time the page returns.
        init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hiding and showing the fragment does not call onResume, so init is repeated here
            // when it becomes visible again.
            init();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Only load-more requests are cancelled here; refresh and membership checks use mTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    public void init() {
        if (LiveApplication.getInstance().isLogin()) {
            // A null sex counts as 0. Value 0 shows the default head, 1 the male head, and any
            // other value the female head.
            int sex = 0;
            if (LiveApplication.getInstance().getUserInfo().getSex() != null) {
                sex = LiveApplication.getInstance().getUserInfo().getSex();
            }
            if (sex == 0) {
                mImgHead.setImageResource(R.drawable.icon_head_default);
            } else if (sex == 1) {
                mImgHead.setImageResource(R.drawable.icon_head_male);
            } else {
                mImgHead.setImageResource(R.drawable.icon_head_female);
            }
            // Only logged-in users trigger the membership check; guests keep the default head and
            // the button's current label.
            checkMember();
        } else {
            mImgHead.setImageResource(R.drawable.icon_head_default);
        }
    }

    private void initTop() {
        // Three fixed tags, each holding display text, a background drawable and a category id.
        List<TopTag> list = new ArrayList();
        list.add(new TopTag("科创板透视", R.drawable.img_kechuangban, "5403"));
        list.add(new TopTag("龙虎榜分析", R.drawable.icon_longhubang, "5333"));
        list.add(new TopTag("盘前必读", R.drawable.icon_panqianbidu, "5335"));

        for (int i = 0; i < list.size(); i++) {
            TopTag item = list.get(i);

            View item_tag = LayoutInflater.from(getActivity()).inflate(R.layout.item_top_tag, null);
            TextView mTxtName = item_tag.findViewById(R.id.text);
            item_tag.setBackgroundResource(item.bg);
            mTxtName.setText(item.keywords);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10 dp gap, converted to pixels, follows every tag except the last; with three
            // tags, the first two get the margin.
            layoutParams.rightMargin = DensityUtil.dip2px(getActivity(), i == list.size() - 1 ? 0 : 10);
            topContainer.addView(item_tag, layoutParams);
            item_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty category makes the tag membership-gated: a logged-in user goes
                    // through checkMember2, a guest gets the login dialog. Otherwise the category
                    // is passed to NewColumnActivity.
                    if (TextUtils.isEmpty(item.category)) {
                        if (LiveApplication.getInstance().isLogin()) {
                            checkMember2();
                        } else {
                            showLoginDialog();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), NewColumnActivity.class);
                        intent.putExtra("category", item.category);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Cancels an in-flight load-more, so its reply is not appended after the refresh
            // resets the list.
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
        // A refresh always asks for page 0 under mTag, regardless of the page field.
        getNewsList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        // Uses the page field, which the previous reply already advanced. For example, after a
        // refresh with has_more, page is 1 and this request skips 10 items.
        getNewsList(page, PAGE_SIZE, mLoadTag);
    }

    private void getNewsList(int page, int pageSize, Object tag) {
        String url = UrlHelper.getNewApiUrl("vip/suggest_list");
        Type type = new TypeToken<BaseBean<List<NewsListBean>>>() {
        }.getType();
        SStarRequestBuilder<List<NewsListBean>> builder = new SStarRequestBuilder();
        // The offset sent as skip is page * pageSize: page 0 gives 0, page 2 gives 20.
        builder.url(url)
                .tag(tag)
                .type(type)
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .setListener(listListener)
                .build()
                .execute();
    }

    private void checkMember() {
        String url = UrlHelper.getNewApiUrl("user/member_service/check");
        Type type = new TypeToken<BaseBean<MemberCheck>>() {
        }.getType();
        SStarRequestBuilder<MemberCheck> builder = new SStarRequestBuilder();
        builder.url(url)
                .tag(mTag)
                .type(type)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(memberListener)
                .build()
                .execute();
    }

    /**
     * The same request as checkMember, but answered by memberListener2, which navigates to a
     * screen instead of relabeling the button.
     */
    private void checkMember2() {
        String url = UrlHelper.getNewApiUrl("user/member_service/check");
        Type type = new TypeToken<BaseBean<MemberCheck>>() {
        }.getType();
        SStarRequestBuilder<MemberCheck> builder = new SStarRequestBuilder();
        builder.url(url)
                .tag(mTag)
                .type(type)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(memberListener2)
                .build()
                .execute();
    }

    private SStarRequestListener<List<NewsListBean>> listListener = new SStarRequestListener<List<NewsListBean>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<NewsListBean>> bean) {
            List<NewsListBean> result = bean.getData();
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                // Reset to 0 so the has_more check below moves it to 1, which matches the next
                // offset of 10.
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }
            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // Until the first successful reply, the ListView has no adapter; this attaches the
            // adapter and the default footer once.
            if (!isAddFooter) {
                isAddFooter = true;
                mRefresh.useDefaultFooter();
                mList.setAdapter(mAdapter);
            }

            // The server's has_more flag, not the size of the returned page, decides whether
            // paging continues.
            if (bean.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            mAdapter.addList(result);
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {
            // Only a load-more failure shows the footer's error state; a refresh failure just
            // stops the spinner.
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

    private SStarRequestListener<MemberCheck> memberListener = new SStarRequestListener<MemberCheck>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<MemberCheck> bean) {
            MemberCheck result = bean.getData();
            // Non-null data selects one button label and null selects the other. A failed request
            // leaves the label unchanged.
            if (result != null) {
                mTxtOpenVip.setText("立即续费");
            } else {
                mTxtOpenVip.setText("开通会员");
            }
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    private SStarRequestListener<MemberCheck> memberListener2 = new SStarRequestListener<MemberCheck>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<MemberCheck> bean) {
            MemberCheck result = bean.getData();
            // Non-null data opens the analysis index with is_dsj set to true; null opens a web
            // page instead.
            if (result != null) {
                Intent intent = new Intent(getActivity(), BidaAnalysisIndexActivity.class);
                intent.putExtra("is_dsj", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", "http://wap.fenvoria.com/hb/APP/SSVIP/history.html");
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(Integer code, String msg, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };
}
