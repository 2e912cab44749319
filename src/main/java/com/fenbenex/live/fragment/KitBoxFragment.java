/*
 * Shows the live list for one cast room in a RecyclerView when the user is logged in, and login
 * and register buttons otherwise. onResume picks the layout by login state. The automatic load
 * runs through getKitBoxList only when the fragment is visible, logged in and not yet loaded,
 * whether visibility or onResume comes last. Each refresh asks KitBoxLiveListModelImpl for the
 * first page, and the model answers through the OnGetKitBoxLiveListListener callbacks, where the
 * adapter contents are replaced and the empty hint toggled. Text size changes are applied to the
 * adapter on the next switch to visible.
 */
package com.fenbenex.live.fragment;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.PNotePermission;
import com.fenbenex.live.model.impl.KitBoxLiveListModelImpl;
import com.fenbenex.live.model.listener.OnGetKitBoxLiveListListener;
import com.fenbenex.live.utils.ErrorUtils;
import java.util.List;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.adapter.KitBoxAdapter;
import com.fenbenex.live.bean.PNoteListBean;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.recyclerviewutils.RecycleViewDivider;
import com.fenbenex.live.utils.RequestUtils;

public class KitBoxFragment extends BaseFragment implements View.OnClickListener, OnGetKitBoxLiveListListener {

    private LoadMoreRecyclerViewLayout mRefresh;

    private RecyclerView mRecyclerView;

    private KitBoxAdapter mAdapter;

    private View login;
    private View unLogin;
    private Button mBtnLogin;
    private Button mBtnRegister;


    /**
     * Cleared by the first automatic load so that later onResume or visibility calls don't start
     * another one; a manual pull still refreshes.
     */
    private boolean isFirstLoad = true;

    /**
     * Mirrors the last setUserVisibleHint value; getKitBoxList needs it true before it loads.
     */
    private boolean isVisible = false;

    private int page = 1;

    private Object mLoadTag = new Object();

    public static final int PAGE_SIZE = 10;

    /**
     * Room number read from the arguments and passed to each model request; it stays null when no
     * arguments were supplied.
     */
    private String castRoomNum;
    private static final String CASTROOMNUM = "cast_room_num";

    private AlertDialog progress;
    private KitBoxLiveListModelImpl model;

    public static KitBoxFragment newInstance(String castRoomNum) {
        KitBoxFragment fragment = new KitBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CASTROOMNUM, castRoomNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    public KitBoxFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            castRoomNum = getArguments().getString(CASTROOMNUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kit_box, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnRegister = (Button) view.findViewById(R.id.button_register);
        mBtnLogin = (Button) view.findViewById(R.id.button_login);
        login = view.findViewById(R.id.layout_login);
        unLogin = view.findViewById(R.id.layout_unlogin);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        // Marked as having no more items: each refresh fetches only the first PAGE_SIZE items and
        // replaces the adapter contents.
        mRefresh.setHasMore(false);
        mAdapter = new KitBoxAdapter(getActivity());
        model = new KitBoxLiveListModelImpl(this);
        mAdapter.setOnKitBoxClickListener(itemClickListener);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        initEmptyView(view);
        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is checked on every resume, so coming back from LoginActivity swaps the
        // layout and, if the fragment is visible and not yet loaded, starts the first load.
        init();
        getKitBoxList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // 清除所有标签为mLoadTag的请求
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint reads back the value super has just stored, so it matches
        // isVisibleToUser.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        isVisible = true;
        // The hint can arrive before onViewCreated. With no adapter there are no views yet, so
        // only the flag is stored and onResume does the load later.
        if (mAdapter == null) {
            return;
        }
        setTextSize();
        getKitBoxList();
    }

    protected void onInvisible() {
        isVisible = false;
    }

    private void getKitBoxList() {
        if (isFirstLoad && isVisible && LiveApplication.getInstance().isLogin()) {
            isFirstLoad = false;
            // Posted so the spinner and the request start after the refresh layout is attached;
            // calling the listener directly reuses its cancel-and-request steps.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    mRefreshListener.onRefresh();
                }
            });
        }
    }

    private void init() {
        // 判断登录状态，显示不同的view
        if (LiveApplication.getInstance().isLogin()) {
            login.setVisibility(View.VISIBLE);
            unLogin.setVisibility(View.GONE);
        } else {
            login.setVisibility(View.GONE);
            unLogin.setVisibility(View.VISIBLE);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mRefresh.isLoading()) {
                // 取消多余的请求
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            // Always asks for the first page (index 0) with PAGE_SIZE 10, tagged mTag rather than
            // mLoadTag.
            model.getKitBoxList(castRoomNum, 0, PAGE_SIZE, mTag);
        }
    };

    @Override
    public void onGetSuccess(List<PNoteListBean> list) {
        mRefresh.setRefreshing(false);
        mAdapter.reset();
        mAdapter.addList(list);
        // A null or empty list shows the empty view with the no_kit_box_hint text; any item hides
        // it.
        boolean empty = list == null || list.size() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            mTextEmpty.setText(R.string.no_kit_box_hint);
            mTextEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetError(Integer code, String msg, VolleyError error) {
        mRefresh.setRefreshing(false);
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    @Override
    public void onCheckSuccess(PNotePermission ret, Long roomId) {
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onCheckError(Integer code, String msg, VolleyError error) {
    }

    @Override
    public void setTextSizeDiff(int textSizeDiff) {
        mAdapter.setTextSizeDiff(textSizeDiff);
    }

    /**
     * Redraws the rows and records the current size difference as the previous one, so setTextSize
     * skips redraws until the difference changes again.
     */
    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mAdapter.setPreDiff();
    }

    private void setTextSize() {
        // Compares the last applied size difference with the current one; for example, 0 applied
        // and 2 now set triggers one redraw.
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    /**
     * RecyclerView的点击方法
     */
    private KitBoxAdapter.OnKitBoxClickListener itemClickListener = new KitBoxAdapter.OnKitBoxClickListener() {
        @Override
        public void onKitBoxClick(PNoteListBean pNoteDirBean) {

        }
    };

    @Override
    public void onClick(View view) {
        // Both buttons open LoginActivity; the page extra is 0 for register and 1 for login.
        switch (view.getId()) {
            case R.id.button_register:
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.putExtra("page", 0);
                startActivity(i);
                break;
            case R.id.button_login:
                Intent in = new Intent(getActivity(), LoginActivity.class);
                in.putExtra("page", 1);
                startActivity(in);
                break;
        }
    }

}
