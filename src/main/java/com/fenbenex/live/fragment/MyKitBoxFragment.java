/*
 * Shows one paged list of MyKitBox items, selected by the position argument that is passed to
 * every getKitBox call. Pull-to-refresh and load-more both go through the shared
 * MyKitBoxModelImpl. Position 0 starts loading as soon as its view exists, while position 1 waits
 * until setUserVisibleHint first reports it visible. Refreshes use mTag and load-more uses
 * mLoadTag, so a refresh can cancel a pending load-more. Both kinds of request land in
 * onGetSuccess, which replaces the adapter contents on refresh, advances page on full pages and
 * updates the empty hint; tapping an item's detail opens KitBoxContentActivity.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.KitBoxContentActivity;
import com.fenbenex.live.adapter.MyKitBoxAdapter;
import com.fenbenex.live.bean.ContractNo;
import com.fenbenex.live.bean.MyKitBox;
import com.fenbenex.live.model.impl.MyKitBoxModelImpl;
import com.fenbenex.live.model.listener.OnGetMyKitBoxListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class MyKitBoxFragment extends BaseFragment implements OnGetMyKitBoxListener, MyKitBoxAdapter.OnDetailClickListener {

    private ListView mList;
    private LoadMoreLayout mRefresh;

    /**
     * Sent as the first argument of every getKitBox call, and also picks how the first load
     * happens: 0 loads in onViewCreated, 1 loads lazily.
     */
    private int position;
    private static final String POSITION = "position";
    /**
     * Keeps the lazy load for position 1 to a single run.
     */
    private boolean isFirstLoad = true;

    private MyKitBoxAdapter mAdapter;
    /**
     * Page index sent by the next load-more; a successful refresh sets it to 0, and each full page
     * then advances it.
     */
    private int page = 1;
    public static final int PAGE_SIZE = 10;
    //请求的标记
    private Object mLoadTag = new Object();

    private MyKitBoxModelImpl model = new MyKitBoxModelImpl(this);

    public static MyKitBoxFragment newInstance(int position) {
        MyKitBoxFragment fragment = new MyKitBoxFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_kit_box, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.list);
        mRefresh = view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyKitBoxAdapter(getActivity());
        mAdapter.setOnDetailClickListener(this);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        initEmptyView2(view);
        if (position == 0) {
            // Posted so the refreshing indicator is set only after the layout has been attached.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    model.getKitBox(position, 0, PAGE_SIZE, mTag);
                }
            });
        }
    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mRefresh.isLoading()) { //如果正在加载，取消本次加载
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            // A refresh always asks for page 0; onGetSuccess sees isRefreshing and replaces the
            // adapter contents instead of appending.
            model.getKitBox(position, 0, PAGE_SIZE, mTag);
        }
    };

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // Uses mLoadTag, so onRefresh and onDetach can cancel this request without touching
            // refreshes.
            model.getKitBox(position, page, PAGE_SIZE, mLoadTag);
        }
    };


    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        //取消之前的请求
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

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
        lazyLoad();
    }

    protected void lazyLoad() {
        // Only the position-1 list loads here, and only the first time it becomes visible.
        if (position == 1 && isFirstLoad) {
            isFirstLoad = false;
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    model.getKitBox(position, 0, PAGE_SIZE, mTag);
                }
            });
        }
    }

    protected void onInvisible() {

    }

    @Override
    public void onGetSuccess(List<MyKitBox> datas, int totalPages) {
        if (mRefresh.isRefreshing()) {   //重新加载
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A short page ends paging. If a refresh returns 10 items, page becomes 1 and the next
        // load-more asks for page 1; if that returns 4 items, hasMore turns off and page stays 1.
        if (datas == null || datas.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        } else {
            page++;
        }
        if (datas == null || datas.size() == 0) {
            mTextEmpty.setText(R.string.no_kitbox_hint);
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mAdapter.addList(datas);
    }

    @Override
    public void onGetError(Integer code, String b, VolleyError e) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Failures from refresh and from load-more both replace the empty text with the load-error
        // message, then go to the shared error handling.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, b, e);
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onDetailClick(MyKitBox data) {
        Intent intent = new Intent(getActivity(), KitBoxContentActivity.class);
        // The detail screen receives the item's kit box id along with a pk_type of 0.
        intent.putExtra("kit_box_id", data.getKit_box_id());
        intent.putExtra("pk_type", 0);
        startActivity(intent);
    }

    @Override
    public void onGetContractSuccess(ContractNo data) {

    }
}
