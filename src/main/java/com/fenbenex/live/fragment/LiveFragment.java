/*
 * Shows a live feed of opinions for one cast room in a RecyclerView, fed by a LiveModelImpl whose
 * OnLiveListener callbacks come back to this fragment. Three request paths fill the adapter: a
 * full refresh tagged with mTag (on first show or on pull), a load-more of older items tagged with
 * mLoadTag, and an auto-poll for newer items every 30 seconds tagged with mAutoTag. The refreshing
 * and loading flags on mRefresh, together with isAutoRefreshing, keep these paths from overlapping
 * and tell each success callback whether to reset the list or append to it. The hosting Context
 * must implement OnFragmentInitializeListener; onAttach checks this before onViewCreated reads the
 * previous id.
 */
package com.fenbenex.live.fragment;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.Announcement;
import com.fenbenex.live.bean.PNotePermission;
import com.fenbenex.live.model.impl.LiveModelImpl;
import com.fenbenex.live.model.listener.OnLiveListener;
import com.fenbenex.live.utils.ErrorUtils;
import java.util.List;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.ArticleDetailActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.PhotoPreviewActivity;
import com.fenbenex.live.adapter.LiveAdapter;
import com.fenbenex.live.bean.Opinion;
import com.fenbenex.live.bean.OpinionData;
import com.fenbenex.live.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.live.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;
import com.fenbenex.live.utils.RequestUtils;

public class LiveFragment extends BaseFragment implements OnLiveListener {
    /**
     * Argument keys for the Bundle built in newInstance. CASTROOMNUM is also reused as the extra
     * key when an article is opened.
     */
    private static final String CASTROOMNUM = "cast_room_num";
    private static final String ISVIP = "is_vip";

    /**
     * Page size for both refresh and load-more. A reply with fewer items than this marks the list
     * as exhausted.
     */
    public static final int PAGE_SIZE = 10;
    private static final int MSG_WHAT = 33;
    /**
     * Delay in milliseconds between auto-poll messages, so 30000 means one poll attempt every 30
     * seconds while the fragment is resumed.
     */
    private static final int MSG_DELAYED = 30000;
    private static final int TIMEINTERVAL = 1000 * 60 * 60 * 24; // 公告间隔时间
    private boolean isLoadPrevious = false; // 加载上一页
    /**
     * Set from onGetNewestOpinionListStart until that poll succeeds, fails or is cancelled by a
     * manual refresh. The handler skips polling while it is set.
     */
    private boolean isAutoRefreshing = false; // 自动刷新

    private String castRoomNum;
    private boolean isVip;
    /**
     * Read from the host in onViewCreated and overwritten by setPreviousId. The handler suppresses
     * polling when this is positive and isLoadPrevious is set.
     */
    private int previousId = 0;

    private LoadMoreRecyclerViewLayout mRefresh;
    private RecyclerView mRecyclerView;
    private LiveAdapter mAdapter;
    private AlertDialog progress;
    private View announcement;
    private View line;
    private View mClose;
    private TextView mTxtTime;
    private TextView mTxtContent;

    /**
     * Separate request tags, so load-more and auto-poll requests can be cancelled independently of
     * each other and of refresh requests tagged with mTag.
     */
    private Object mLoadTag = new Object();
    private Object mAutoTag = new Object();

    private OnFragmentInitializeListener listener;
    private LiveModelImpl model;

    /**
     * The hosting Context must implement this; onAttach throws a RuntimeException otherwise.
     */
    public interface OnFragmentInitializeListener {
        int onGetPreviousId();
    }

