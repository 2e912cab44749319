/*
 * Shows the live-room list that LiveRoomListModelImpl fetches, with a search box that filters the
 * adapter, a letter side bar that jumps to a section, and swipe-to-refresh. onViewCreated wires
 * the views, builds the adapter and the model, and then posts a first refresh. Results come back
 * through the OnGetLiveRoomListListener callbacks, which stop the spinner and hand the rows to the
 * adapter. A room tap opens MainActivity with the room number, and a tap on its guide part opens
 * NewColumnActivity with the column category.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.activity.NewColumnActivity;
import com.fenbenex.live.adapter.LiveRoomListAdapter;
import com.fenbenex.live.database.livedatabase.AllCastRoomTable;
import com.fenbenex.live.model.impl.LiveRoomListModelImpl;
import com.fenbenex.live.model.listener.OnGetLiveRoomListListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.picasso.PicassoPauseScrollListener;
import com.fenbenex.live.views.SideBar;

import java.util.List;

/**
 * 直播间列表
 */

public class LiveRoomListFragment extends BaseFragment implements OnGetLiveRoomListListener {


    private EditText mEditSearch;
    private ListView mList;
    private SwipeRefreshLayout mRefresh;
    private LiveRoomListModelImpl model;

    private View mCover;
    private TextView dialog;
    private TextView mTxtEmpty;

    private SideBar mSideBar;
    private LiveRoomListAdapter mAdapter;

    /**
     * Set in onDetach; onGetSuccess checks it so that a response arriving after detach does not
     * touch the adapter.
     */
    private boolean isFragmentDetach = false;


    private boolean isFirstLoad = true;


    public static LiveRoomListFragment newInstance() {
        return new LiveRoomListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_room_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEditSearch = (EditText) view.findViewById(R.id.edit_search);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mCover = view.findViewById(R.id.cover);
        dialog = (TextView) view.findViewById(R.id.dialog);
        mTxtEmpty = (TextView) view.findViewById(R.id.text_empty);

        mSideBar = ((SideBar) view.findViewById(R.id.sidebar));
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mSideBar.setTextView(dialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the first character of the touched letter to a list position;
                // -1 means no room falls under that letter, so the list is left where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mList.setSelection(position);
                }
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pull-to-refresh works only while the search text is empty; any filter text
                // disables it until the box is cleared again.
                mRefresh.setEnabled(TextUtils.isEmpty(s));
                // Every edit reapplies the filter to the whole text, so deleting characters widens
                // the match again.
                mAdapter.updateFilter(s.toString());
            }
        });

        mCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture hides the keyboard, and returning false lets
                // the touch go on to the views under the cover.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mList.setOnScrollListener(new PicassoPauseScrollListener(getActivity()));

        mAdapter = new LiveRoomListAdapter(getActivity());
        mAdapter.setOnRoomClickListener(clickListener);
        // The adapter reports whether a filter left no rows, and the empty-state text is shown or
        // hidden to match.
        mAdapter.setOnSearchEmptyListener(new LiveRoomListAdapter.OnSearchListener() {
            @Override
            public void onSearchEmpty() {
                mTxtEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearch() {
                mTxtEmpty.setVisibility(View.GONE);
            }
        });
        mList.setAdapter(mAdapter);

        // The model reports back to this fragment through the listener methods below, and its
        // requests carry this fragment's tag.
        model = new LiveRoomListModelImpl(this, mTag);
        // Posted so the spinner is turned on once the view is attached; onGetSuccess or onGetError
        // turns it off again.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    /**
     * Built as a field initializer, so it exists before onViewCreated hands it to the adapter.
     */
    private LiveRoomListAdapter.OnRoomClickListener clickListener = new LiveRoomListAdapter.OnRoomClickListener() {
        @Override
        public void onRoomClick(AllCastRoomTable room) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("cast_room_num", room.getCast_room_num());
            startActivity(intent);
        }

        @Override
        public void onDaoshiClick(AllCastRoomTable room) {
            Intent intent = new Intent(getActivity(), NewColumnActivity.class);
            // The category is sent as a String, so a numeric category such as 3 arrives as "3".
            intent.putExtra("category", String.valueOf(room.getColumn_category()));
            startActivity(intent);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        isFragmentDetach = true;
        // Stops the spinner and its animation so that nothing keeps drawing once the fragment has
        // left its activity.
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
    }


    /**
     * Each refresh asks the model for the full list; the result comes back through onGetSuccess or
     * onGetError.
     */
    private void refresh() {
        model.getLiveRoomList();
    }

    /**
     * Uses the application's input method service with the search box's window token, so it works
     * whichever view has focus.
     */
    private void hideKeyboard() {
        ((InputMethodManager) LiveApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
    }


    @Override
    public void onGetSuccess(List<AllCastRoomTable> list) {
        // A result that arrives after detach is dropped, because the views and the adapter no
        // longer belong to a live screen.
        if (isFragmentDetach) {
            return;
        }
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        // The adapter gets the whole list, and its current search filter applies to the new rows.
        mAdapter.updateList(list);
    }

    @Override
    public void onSaveEtag(String etag) {
        // A null or empty etag is ignored, so the last stored one is kept.
        if (!TextUtils.isEmpty(etag)) {
            SharedPreferences sp = LiveApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Written synchronously with commit under "new_etag_live_list" in the "settings"
            // preferences, then mirrored into LiveApplication so readers in memory see it at once.
            editor.putString("new_etag_live_list", etag);
            editor.commit();
            LiveApplication.getInstance().setEtagLiveListNew(etag);
        }
    }

    @Override
    public void onGetError(Integer code, String errorText, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        // Unlike onGetSuccess, this path does not check isFragmentDetach before it reports the
        // error with the activity.
        ErrorUtils.onError(getActivity(), code, errorText, error);

    }
}
