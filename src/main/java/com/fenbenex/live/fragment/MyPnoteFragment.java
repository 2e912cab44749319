/*
 * Lists MyKitBox items for one of two tabs, chosen by the position argument, with pull-to-refresh
 * and load-more paging. Refresh and the first load request page 0 under mTag, and load-more
 * requests the page held in page under mLoadTag. onGetSuccess resets or appends the rows depending
 * on whether the refresh spinner is on. Tapping a row or its detail button opens
 * KitBoxContentActivity, but only for a box whose contract is confirmed. The contact button asks
 * the model for the box's contract, and onGetContractSuccess opens the returned string with
 * ACTION_VIEW. Position 0 loads when its view is created; position 1 loads the first time it
 * becomes visible.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.KitBoxContentActivity;
import com.fenbenex.live.adapter.MyPnoteAdapter;
import com.fenbenex.live.bean.ContractNo;
import com.fenbenex.live.bean.MyKitBox;
import com.fenbenex.live.model.impl.MyKitBoxModelImpl;
import com.fenbenex.live.model.listener.OnGetMyKitBoxListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.views.LoadMoreLayout;

import java.util.List;

public class MyPnoteFragment extends BaseFragment implements OnGetMyKitBoxListener,
        MyPnoteAdapter.OnDetailClickListener {
    /**
     * Rows asked for per request; a reply with this many rows or more keeps load-more enabled.
     */
    public static final int PAGE_SIZE = 10;
    private static final String POSITION = "position";
    /**
     * Tab selector from the arguments, passed to every getPNote call.
     */
    private int position;
    private boolean isFirstLoad = true;
    private ListView mList;
    private MyPnoteAdapter mAdapter;
    private LoadMoreLayout mRefresh;
    /**
     * Next page for load-more. Each successful refresh resets it to 0, and each full page raises
     * it by one.
     */
    private int page = 1;
    /**
     * Tag used only for load-more requests, so a refresh can cancel them without cancelling its
     * own.
     */
    private Object mLoadTag = new Object();

    private MyKitBoxModelImpl model = new MyKitBoxModelImpl(this);

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending load-more is cancelled before refreshing, so its page is not appended
            // after the list is reset.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            model.getPNote(position, 0, PAGE_SIZE, mTag);
        }
    };

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // This reply is appended, because onGetSuccess resets the list only while the refresh
            // spinner is on.
            model.getPNote(position, page, PAGE_SIZE, mLoadTag);
        }
    };

    public static MyPnoteFragment newInstance(int position) {
        MyPnoteFragment mMyPnoteFragment = new MyPnoteFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        mMyPnoteFragment.setArguments(args);
        return mMyPnoteFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_pnote, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyPnoteAdapter(getActivity());
        mAdapter.setOnDetailClickListener(this);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyKitBox mKitBox = (MyKitBox) parent.getItemAtPosition(position);
                // Taps on boxes without a confirmed contract do nothing. Confirmed boxes open the
                // content screen with the pnote id as kit_box_id, the order id and pk_type 1, the
                // same extras that onDetailClick sends.
                if (mKitBox.isConfirm_contract()) {
                    Intent intent = new Intent(getActivity(), KitBoxContentActivity.class);
                    intent.putExtra("kit_box_id", mKitBox.getPnote_id());
                    intent.putExtra("order_id", mKitBox.getOrder_id());
                    intent.putExtra("pk_type", 1);
                    startActivity(intent);
                }
            }
        });

        initEmptyView2(view);
        // Tab 0 loads at once. The spinner is set before the request so that the reply is handled
        // as a refresh.
        if (position == 0) {
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    model.getPNote(position, 0, PAGE_SIZE, mTag);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Only requests tagged with mLoadTag are cancelled here.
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

    protected void onInvisible() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
        // Tab 1's single deferred load. The flag is cleared before posting, so a repeated visible
        // hint queues nothing.
        if (position == 1 && isFirstLoad) {
            isFirstLoad = false;
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    model.getPNote(position, 0, PAGE_SIZE, mTag);
                }
            });
        }
    }

    @Override
    public void onGetSuccess(List<MyKitBox> list, int prise) {
        // A refresh reply clears the adapter and restarts page at 0.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: a refresh returning 10 boxes moves page from 0 to 1; a load-more returning 7
        // keeps page at 1 and disables more. A null list counts as short.
        if (list != null && list.size() >= PAGE_SIZE) {
            page = page + 1;
        } else {
            mRefresh.setHasMore(false);
        }
        // Any empty reply, including an empty later page, shows the fixed no-notes text; a
        // non-empty reply hides the empty view.
        if (list == null || list.size() == 0) {
            mTextEmpty.setText("暂无笔记");
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE)
                mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer requestCode, String error, VolleyError errorInfo) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // The error text replaces the empty text even when earlier rows are shown.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), requestCode, error, errorInfo);
    }

    @Override
    public void onGetContractSuccess(ContractNo mContract) {
        Intent intent = new Intent();
        // The contract string is parsed as a URI and handed to whichever activity handles
        // ACTION_VIEW for it. If no activity matches, startActivity throws
        // ActivityNotFoundException.
        intent.setData(Uri.parse(mContract.getContract()));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onDetailClick(MyKitBox data) {
        // Uses the same confirmation gate and extras as a row tap, so both entry points open the
        // same screen.
        if (data.isConfirm_contract()) {
            Intent intent = new Intent(getActivity(), KitBoxContentActivity.class);
            intent.putExtra("kit_box_id", data.getPnote_id());
            intent.putExtra("order_id", data.getOrder_id());
            intent.putExtra("pk_type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onContactClick(MyKitBox data) {
        // The reply arrives in onGetContractSuccess. It is tagged with mTag, so cancelling
        // load-more requests leaves it running.
        model.getContract(data.getContract_no(), mTag);
    }
}
