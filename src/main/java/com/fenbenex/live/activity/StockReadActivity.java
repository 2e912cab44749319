/*
 * Lists CastRoom items fetched from UrlHelper.API_CMS_BLOG_RECOMMEND in a pull-to-refresh list and
 * opens the tapped item in ArticleDetailActivity. Every refresh, including the first one started
 * from onCreate, creates a RankOthersModelImpl that loads page 0 and reports back through
 * onGetListSuccess or onError; both stop the spinner and update the empty or error view.
 */
package com.fenbenex.live.activity;

import com.fenbenex.live.model.impl.RankOthersModelImpl;
import com.fenbenex.live.utils.UrlHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.RankOthersAdapter;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.model.listener.OnGetListListener;
import com.fenbenex.live.utils.ErrorUtils;

import java.util.List;

public class StockReadActivity extends BaseActivity implements OnGetListListener<CastRoom> {
    private ListView mList;
    private RankOthersAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_read);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("股市解读");
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        // Rank numbers are hidden for this list.
        mAdapter = new RankOthersAdapter(this, 1);
        mAdapter.setShowRank(false);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The detail screen gets the item's room number and blog id as extras.
                CastRoom item = (CastRoom) parent.getItemAtPosition(position);
                Intent intent = new Intent(StockReadActivity.this, ArticleDetailActivity.class);
                intent.putExtra("cast_room_num", item.getCast_room_num());
                intent.putExtra("blog_id", item.getBlog_id());
                startActivity(intent);
            }
        });
        // Posted so the spinner starts once the layout is ready; setRefreshing(true) does not
        // notify the refresh listener, so onRefresh is called directly to start the first load.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                mRefreshListener.onRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any Picasso requests tagged with this activity when the screen goes away.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Always requests page 0, so a refresh reloads from the start; this activity receives
            // the result as the OnGetListListener.
            new RankOthersModelImpl(StockReadActivity.this, mTag).getRankList(0, UrlHelper.API_CMS_BLOG_RECOMMEND);
        }
    };

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) findViewById(R.id.empty_text);
    }

    // OnGetListListener<CastRoom>
    @Override
    public void onGetListSuccess(List<CastRoom> data) {
        // A running refresh marks a full reload: the old rows are cleared before the new ones are
        // added, otherwise they would be appended.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setRefreshing(false);
        }
        // A null or empty result shows the empty text; any rows hide the whole empty container.
        if (data == null || data.size() == 0) {
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.addList(data);
    }


    @Override
    public void onError(Integer responseId, String url, VolleyError e) {
        // On failure the spinner stops and the empty text switches to the load-error message
        // before ErrorUtils handles the error.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, responseId, url, e);
    }
}
