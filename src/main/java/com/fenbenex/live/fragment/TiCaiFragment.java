/*
 * Shows a login prompt with a profile header to logged-out users, and to logged-in users a
 * pull-to-refresh, load-more list of ConceptPcr items under two header views. onViewCreated wires
 * the views and posts one runnable that starts the first list request and the column-info request
 * together. Both list paths go through getTiCaiList, and conceptlistListener uses the layout's
 * refreshing and loading flags to decide whether to reset the adapter or append to it. The shared
 * page counter is reset by refresh results and advanced by has_more. onResume only chooses which
 * of the two containers is visible; data is fetched whether or not the user is logged in.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.GoldVipActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.OrderConfirmActivity;
import com.fenbenex.live.activity.StockAreaItemListActivity;
import com.fenbenex.live.adapter.TicaiAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.ColumnInfo;
import com.fenbenex.live.bean.ConceptPcr;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.utils.picasso.BlurTransformation;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.utils.picasso.RoundedTransformation;
import com.fenbenex.live.views.ExpandTextView;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class TiCaiFragment extends BaseFragment {

    /**
     * Logged-out container; onResume shows it and hides mRefresh, or the reverse.
     */
    private View unLogin;

    private ImageView mImgBgUnLogin;
    private ImageView mImgHeadUnLogin;
    private TextView mTxtLogin;
    private TextView mTxtLogin2;
    private ExpandTextView mTxtBriefUnLogin;

    private ListView mList;
    private LoadMoreLayout mRefresh;
    private TextView mTxtListTitle;

    private ExpandTextView mTxtBrief;
    private ImageView mImgBg;
    private ImageView mImgHead;
    private TextView mTxtName;
    private TextView mTxtOrder;

    // 存放ListView的头部元素
    private View header;
    /**
     * Added to the ListView before header, so it takes list position 0 and header takes position
     * 1.
     */
    private View headerMemberTop;
    /**
     * Set by the first successful list response, so the default footer is installed and the
     * adapter attached only once.
     */
    private boolean isAddFooter;

    private TicaiAdapter mTCAdapter;

    public static final int PAGE_SIZE = 10;
    /**
     * Page index for the next loadMore. The refresh branch of onSuccess sets it to 0, and has_more
     * then raises it, so the starting value only matters until a refresh result arrives.
     */
    private int page = 1;

    /**
     * Separate tag for load-more requests so that a pull-to-refresh can cancel them without
     * touching requests sent under mTag.
     */
    private Object mLoadTag = new Object();

    public static TiCaiFragment newInstance() {
        TiCaiFragment ticai = new TiCaiFragment();
        return ticai;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_ticai, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init view
        unLogin = view.findViewById(R.id.linear_unlogin);
        mImgBgUnLogin = (ImageView)view.findViewById(R.id.img_bg);
        mImgHeadUnLogin = (ImageView)view.findViewById(R.id.img_head);
        mTxtLogin = (TextView)view.findViewById(R.id.text_login);
        mTxtLogin2 = (TextView)view.findViewById(R.id.text_login2);
        mTxtBriefUnLogin = (ExpandTextView)view.findViewById(R.id.text_brief);
        ImageView mImgLock = (ImageView)view.findViewById(R.id.img_lock);
        // set listener
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        };
        // The two login texts and the lock image share one listener that opens LoginActivity.
        mTxtLogin.setOnClickListener(listener);
        mTxtLogin2.setOnClickListener(listener);
        mImgLock.setOnClickListener(listener);

        // init login view
        mList = (ListView)view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout)view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        // header
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_column_member_info, null);
        mTxtListTitle = (TextView)header.findViewById(R.id.text_list_title);
        mTxtBrief = (ExpandTextView)header.findViewById(R.id.text_brief);
        // 头部元素
        headerMemberTop = LayoutInflater.from(getActivity()).inflate(R.layout.header_member_top, null);
        mImgBg = (ImageView)headerMemberTop.findViewById(R.id.img_bg);
        mImgHead = (ImageView)headerMemberTop.findViewById(R.id.img_head);
        mTxtName = (TextView)headerMemberTop.findViewById(R.id.text_name);
        mTxtOrder = (TextView)headerMemberTop.findViewById(R.id.text_order);
        // Header order fixes the item offsets used in the click listener below.
        mList.addHeaderView(headerMemberTop);

        mList.addHeaderView(header);
        // Not attached here; setAdapter runs in the first successful list callback, after
        // useDefaultFooter.
        mTCAdapter = new TicaiAdapter(getActivity());

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the two headers, so position 2 is the first ConceptPcr,
                // and getItemAtPosition maps it past the headers.
                if(position > 1){
                    ConceptPcr conceptPcr = (ConceptPcr) parent.getItemAtPosition(position);
                    Intent intent = new Intent(getActivity(), StockAreaItemListActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("title", conceptPcr.concept_name);
                    intent.putExtra("code", conceptPcr.concept_code);
                    startActivity(intent);
                }
            }
        });
        // setRefreshing(true) must come before refresh(): onSuccess only resets the adapter and
        // page while isRefreshing() is true.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
                getColumnInfo();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Checked on every resume, so coming back from LoginActivity swaps in the list that
        // onViewCreated already requested.
        if (LiveApplication.getInstance().isLogin()){
            unLogin.setVisibility(View.INVISIBLE);
            mRefresh.setVisibility(View.VISIBLE);
        }else {
            unLogin.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Cancels an in-flight load-more before the reset; otherwise its stale page could be
            // appended after the refreshed first page.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };
    /**
     * 加载更多监听
     */
    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    /**
     * 刷新
     */
    private void refresh() {
        // Always page index 0, giving skip 0, under mTag so that mLoadTag cancellation leaves it
        // alone.
        getTiCaiList(0, PAGE_SIZE, mTag);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Uses the current page, e.g. page 1 with PAGE_SIZE 10 requests skip 10.
        getTiCaiList(page, PAGE_SIZE, mLoadTag);
    }

    /**
     * 获取题材列表
     */
    private void getTiCaiList(int pageIndex, int num, Object tag) {
        // Offset-based paging: skip = pageIndex * num, so page 2 of 10 gives skip 20 and size 10.
        new SStarRequestBuilder<List<ConceptPcr>>()
                .url(UrlHelper.getNewApiUrl("vip/subject_matter_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<ConceptPcr>>>() {
                }.getType())
                .addParams("skip", String.valueOf(pageIndex * num))
                .addParams("size", String.valueOf(num))
                .addParamsIP()
                .addParamsSource()
                .setListener(conceptlistListener)
                .build().execute();
    }

    /**
     * 页面请求回调
     */
    private SStarRequestListener<List<ConceptPcr>> conceptlistListener = new SStarRequestListener<List<ConceptPcr>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<ConceptPcr>> result) {
            List<ConceptPcr> list = result.getData();

            // A refresh result replaces the list: the adapter is cleared, paging restarts at 0 and
            // load-more is re-enabled before has_more is checked below.
            if (mRefresh.isRefreshing()) {
                mTCAdapter.reset();
                page = 0;
                mRefresh.setHasMore(true);
                mRefresh.setRefreshing(false);
            }

            if (mRefresh.isLoading()) {
                mRefresh.setIsLoading(false);
            }
            // First response of any kind installs the footer and attaches the adapter, so the list
            // stays adapter-less until then.
            if (!isAddFooter) {
                isAddFooter = true;
                mRefresh.useDefaultFooter();
                mList.setAdapter(mTCAdapter);
            }

            // After a refresh with has_more, page goes 0→1, so the next loadMore asks for skip 10;
            // without has_more, load-more is switched off.
            if (result.isHas_more()) {
                page++;
            } else {
                mRefresh.setHasMore(false);
            }
            // Appends, so after a reset above it holds only this page.
            mTCAdapter.addList(list);
        }

        @Override
        public void onFailure(Integer errorNo, String strMsg, VolleyError error) {
            // A failed refresh only stops the spinner and keeps the old rows; a failed load-more
            // also shows the layout's load-more error state.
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
     * 请求专家信息
     */
    private void getColumnInfo() {
        // Unlike the list request, this one also sends the session, and it is tagged with mTag.
        new SStarRequestBuilder<ColumnInfo>()
                .url(UrlHelper.getNewApiUrl("column/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<ColumnInfo>>() {
                }.getType())
                .addParams("category", "5337")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(columnInfoListener)
                .build().execute();
    }

    /**
     * 请求专家信息回调
     */
    private SStarRequestListener<ColumnInfo> columnInfoListener = new SStarRequestListener<ColumnInfo>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(BaseBean<ColumnInfo> result) {
            // Captured as final because the click listener built below reads its type, name and
            // category when clicked.
            final ColumnInfo info = result.getData();
            mTxtName.setText(info.getName());

            // The description goes into both the logged-in header and the logged-out panel, each
            // with LinkMovementMethod so links in the text respond to taps.
            mTxtBrief.registerGlobalLayoutListenerOnce();
            mTxtBrief.setMovementMethod(LinkMovementMethod.getInstance());
            mTxtBrief.setText(info.getDescription());
            mTxtBriefUnLogin.registerGlobalLayoutListenerOnce();
            mTxtBriefUnLogin.setMovementMethod(LinkMovementMethod.getInstance());
            mTxtBriefUnLogin.setText(info.getDescription());
            // The same avatar, blurred, fills both background images; requests are tagged with the
            // activity so Picasso can pause or cancel them by that tag.
            Picasso.with(getActivity()).load(PicassoHelper.parseUrl(info.getAvatar())).fit().centerCrop()
                    .transform(new BlurTransformation(getActivity(), 25, 4))
                    .tag(getActivity())
                    .into(mImgBg);
            Picasso.with(getActivity()).load(PicassoHelper.parseUrl(info.getAvatar())).fit().centerCrop()
                    .transform(new BlurTransformation(getActivity(), 25, 4))
                    .tag(getActivity())
                    .into(mImgBgUnLogin);
            // 得到转换的bitmap
            RoundedTransformation roundedTransformation = new RoundedTransformation(DensityUtil.dip2px(getActivity(), 5), 0);
            Transformation circleTransform = new CircleTransform();
            Picasso.with(getActivity()).load(PicassoHelper.parseUrl(info.getAvatar())).fit().centerCrop()
                    .transform(info.getType() == 1 ? roundedTransformation : circleTransform)
                    .tag(getActivity())
                    .into(mImgHead);
            Picasso.with(getActivity()).load(PicassoHelper.parseUrl(info.getAvatar())).fit().centerCrop()
                    .transform(roundedTransformation)
                    .tag(getActivity())
                    .into(mImgHeadUnLogin);
            // Type 1 gets the VIP list title, a member open/renew label and a VIP tag drawable
            // under the name; type 2 gets the article title and a subscribe/renew label; any other
            // type hides the order button.
            if (info.getType() == 1) {
                mTxtListTitle.setText("最新研究");
                String text = info.isIs_subscribe() ? "续费会员" : "开通会员";
                mTxtOrder.setText(text);
                mTxtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_vip_tag);
            } else if (info.getType() == 2) {
                mTxtListTitle.setText("专家文章");
                String text = info.isIs_subscribe() ? "续订" : "订阅";
                mTxtOrder.setText(text);
            } else {
                mTxtListTitle.setText("题材热点");
                mTxtOrder.setVisibility(View.GONE);
            }

            // The type is checked again at click time: type 1 opens GoldVipActivity and type 2
            // opens OrderConfirmActivity with product type "2", the name and the category. A
            // logged-out user gets showLoginDialog instead.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LiveApplication.getInstance().isLogin()) {
                        if (info.getType() == 1) {
                            Intent intent = new Intent(getActivity(), GoldVipActivity.class);
                            startActivity(intent);
                        } else if (info.getType() == 2) {
                            Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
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
            mTxtOrder.setOnClickListener(listener);
        }

        // A failure leaves the header views as the layout set them.
        @Override
        public void onFailure(Integer errorNo, String strMsg, VolleyError error) {

        }
    };
}