    /**
     * Stores the arguments in a Bundle so they survive fragment recreation; onCreate reads them
     * back.
     */
    public static LiveFragment newInstance(String castRoomNum, boolean isVip) {
        LiveFragment fragment = new LiveFragment();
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
            // A missing flag defaults to false. With no arguments at all, castRoomNum stays null.
            isVip = getArguments().getBoolean(ISVIP, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mRecyclerView = rootView.findViewById(R.id.recycler);
        mRefresh = rootView.findViewById(R.id.refresh);
        mClose = rootView.findViewById(R.id.img_close);
        announcement = rootView.findViewById(R.id.relative_announcement);
        line = rootView.findViewById(R.id.line);
        mTxtTime = rootView.findViewById(R.id.text_time);
        mTxtContent = rootView.findViewById(R.id.text_content);

        initEmptyView(rootView);

        mClose.setEnabled(false);
        mClose.setOnClickListener(clickListener);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        announcement.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        mAdapter = new LiveAdapter(getActivity());
        mAdapter.setOnImageClickListener(imageClickListener);
        // The model reports every result back through this fragment's OnLiveListener methods.
        model = new LiveModelImpl(this, mTag);

        mRefresh.setOnScrollListener(new PicassoRecyclerViewPauseScrollListener(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Relies on onAttach having already set listener, since onAttach runs before view
        // creation.
        previousId = listener.onGetPreviousId();
        // Posted so the spinner is set after layout. The first load then takes the same path as a
        // pull, and onGetOpinionListSuccess sees isRefreshing and resets the adapter.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    private void refresh() {
        // Passes -1 where load-more passes the oldest message id, and uses mTag rather than
        // mLoadTag, so the cancellations in onRefresh never hit this request.
        model.getOpinionList(castRoomNum, LiveApplication.getInstance().isLogin(), 0, -1, 0, PAGE_SIZE, mTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the polling loop. handleMessage reschedules itself, so this one message keeps
        // polling running until onPause clears the queue.
        handlerMsg.sendEmptyMessageDelayed(MSG_WHAT, MSG_DELAYED); // 自动刷新
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing every message stops the poll loop while the fragment is not in the foreground.
        handlerMsg.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInitializeListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInitializeListener");
        }
        listener = (OnFragmentInitializeListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Clears pending poll messages and cancels requests under both private tags. Refresh
        // requests tagged with mTag are not cancelled here.
        handlerMsg.removeCallbacksAndMessages(null);
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
        RequestUtils.getInstance().cancelAll(mAutoTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint drives setTextSize, so a text size changed while the page was hidden
        // is applied when it becomes visible.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        setTextSize();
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
        // Records the current diff as applied, so setTextSize can tell whether a later change
        // still needs a rebind.
        mAdapter.setPreDiff();
    }

    private void setTextSize() {
        if (mAdapter == null) return;
        // Rebinds only when the applied diff lags the current one. A null adapter means the view
        // has not been created yet.
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置上一页id
     */
    public void setPreviousId(int previousId) {
        this.previousId = previousId;
        // Also switches the empty-view hint text. mTextEmpty is set up by initEmptyView in
        // onViewCreated, so call this only after the view exists.
        mTextEmpty.setText(R.string.no_live_hint2);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A manual refresh drops any in-flight load-more and auto-poll, so their results are
            // not appended to a list the refresh is about to reset.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            if (isAutoRefreshing) {
                RequestUtils.getInstance().cancelAll(mAutoTag);
                isAutoRefreshing = false;
            }

            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // Asks for items older than the adapter's oldest message id, tagged with mLoadTag so a
            // pull-to-refresh can cancel the request.
            model.getOpinionList(castRoomNum, LiveApplication.getInstance().isLogin(), 0, mAdapter.getOldestMsgId(), 0, PAGE_SIZE, mLoadTag);
        }
    };

    @Override
    public void onGetOpinionListSuccess(List<Opinion> opinions) {
        // A refresh reply replaces the list: the adapter is cleared and hasMore is re-armed before
        // the new page is added.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A short page ends paging. For example, 7 items with PAGE_SIZE 10 turns load-more off,
        // while exactly 10 items leaves it on.
        if (opinions == null || opinions.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        }
        mAdapter.addList(opinions);
        // The empty view shows only when the adapter holds nothing after the add.
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetOpinionListError(Integer code, String msg, VolleyError error) {
        // Stops both spinners before reporting the error, so the user can pull again.
        mRefresh.setRefreshing(false);
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        ErrorUtils.onError(getActivity(), code, msg, error);
    }

    @Override
    public void onGetNewestOpinionListStart() {
        isAutoRefreshing = true;
    }

    @Override
    public void onGetNewestOpinionListSuccess(List<Opinion> opinions) {
        isAutoRefreshing = false;
        mRefresh.setRefreshing(false);
        // Newest items go through addNewestList rather than addList, and no reset happens on this
        // path.
        mAdapter.addNewestList(opinions);
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetNewestOpinionListError(Integer code, String msg, VolleyError error) {
        isAutoRefreshing = false;
        mRefresh.setRefreshing(false);
    }

    @Override
    public void onGetAnnouncementSuccess(Announcement ret) {
    }

    @Override
    public void onGetAnnouncementError(Integer code, String msg, VolleyError error) {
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

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stores a create_time value in the "announcement" preferences, then hides the banner
            // and its divider. commit writes synchronously.
            SharedPreferences sp = getActivity().getSharedPreferences("announcement", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("create_time", 1);
            editor.commit();

            announcement.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    };

    private LiveAdapter.OnImageClickListener imageClickListener = new LiveAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(String url) {
            Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
        }

        @Override
        public void onItemClick(Opinion opinion) {
            // Routes by which id the data carries: bbx_id first, then pnote_id, and only then
            // blog_id. For the first two, a guest gets the login dialog and a logged-in user gets
            // no action here.
            if (opinion == null) return;
            OpinionData data = opinion.getData();
            if (data == null) return;

            if (data.getBbx_id() != null) {
                if (!LiveApplication.getInstance().isLogin()) {
                    showDialog();
                }
                return;
            }

            if (data.getPnote_id() != null) {
                if (!LiveApplication.getInstance().isLogin()) {
                    showDialog();
                }
                return;
            }

            Integer blog_id = data.getBlog_id();
            if (blog_id == null) return;

            // Only entries with a blog_id reach the article screen. That screen gets the item's
            // own cast room number, not this fragment's.
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            intent.putExtra(CASTROOMNUM, data.getCast_room_num());
            intent.putExtra("blog_id", blog_id);
            startActivity(intent);
        }
    };

    /**
     * Each message this handler receives is one poll tick.
     */
    private Handler handlerMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the poll while a refresh, a load-more or an earlier poll is running, or when
            // isLoadPrevious is set with a positive previousId.
            if (mRefresh.isRefreshing() || mRefresh.isLoading() || isAutoRefreshing ||
                    (isLoadPrevious && previousId > 0)) {
                // nothing to do
            } else {
                // Shows the spinner; the poll's success or error callback clears it.
                mRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.setRefreshing(true);
                    }
                });
                // Requests items newer than the adapter's newest id under mAutoTag, so onRefresh
                // can cancel it.
                model.getNewestOpinionList(castRoomNum, LiveApplication.getInstance().isLogin(), mAdapter.getNewestMsgId(), mAutoTag);
            }

            // Rescheduled on every tick, busy or not. Removing pending messages first keeps at
            // most one message queued.
            handlerMsg.removeMessages(MSG_WHAT);
            handlerMsg.sendEmptyMessageDelayed(MSG_WHAT, MSG_DELAYED);
        }
    };

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        // Login and register both open LoginActivity and differ only in the page extra: 1 for
        // login, 0 for register.
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        builder.show();
    }
}
