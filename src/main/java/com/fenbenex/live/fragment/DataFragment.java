/*
 * Shows a feed of news flashes in a sticky-header list, for the whole market when no stock code is
 * given or for one stock when it is. After layout a posted task starts the first page load and the
 * channel request, plus the market summary request in the market-wide case, and the shared
 * listener fills the adapter and the pinned "top" block in the list header. Pull-to-refresh
 * reloads from offset zero under mTag, while load-more requests the next page under mLoadTag so
 * they can be cancelled apart. Choosing a channel radio button swaps channelId and refreshes, and
 * tapping a stock tag opens a stock screen.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.AllProductActivity;
import com.fenbenex.live.activity.BlockTradeActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.KCBActivity;
import com.fenbenex.live.activity.NewStockActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.adapter.DataAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Channel;
import com.fenbenex.live.bean.DaPan;
import com.fenbenex.live.bean.DataKuaixun;
import com.fenbenex.live.bean.DataRelatedNews;
import com.fenbenex.live.bean.DataStock;
import com.fenbenex.live.bean.ProductMenu;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.PhoneUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.DaPanView;
import com.fenbenex.live.views.LoadMoreStickyLayout;
import com.fenbenex.live.views.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseFragment {

    /**
     * Rows per request; a response shorter than this marks the end of the feed.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Null selects the market-wide mode, which adds the product grid and market summary; non-null
     * sends stockcode with each feed request and asks for stock channels.
     */
    private String stockCode;
    private LinearLayout mProduct;
    private LoadMoreStickyLayout mRefresh;
    private StickyListHeadersListView mList;
    private RadioGroup mRadioGroup;
    private DataAdapter mAdapter;
    /**
     * Index of the next page for load-more, sent as skip = page * PAGE_SIZE; a successful refresh
     * resets it to 0 and a full page then raises it, so after a 10-row refresh it is 1 and the
     * next load skips 10.
     */
    private int page = 1;
    /**
     * Separate request tag for load-more calls, so a refresh or detach can cancel just those
     * without touching requests tagged mTag.
     */
    private Object mLoadTag = new Object();
    private DaPanView daPanView;
    private LinearLayout mTopContainer;
    /**
     * Items flagged top == 1, gathered only while the top container has no children, so they are
     * shown once and not re-added by later pages.
     */
    private List<DataKuaixun> topList = new ArrayList<>();
    private TextView mTxtTopTag;
    private View header;
    private View daPanParent;
    private View line;

    /**
     * Passes the stock code through the fragment arguments; a null code gives the market-wide
     * feed.
     */
    public static DataFragment newInstance(String stockCode) {
        DataFragment fragment = new DataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stock_code", stockCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockCode = getArguments().getString("stock_code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pixel sizes of one tag chip, 60 by 25 dp with a 10 dp right margin, used by addTag.
        width = DensityUtil.dip2px(getActivity(), 60);
        height = DensityUtil.dip2px(getActivity(), 25);
        margin = DensityUtil.dip2px(getActivity(), 10);
        mEmptyView = view.findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) view.findViewById(R.id.empty_text);
        mImgEmpty = (ImageView) view.findViewById(R.id.empty_img);
        mList = (StickyListHeadersListView) view.findViewById(R.id.list);

        mRefresh = (LoadMoreStickyLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.refresh_color);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);

        // The header is inflated without a parent and added to the list, so the grid, market
        // summary, top block and channel radios scroll with the rows.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_data, null);
        mProduct = (LinearLayout) header.findViewById(R.id.linear_product);
        daPanView = (DaPanView) header.findViewById(R.id.dapan);
        mTopContainer = (LinearLayout) header.findViewById(R.id.top_container);
        mRadioGroup = (RadioGroup) header.findViewById(R.id.radio_group);
        daPanParent = header.findViewById(R.id.dapan_parent);
        line = header.findViewById(R.id.line);
        mTxtTopTag = (TextView) header.findViewById(R.id.text_top_tag);

        // Market-wide mode builds the product grid; stock mode hides the market summary block and
        // its divider line.
        if (stockCode == null) {
            initData();
        } else {
            daPanParent.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        mAdapter = new DataAdapter(getActivity());
        mList.addHeaderView(header);
        mList.setDivider(new ColorDrawable(0x0));
        mList.setDividerHeight(0);
        // Tags tapped inside adapter rows take the same path as tags in the top block.
        mAdapter.setOnTagClickListener(new DataAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String value) {
                onTagClicked(value);
            }
        });
        // Posted so the refresh spinner is turned on after the layout has been attached; the
        // listener later stops it when the first page arrives.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
                getChannel();
                if (stockCode == null) {
                    getQuote();
                }
            }
        });
    }

    public void onParentHiddenChanged(boolean hidden) {

    }

    /**
     * Stops the spinner and cancels outstanding load-more requests so their callbacks do not touch
     * this fragment's views after it leaves.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private LoadMoreStickyLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreStickyLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            // Resets the footer state before the next page request goes out.
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A load-more still in flight is cancelled first, so an older page cannot be appended
            // after the list has been reset by this refresh.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    /**
     * Always starts at offset zero and uses mTag, unlike loadMore.
     */
    private void refresh() {
        getKuaixunList(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        getKuaixunList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * Channel sent with every feed request; it starts as this fixed id and is replaced when the
     * user checks a channel radio button.
     */
    String channelId = "5793";

    /**
     * The page argument shadows the field; skip is page * size, so page 2 with size 10 asks the
     * server to skip 20 rows.
     */
    private void getKuaixunList(int page, int size, Object tag) {
        SStarRequestBuilder builder = new SStarRequestBuilder<>();
        if (stockCode != null) {
            builder.addParams("stockcode", stockCode);
        }
        builder.url("http://api.example:8003/api/kuaixun/timeline")
                .tag(tag)
                .type(new TypeToken<BaseBean<List<DataKuaixun>>>() {
                }.getType())
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParams("channelid", channelId)
                .setListener(listener)
                .build()
                .execute();

    }

    /**
     * for_stock is "1" in stock mode and "0" otherwise, so the server can return a different
     * channel set; results go to listener2.
     */
    private void getChannel() {
        SStarRequestBuilder builder = new SStarRequestBuilder<>();
        builder.url("http://api.example:8003/api/kuaixun/channels")
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Channel>>>() {
                }.getType())
                .addParams("for_stock", stockCode == null ? "0" : "1")
                .setListener(listener2)
                .build()
                .execute();
    }

    /**
     * Parses a built-in product menu instead of fetching one, and keeps only its first four
     * entries for the grid.
     */
    private void initData() {
        String json = "[\n" +
                "    {\n" +
                "        \"product_category\": 1,\n" +
                "        \"product_name\": \"投资图谱\",\n" +
                "        \"product_alias\": \"TZTP\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/TZTP@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/TZTP@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/TZTP@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 1,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"上市公司股东关系深度挖掘\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 1,\n" +
                "        \"product_name\": \"科创板IPO\",\n" +
                "        \"product_alias\": \"KCBIPO\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/DZJY@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/DZJY@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/DZJY@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"新股日历\",\n" +
                "        \"product_alias\": \"XGRL\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://portal.example/app/ipo?1=1\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/XGRL@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/XGRL@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/XGRL@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 1,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"新股申购、次新炒作必看\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": \"http://portal.example/app/ipo/QuestionList?1=1\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"大宗交易\",\n" +
                "        \"product_alias\": \"DZJY\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/DZJY@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/DZJY@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/DZJY@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 1,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"大宗折溢价一目了然，主力意图快速识别\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"k线实战分析\",\n" +
                "        \"product_alias\": \"KXSZFX\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://pages.example/h5/index.html#/k_line_index\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/JTTJ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/JTTJ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/JTTJ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"股票指标图解\",\n" +
                "        \"product_alias\": \"GPZBTJ\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://pages.example/h5/index.html#/tujie\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/JTTJ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/JTTJ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/JTTJ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"证券词典\",\n" +
                "        \"product_alias\": \"ZQCD\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://pages.example/h5/index.html#/search\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/JTTJ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/JTTJ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/JTTJ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"收益计算器\",\n" +
                "        \"product_alias\": \"SYJSQ\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://cdn.example/app/ProductMenu/SYJSQ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://cdn.example/app/ProductMenu/SYJSQ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://cdn.example/app/ProductMenu/SYJSQ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"辅助计算助您厘清交易价差\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    }\n" +
                "]";

        Gson gson = new Gson();
        List<ProductMenu> list = gson.fromJson(json, new TypeToken<List<ProductMenu>>() {
        }.getType());
        // With the eight built-in entries this passes TZTP, KCBIPO, XGRL and DZJY; inflateGrid
        // then appends the "more" tile, giving five tiles.
        if (list != null && list.size() > 0) {
            inflateGrid(list.subList(0, 4));
        }
    }

    private SStarRequestListener<List<DataKuaixun>> listener = new SStarRequestListener<List<DataKuaixun>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<DataKuaixun>> bean) {
            List<DataKuaixun> data = bean.getData();
            // A refresh response resets the adapter, the page counter and the has-more flag before
            // the rows of this response are counted.
            if (mRefresh.isRefreshing()) {
                mAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }

            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // Covers both a null and an empty response; empty-state text is prepared either way.
            if (data == null || data.size() == 0) {
                mTextEmpty.setText(R.string.no_data);
                mTextEmpty.setVisibility(View.VISIBLE);
                mImgEmpty.setVisibility(View.VISIBLE);
                // Only a list left with no rows shows the empty view; an empty load-more page
                // keeps the rows already shown.
                if (mAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            } else if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
                // The footer and the adapter are set up once, on the first rows.
                if (mList.getAdapter() == null) {
                    mRefresh.useDefaultFooter();
                    mRefresh.setFooterBackgroundColor(Color.WHITE);
                    mList.setAdapter(mAdapter);
                }
            }
            // Example: 10 rows keep has-more on and move page forward, while 7 rows or none stop
            // further load-more calls.
            if (data == null || data.size() < PAGE_SIZE) {
                mRefresh.setHasMore(false);
            } else {
                page++;
            }

            // Pinned items are split off from normal rows; only the rest go into the adapter.
            List<DataKuaixun> tempList = new ArrayList<>();
            if (data != null) {
                for (DataKuaixun item : data) {
                    if (item.top == 1) {
                        // Once the top block holds children, later top items are dropped rather
                        // than collected again.
                        if (mTopContainer.getChildCount() == 0) {
                            topList.add(item);
                        }
                    } else {
                        tempList.add(item);
                    }
                }
            }

            // In stock mode the top section label is hidden when no pinned item has been
            // collected.
            if (topList.size() == 0 && stockCode != null) {
                mTxtTopTag.setVisibility(View.GONE);
            }
            // The top block is built only while empty; if topList is still empty inflateTop adds
            // nothing, so a later page can still fill it.
            if (mTopContainer.getChildCount() == 0) {
                inflateTop();
            }

            mAdapter.addList(tempList);
        }

        @Override
        public void onFailure(Integer code, String errorMessage, VolleyError error) {
            // Clears whichever spinner is active; a failed load-more also shows the footer's error
            // state.
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }

            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
                mRefresh.loadMoreError();
            }
            // Error text is set in the empty view, and the error itself is passed to ErrorUtils
            // with the activity.
            mTextEmpty.setText(R.string.load_error);
            mTextEmpty.setVisibility(View.VISIBLE);
            ErrorUtils.onError(getActivity(), code, errorMessage, error);
        }

        @Override
        public void onEnd() {

        }
    };

    private SStarRequestListener<List<Channel>> listener2 = new SStarRequestListener<List<Channel>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<Channel>> bean) {
            final List<Channel> list = bean.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Channel item = list.get(i);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    RadioButton view = (RadioButton) inflater.inflate(R.layout.radio_in_data, null);
                    view.setText(item.name);
                    mRadioGroup.addView(view);
                    // The first button is checked before the change listener is attached, so this
                    // initial check does not start a refresh.
                    if (i == 0) {
                        view.setChecked(true);
                    }
                }
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps the checked button back to its channel by child index.
                        View radioButton = group.findViewById(checkedId);
                        int index = group.indexOfChild(radioButton);
                        // The new channel id is stored even when a load is running, so the next
                        // refresh or load-more uses it, but no extra refresh is started then.
                        channelId = list.get(index).channelid;
                        if (mRefresh.isLoading() || mRefresh.isRefreshing()) {
                            return;
                        }
                        mRefresh.setRefreshing(true);
                        refresh();
                    }
                });
            }
        }

        @Override
        public void onFailure(Integer code, String errorMessage, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };
    private SStarRequestListener<DaPan> quoteListener = new SStarRequestListener<DaPan>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<DaPan> bean) {
            DaPan data = bean.getData();
            daPanView.setData(data);
        }

        @Override
        public void onFailure(Integer code, String errorMessage, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };
    /**
     * Tag chip sizes in pixels, filled in onViewCreated.
     */
    int width;
    int height;
    int margin;

    /**
     * Builds one header row per collected pinned item with name, time, content, optional icon and
     * up to three tags.
     */
    private void inflateTop() {
        for (final DataKuaixun item : topList) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_top, null);
            mTopContainer.addView(view);
            TextView mTxtName = (TextView) view.findViewById(R.id.text_top_name);
            TextView mTxtTime = (TextView) view.findViewById(R.id.text_time);
            TextView mTxtContent = (TextView) view.findViewById(R.id.text_content);
            ImageView mImg = (ImageView) view.findViewById(R.id.img);
            LinearLayout mTagContainer = (LinearLayout) view.findViewById(R.id.tag_container);

            mTxtName.setText(item.top_cname);
            mTxtTime.setText(item.ctime);
            // Items with related news get a "[阅读全文]" suffix whose six characters are coloured by
            // the span; the span starts at the original content length, so it covers only the
            // suffix.
            if (item.relate_news != null) {
                SpannableString ss = new SpannableString(item.content + "[阅读全文]");
                ss.setSpan(new ForegroundColorSpan(0xffcf3042), item.content.length(), item.content.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTxtContent.setText(ss);
            } else {
                mTxtContent.setText(item.content);
            }
            // The icon view is hidden when the item has no icon text, and otherwise loaded with
            // Picasso tagged by the activity.
            if (TextUtils.isEmpty(item.top_icon)) {
                mImg.setVisibility(View.GONE);
            } else {
                mImg.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(PicassoHelper.parseUrl(item.top_icon))
                        .fit()
                        .centerCrop()
                        .tag(getActivity())
                        .into(mImg);
            }
            // At most three tags in total, stocks first, then plain tags
            int count = Math.min(3, item.stocks.size());
            // Stock chips carry "name,code,mk" as their value so onTagClicked can open the stock
            // screen.
            int tagCount = 0;
            for (int i = 0; i < count; i++) {

                DataStock stock = item.stocks.get(i);
                tagCount++;
                addTag(mTagContainer, stock.stockname, stock.stockname + "," + stock.stockcode + "," + stock.mk);
            }
            // Plain tags fill the slots left after stocks; with 2 stocks and tags "a,b,c" only "a"
            // is added. An empty piece is skipped but still counts toward that limit.
            String[] tags = item.tags.split(",");
            int countTags = Math.min(3 - tagCount, tags.length);
            for (int i = 0; i < countTags; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    addTag(mTagContainer, tags[i], tags[i]);
                }
            }

            view.setOnClickListener(v -> {
                DataRelatedNews news = item.relate_news;
            });
        }
    }

    /**
     * Creates one pill-shaped SuperTextView chip of the fixed width and height, with 12 sp text,
     * and adds it to the given container.
     */
    private void addTag(LinearLayout container, String name, String value) {
        SuperTextView tag = new SuperTextView(getActivity());
        tag.getCenterTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag
                .setCenterString(name)
                .setShapeSelectorNormalColor(0xfff6f7fa)
                .setShapeSelectorPressedColor(0xfff6f7fa)
                .setCenterTextColor(0xff666666)
                .setShapeCornersRadius(999)
                .useShape()
                .setBottomDividerLineColor(0xffffff);

        // The click handler reads the value back from the view tag, so a stock chip yields its
        // comma-joined value and a plain tag just its text.
        tag.setTag(value);

        tag.setOnClickListener(v -> {
            onTagClicked((String) v.getTag());
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = margin;
        container.addView(tag, params);
    }

    /**
     * Clears the grid, adds a type-3 entry as the last tile, then adds one equal-weight tile per
     * entry.
     */
    private void inflateGrid(List<ProductMenu> list) {
        if (list == null) {
            return;
        }
        mProduct.removeAllViews();
        // The added entry renders as the "more" tile and opens the all-products screen; because
        // the list is a subList view, the entry also goes into the list it was cut from.
        list.add(new ProductMenu(3));
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_edit, null);
            TextView name = (TextView) view.findViewById(R.id.text_name);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            final ProductMenu item = list.get(i);
            // Types 1 and 2 are products; listed aliases use bundled drawables and other products
            // load their img3 URL through Picasso.
            if (item.getProduct_type() < 3) {
                name.setText(item.getProduct_name());
                if("KXSZFX".equals(item.getProduct_alias())){
                    img.setImageResource(R.drawable.icon_kline_shizhan);
                }else if("ZQCD".equals(item.getProduct_alias())){
                    img.setImageResource(R.drawable.icon_cidian);
                }else if("GPZBTJ".equals(item.getProduct_alias())){
                    img.setImageResource(R.drawable.icon_gupiaozhibiao);
                }else if("ZNZG".equals(item.getProduct_alias())){
                    img.setImageResource(R.drawable.icon_zhineng);
                }else if("KCBHQ".equals(item.getProduct_alias())){
                    img.setImageResource(R.drawable.icon_kcb_hq);
                }else if("KCBZX".equals(item.getProduct_alias())){
                    img.setImageResource(R.drawable.icon_kcb_zx);
                }else if("KCBIPO".equals(item.getProduct_alias())){
                    img.setImageResource(R.drawable.icon_kcb_ipo);
                } else {
                    Picasso.with(getActivity())
                            .load(PicassoHelper.parseUrl(item.getProduct_img().getImg3()))
                            .fit()
                            .centerCrop()
                            .tag(getActivity())
                            .into(img);
                }

            } else {
                name.setText("更多");
                img.setImageResource(R.drawable.icon_more_red);
            }
            // Zero width with weight 1 makes each tile take an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            mProduct.addView(view, params);
            view.setTag(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getProduct_type() == 3) {
                        Intent intent = new Intent(getActivity(), AllProductActivity.class);
                        // The "more" tile starts the all-products screen with request code 111.
                        startActivityForResult(intent, 111);
                    } else if (item.getProduct_type() < 3) {
                        jumpToProduct(item);
                    }
                }
            });
        }

    }

    /**
     * Opens a product when the user is logged in or the product sets need_login to 0, and
     * otherwise shows the login dialog; aliases not matched below do nothing.
     */
    private void jumpToProduct(ProductMenu item) {
        if (LiveApplication.getInstance().isLogin() || item.getNeed_login() == 0) {
            if ("TZTP".equals(item.getProduct_alias())) {
                startActivity(new Intent(getActivity(), InvestStockSearchActivity.class));
            } else if ("KCBIPO".equals(item.getProduct_alias())) {
                startActivity(new Intent(getActivity(), KCBActivity.class));
            } else if ("XGRL".equals(item.getProduct_alias())) {
                // The XGRL link already carries a query string, so extra parameters are joined
                // with "&": the source marker and the device id from PhoneUtils.
                String url = item.getProduct_link() + "&from=android&uv=" + PhoneUtils.getUniqueDeviceId();
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("help_url", item.getProduct_help());
                intent.putExtra("product_alias", item.getProduct_alias());
                startActivity(intent);
            } else if ("DZJY".equals(item.getProduct_alias())) {
                startActivity(new Intent(getActivity(), BlockTradeActivity.class));
            }

        } else {
            showLoginDialog();
        }
    }

    /**
     * Fetches the market summary for the header, adding the client IP and source parameters
     * through the builder; only called in market-wide mode.
     */
    private void getQuote() {
        SStarRequestBuilder builder = new SStarRequestBuilder<>();

        builder.url(UrlHelper.getNewApiUrl("quote/statistical_data"))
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
     * Only values holding a comma, as built for stock chips in "name,code,mk" form, open the stock
     * screen; plain tag text is ignored.
     */
    private void onTagClicked(String value) {
        String[] s = value.split(",");
        if (s.length > 1) {
            Intent intent = new Intent(getActivity(), NewStockActivity.class);
            intent.putExtra("name", s[0]);
            intent.putExtra("code", s[1]);
            intent.putExtra("mk", s[2]);
            startActivity(intent);
        }
    }
}
