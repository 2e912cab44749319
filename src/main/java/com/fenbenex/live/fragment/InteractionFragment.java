/*
 * Shows a live room's interaction list in a pull-to-refresh RecyclerView that can also load more
 * pages. A refresh asks InteractionModelImpl for page 0 tagged with mTag, and a load-more asks for
 * the current page tagged with mLoadTag. The model reports back to onGetSuccess or onGetError on
 * this fragment. onGetSuccess tells from the refresh indicator whether the reply belongs to a
 * refresh, then updates the page counter, the has-more flag, the empty view and the adapter. The
 * first load starts once the fragment is both created and visible, from whichever of onViewCreated
 * and setUserVisibleHint comes last.
 */
package com.fenbenex.live.fragment;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.model.impl.InteractionModelImpl;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.MainInputActivity;
import com.fenbenex.live.adapter.InteractionAdapter;
import com.fenbenex.live.bean.Interaction;
import com.fenbenex.live.model.listener.OnGetInteractionListener;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;

import java.util.List;

/**
 * 互动的碎片
 */
public class InteractionFragment extends BaseFragment implements OnGetInteractionListener {
    /**
     * Guards onVisible so the automatic first refresh runs once per instance; later visibility
     * changes only recheck the text size.
     */
    private boolean isFirstLoad = true;
    private static final String CASTROOMNUM = "cast_room_num";
    private static final String ISVIP = "is_vip";
    public static final int PAGE_SIZE = 10;
    /**
     * Index of the next page that load-more asks for. Each refresh reply sets it to 0 and each
     * full page adds one, so after a refresh returning 10 items it is 1.
     */
    private int page = 1;

    private String castRoomNum;
    private boolean isVip;
    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;
    private InteractionAdapter mAdapter;
    /**
     * Tag used only for load-more requests, so a refresh or onDetach can cancel them by tag
     * without touching the refresh request, which uses mTag.
     */
    private Object mLoadTag = new Object();
    private InteractionModelImpl model;

    /**
     * 列表的下拉刷新事件的监听
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A refresh replaces the list, so a pending load-more is cancelled and its loading
            // flag cleared; its reply then is not appended to the reset list.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            // Always asks for page 0; onGetSuccess knows the reply is a refresh only because
            // mRefresh is still in its refreshing state.
            model.getInteractionList(castRoomNum, LiveApplication.getInstance().isLogin(), 0, PAGE_SIZE, mTag);
        }
    };

    /**
     * 列表的上拉加载事件的监听
     */
    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // Requests the page recorded by the last success; only onGetSuccess advances the
            // counter, so after a failed load the next load-more asks for the same page again.
            model.getInteractionList(castRoomNum, LiveApplication.getInstance().isLogin(), page, PAGE_SIZE, mLoadTag);
        }
    };
    private InteractionAdapter.OnInteractionClickListener interactionClickListener = new InteractionAdapter.OnInteractionClickListener() {
        @Override
        public void OnInteractionClick(Interaction interaction) {
            // Prefills the input screen with a reply prefix, e.g. sender nick "abc" gives
            // "[回复]abc:", and passes the room number with type 1 and emotion off.
            String userName = "[回复]"
                    + interaction.getSender_nick_name() + ":";
            Intent intent = new Intent(getActivity(), MainInputActivity.class);
            intent.putExtra("emotion", false);
            intent.putExtra("cast_room_num", castRoomNum);
            intent.putExtra("name", userName);
            intent.putExtra("type", 1);
            startActivity(intent);
            getActivity()
                    .overridePendingTransition(R.anim.umeng_socialize_fade_in,
                            R.anim.umeng_socialize_fade_out);
        }
    };


    public InteractionFragment() {
    }


    /**
     * Room number and VIP flag travel in the arguments Bundle, which onCreate reads back; a
     * missing VIP entry reads as false.
     */
    public static InteractionFragment newInstance(String castRoomNum, boolean isVip) {
        InteractionFragment fragment = new InteractionFragment();
        Bundle args = new Bundle();
        args.putString(CASTROOMNUM, castRoomNum);
        args.putBoolean(ISVIP, isVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            castRoomNum = getArguments().getString(CASTROOMNUM);
            isVip = getArguments().getBoolean(ISVIP, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interaction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new InteractionAdapter(getActivity());
        // The model is created here with this fragment as its listener, so the refresh and
        // load-more listeners only work once the view exists.
        model = new InteractionModelImpl(this);
        mRefresh.setOnScrollListener(new PicassoRecyclerViewPauseScrollListener(getActivity()));
        mAdapter.setOnInteractionClickListener(interactionClickListener);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initEmptyView(view);
        // Covers a visible hint set before the view existed, when setUserVisibleHint returned
        // early because mAdapter was still null.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Only load-more requests are cancelled here, so their replies are not delivered to the
        // detached fragment.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onViewCreated the adapter and views are null, so visibility changes are ignored
        // until then.
        if (mAdapter == null) {
            return;
        }
        if (getUserVisibleHint()) {
            //相当于Fragment的onResume
            onVisible();
        } else {
            //相当于Fragment的onPause
            onInvisible();
        }
    }

    protected void onVisible() {
        setTextSize();
        if (isFirstLoad) {
            isFirstLoad = false;
            // Posted so it runs after mRefresh is attached and laid out; onRefresh is called by
            // hand because setRefreshing(true) alone does not invoke the refresh listener.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    mRefreshListener.onRefresh();
                }
            });
        }
    }

    protected void onInvisible() {

    }

    @Override
    public void setTextSizeDiff(int textSizeDiff) {
        mAdapter.setTextSizeDiff(textSizeDiff);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mAdapter.setPreDiff();
    }

    private void setTextSize() {
        // Rebinds the list only when the adapter's stored previous text size diff differs from its
        // current one.
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onGetSuccess(List<Interaction> list) {
        // Read once, before it is cleared below, because it decides both the reset and whether an
        // empty reply may show the empty view.
        boolean isRefresh = mRefresh.isRefreshing();
        if (isRefresh) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A full page means more may follow. E.g. a load-more of page 1 returning 10 items sets
        // page to 2, while 7 items leave page at 1 and stop further loading.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {// 如果拿到的数据量小于10则不再有更多数据
            mRefresh.setHasMore(false);
        }

        if (list == null || list.size() == 0) {
            // The empty view is touched on a refresh or while it is not GONE. Once data has
            // hidden it, a later empty load-more page leaves it hidden.
            if (isRefresh || mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.VISIBLE);
                mTextEmpty.setText(R.string.no_interaction_hint);
                mImgEmpty.setImageResource(R.drawable.img_no_interaction);
                mImgEmpty.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer code, String msg, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Only the empty text changes; the list and the empty view keep their earlier visibility.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, msg, error);

    }
}
