/*
 * Shows one ranking of CastRoom entries in a ListView with pull-to-refresh. The type argument
 * picks the ranking, and for type 3 the position argument picks a sub-ranking. The list loads as
 * soon as the view is created and again on every pull. RankOthersModelImpl reports back through
 * onGetListSuccess or onError. Tapping an entry opens ArticleDetailActivity for type 1 and
 * MainActivity for every other type.
 */
package com.fenbenex.live.fragment;

import com.fenbenex.live.model.impl.RankOthersModelImpl;
import com.fenbenex.live.utils.UrlHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.ArticleDetailActivity;
import com.fenbenex.live.activity.MainActivity;
import com.fenbenex.live.adapter.RankOthersAdapter;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.model.listener.OnGetListListener;
import com.fenbenex.live.utils.ErrorUtils;

import java.util.List;

/**
 * 排行列表Fragment
 * Use the {@link RankOthersFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RankOthersFragment extends BaseFragment implements OnGetListListener<CastRoom> {

    private static final String TYPE = "type";
    private static final String POSITION = "position";

    private int type;
    /**
     * Only used when type is 3, as an index into the mapping in refresh.
     */
    private int position;

    private RankOthersAdapter mAdapter;

    private ListView mList;
    private SwipeRefreshLayout mRefresh;

    /**
     * 是否第一次加载
     */
    private boolean isFirstLoad = true;

    public RankOthersFragment() {
    }

    /**
     * @param type     排行类型
     * @param position 排名下标
     * @return 实例
     */
    public static RankOthersFragment newInstance(int type, int position) {
        RankOthersFragment fragment = new RankOthersFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rank_others, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mAdapter = new RankOthersAdapter(getActivity(), type);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position parameter here is the tapped row, which hides the fragment's
                // position field inside this method.
                CastRoom castRoom = (CastRoom) parent.getItemAtPosition(position);
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("cast_room_num", castRoom.getCast_room_num());
                    intent.putExtra("blog_id", castRoom.getBlog_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("cast_room_num", castRoom.getCast_room_num());
                    startActivity(intent);
                }

            }
        });
        // The empty-state views are looked up here by id, and the success and error callbacks then
        // use them.
        mEmptyView = view.findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) view.findViewById(R.id.empty_text);
        View spacing = view.findViewById(R.id.spacing);
        // For type 3, the spacing view is hidden.
        if (type == 3) {
            spacing.setVisibility(View.GONE);
        }
        // Unlike NoteFragment, loading starts right after layout, whether or not the page is
        // visible; posting lets the spinner show first.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    /**
     * Types 1 and 2 are the daily and weekly commentary rankings; type 3 the hosts' rankings, by
     * page: hot, service, (commentary), new.
     */
    private void refresh() {
        // For type 3, position must be 0 to 3 to index the array. Example: position 1 requests
        // ranking 4 from API_CMS_RECOMMEND. Any other type is passed through unchanged with
        // API_CMS_BLOG_RECOMMEND.
        new RankOthersModelImpl(this, mTag).getRankList(type == 3 ? new int[]{2, 4, 0, 3}[position] : type,
                type == 3 ? UrlHelper.API_CMS_RECOMMEND : UrlHelper.API_CMS_BLOG_RECOMMEND);
    }

    /**
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    @Override
    public void onGetListSuccess(List<CastRoom> data) {
        // Every load here starts with the spinner on, so each success clears the old rows before
        // the new ones are appended.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setRefreshing(false);
        }
        // An empty result shows the empty text but does not make the empty view visible again once
        // it has been hidden.
        if (data == null || data.size() == 0) {
            mTextEmpty.setVisibility(View.VISIBLE);
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }

        mAdapter.addList(data);
    }

    @Override
    public void onError(Integer errorMsg, String errorInfo, VolleyError error) {
        // The error text replaces the empty hint, and ErrorUtils then reports the failure to the
        // user through the activity.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), errorMsg, errorInfo, error);
    }

}
