/*
 * Lists live rooms for one ranking chosen by the category extra: "2" and "3" pick two ranking
 * lists fetched with getCastRoomList, and any other value, a missing extra included, shows the VIP
 * room list from getVipRoom. onCreate sets the title and header image, wires pull-to-refresh, the
 * adapter and a vertical list, then starts a first load. Each success replaces the adapter's
 * contents; errors stop the spinner and go to ErrorUtils. Tapping a room opens MainActivity with
 * the room number and the VIP flag.
 */
package com.fenbenex.live.activity;

import com.android.volley.VolleyError;
import com.fenbenex.live.model.impl.LiverRankModelImpl;
import com.fenbenex.live.model.listener.OnLiverRankListener;
import com.fenbenex.live.utils.ErrorUtils;
import java.util.List;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.LiverRankAdapter;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;

/**
 * 播主排行榜
 */
public class LiverRankActivity extends BaseActivity implements OnLiverRankListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefresh;
    private LiverRankAdapter mAdapter;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView mTextEmpty1, mTextEmpty2;
    private ImageView mImg, mImgEmpty;
    /**
     * category is kept so every refresh asks for the same list; title is used only for the
     * collapsing toolbar.
     */
    private String category, title;
    /**
     * Decides both which model call refresh makes and the is_vip extra passed when a room is
     * opened.
     */
    private boolean isVip;
    private LiverRankModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNeedTitle(false);
        setContentView(R.layout.activity_liver_rank);
        setTransparentStatusBar(Build.VERSION_CODES.LOLLIPOP);

        category = getIntent().getStringExtra("category");

        if ("2".equals(category)) {
            title = "热门播主榜";
            isVip = false;
            mImg.setImageResource(R.drawable.img_background_hot);
        } else if ("3".equals(category)) {
            title = "新晋播主榜";
            isVip = false;
            mImg.setImageResource(R.drawable.img_background_new);
        } else {
            title = "VIP直播室";
            isVip = true;
            mImg.setImageResource(R.drawable.img_background_vip);
        }

        // mToolbar is the layout's own toolbar found in bindViews; it must be installed as the
        // action bar before getSupportActionBar is called below.
        setSupportActionBar(mToolbar);
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);//设置还没收缩时状态下字体颜色

        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);//设置收缩后Toolbar上字体的颜色
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must exist before the posted first refresh runs, since refresh calls straight into it.
        model = new LiverRankModelImpl(this, mTag);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refresh();
            }
        });
        mRefresh.setColorSchemeResources(R.color.color_refresh);

        mAdapter = new LiverRankAdapter(this);
        mAdapter.setOnRoomClickListener(new LiverRankAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(CastRoom castRoom) {
                Intent intent = new Intent(LiverRankActivity.this, MainActivity.class);
                // The room handed back by the adapter supplies the cast_room_num extra; is_vip
                // copies this screen's mode.
                intent.putExtra("cast_room_num", castRoom.getCast_room_num());
                intent.putExtra("is_vip", isVip);
                startActivity(intent);
            }
        });

        // Scroll listener built with this activity; onDestroy removes it through
        // clearOnScrollListeners.
        mRecyclerView.addOnScrollListener(new PicassoRecyclerViewPauseScrollListener(this));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Posted to the view so the spinner is switched on and the first load starts after
        // onCreate returns, through the same refresh path a pull-down uses.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    /**
     * One request per call; the answer comes back in onGetCastRoomSuccess or onError, and both
     * stop the spinner.
     */
    private void refresh() {
        if (isVip) {
            model.getVipRoom();
        } else {
            model.getCastRoomList(category);
        }
    }

    @Override
    public void onGetCastRoomSuccess(List<CastRoom> list) {
        mRefresh.setRefreshing(false);
        // Clearing before adding makes each load replace the list rather than append to it.
        mAdapter.reset();
        mAdapter.addList(list);
    }

    @Override
    public void onError(Integer code, String msg, VolleyError error) {
        mRefresh.setRefreshing(false);
        ErrorUtils.onError(this, code, msg, error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the list and refresh views, then cancels Picasso requests tagged with this
        // activity.
        mRecyclerView.clearOnScrollListeners();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    /**
     * 查找控件
     */
    public void bindViews() {
        // mToolbar and mEmptyView are inherited fields set here; onCreate depends on the toolbar
        // being found before it installs it.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mImg = (ImageView) findViewById(R.id.img);
        mEmptyView = (View) findViewById(R.id.linear_empty);
        mTextEmpty1 = (TextView) findViewById(R.id.empty_text1);
        mTextEmpty2 = (TextView) findViewById(R.id.empty_text2);
        mImgEmpty = (ImageView) findViewById(R.id.empty_img);
    }

}
