/*
 * Shows a ranked table of sector indices, where the integer "flag" extra selects industry (0),
 * concept (1) or any other value for region. The table is split into a left and a right
 * RecyclerView fed the same response list, and the two are kept in step vertically. A top and a
 * bottom horizontal scroll view are kept in step sideways. onResume builds an SgReceiver for the
 * flag's command id, registers a listener that refills both adapters, and sends a first request
 * sorted by ZDF descending; onPause undoes that. Tapping one of nine column headers sends a new
 * sort request through sendData and flips that column's own direction, and a row tap in either
 * half opens StockAreaItemListActivity.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenbenex.live.adapter.StockAreaAdapterLeft;
import com.fenbenex.live.adapter.StockAreaAdapterRight;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.sg.SgReceiver;
import com.fenbenex.live.sg.bean.SendData;
import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenbenex.live.views.ObservableHorizontalScrollView;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.FeedInduIndexField;
import com.fenvoria.sc.model.FeedInduIndexSort;
import com.fenvoria.sc.model.Platform;
import com.fenvoria.sc.model.SortType;
import com.fenvoria.sc.model.pb.SgResponserProto;
import com.fenvoria.sc.requester.FeedInduIndexRequester;

/**
 * 行业、概念、地域板块列表
 */
public class StockAreaListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Left half of the table, backed by StockAreaAdapterLeft; its vertical scrolling is copied
     * onto mRecyclerView2 and the other way round.
     */
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private StockAreaAdapterLeft mAdapterLeft;
    private StockAreaAdapterRight mAdapterRight;
    private RecyclerView.LayoutManager mLayoutManager1;
    private RecyclerView.LayoutManager mLayoutManager2;
    /**
     * The top and bottom views copy each other's position with scrollTo; only the top one's
     * listener also shows or hides iv_scroll.
     */
    private ObservableHorizontalScrollView mScrollTop;  //同步滚动控件
    private ObservableHorizontalScrollView mScrollBottom;
    /**
     * When true, touches on list 1 are intercepted and dropped; it is set from list 2's scroll
     * state, so list 1 cannot be dragged while list 2 is still moving. canTouch2 does the same for
     * list 2.
     */
    private boolean canTouch1 = false;  //滚动判断
    private boolean canTouch2 = false;
    /**
     * Made visible in onCreate only for region lists; each one's background switches between
     * asc_sort, desc_sort and no_sort as headers are tapped.
     */
    private ImageView iv_snum, iv_zdf, iv_upnum, iv_df, iv_zf, iv_downnum;  //升降序图标
    private ImageView iv_volumme, iv_value, iv_mkcap;
    /**
     * Shown only while the top header scroll view sits at its left edge.
     */
    private ImageView iv_scroll;  //滚动图标
    private TextView tv_snum, tv_zdf, tv_upnum, tv_df, tv_zf, tv_downnum;  //排序表头
    private TextView tv_volumme, tv_value, tv_mkcap;
    private TextView tv_title;
    /**
     * Both are hidden for industry and concept lists.
     */
    private LinearLayout ll_zf, ll_df;
    /**
     * Read once from the intent, defaulting to 0; it picks the title, header text, icon visibility
     * and command id, and is passed on to the detail screen.
     */
    private int flag;
    private String title;
    /**
     * A new instance is built in every onResume and unregistered in the following onPause.
     */
    private SgReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockarealist);
        // Any value other than 0 or 1, for example 2, takes the region branch everywhere in this
        // class.
        flag = getIntent().getIntExtra("flag", 0);//0为行业板块，1为概念板块，默认0
        // Used only for industry and concept lists; region lists get a fixed title, so a missing
        // extra here matters only for flags 0 and 1.
        title = getIntent().getStringExtra("title");

        // The views used from here on are read straight after setContentView, so they have to be
        // bound by then. The region branch makes all nine sort icons visible; the other branch
        // leaves the icons as the layout sets them.
        if (flag == 0 || flag == 1) {
            mTxtTitle.setText(title);
            ll_zf.setVisibility(View.GONE);
            ll_df.setVisibility(View.GONE);
            tv_zdf.setText("涨跌幅");
        } else {
            mTxtTitle.setText("地域板块列表");
            iv_snum.setVisibility(View.VISIBLE);
            iv_upnum.setVisibility(View.VISIBLE);
            iv_zdf.setVisibility(View.VISIBLE);
            iv_zf.setVisibility(View.VISIBLE);
            iv_downnum.setVisibility(View.VISIBLE);
            iv_df.setVisibility(View.VISIBLE);
            iv_volumme.setVisibility(View.VISIBLE);
            iv_value.setVisibility(View.VISIBLE);
            iv_mkcap.setVisibility(View.VISIBLE);
        }
        if (flag == 0) {
            tv_title.setText("行业名");
        } else if (flag == 1) {
            tv_title.setText("概念名");
        } else {
            tv_title.setText("板块名称");
        }

        mRecyclerView1.setHasFixedSize(true);  //固定大小
        mRecyclerView2.setHasFixedSize(true);

        mLayoutManager1 = new LinearLayoutManager(this);  //线性布局
        mLayoutManager2 = new LinearLayoutManager(this);

        // Both adapters are later given the same response list, so row i on the left and row i on
        // the right belong to the same index.
        mAdapterLeft = new StockAreaAdapterLeft(getApplicationContext(), flag);  //设置适配器
        mAdapterRight = new StockAreaAdapterRight(getApplicationContext(), flag);

        mRecyclerView1.setLayoutManager(mLayoutManager1);  //设置布局管理器
        mRecyclerView1.setAdapter(mAdapterLeft);

        mRecyclerView2.setLayoutManager(mLayoutManager2);
        mRecyclerView2.setAdapter(mAdapterRight);

        // Returning true hands the rest of the gesture to this listener, whose onTouchEvent does
        // nothing, so list 1 ignores the drag. This stops a user from pushing both lists at once
        // while each one copies the other's moves.
        mRecyclerView1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return canTouch1;  //touch事件拦截，控制滚动
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        mRecyclerView2.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return canTouch2;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        //两个竖向列表同步滚动
        mRecyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {  //监听滚动事件
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {  //第一个竖向列表的滚动事件
                // Only movement made while this list is dragged or settling is copied. The other
                // list, moved by scrollBy, stays idle, so its own onScrolled does not send the
                // move back. For example, a 30px drag here calls scrollBy(0, 30) on list 2, whose
                // onScrolled then sees IDLE and stops.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {  //第二个竖向列表随第一个滚动
                    mRecyclerView2.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {  //滑动状态
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state here, whether dragging or settling, blocks touches on list 2
                // until this list comes to rest.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    canTouch2 = true;
                } else {
                    canTouch2 = false;
                }
            }
        });
        mRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The reverse direction of the same rule: list 1 follows list 2 only while list 2
                // itself is scrolling.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView1.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While list 2 is moving, list 1 rejects touches.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    canTouch1 = true;
                } else {
                    canTouch1 = false;
                }
            }
        });

        //表头随大列表滚动
        mScrollTop.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // l is the horizontal offset. At 0 the scroll hint is shown, and at any other
                // offset it is hidden; the visibility checks avoid setting a value that is already
                // set.
                if (l == 0) {
                    if (iv_scroll.getVisibility()!= View.VISIBLE){
                        iv_scroll.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_scroll.getVisibility()!=View.GONE){
                        iv_scroll.setVisibility(View.GONE);
                    }
                }
                // Keeps the lower part showing the same horizontal slice as the header.
                mScrollBottom.scrollTo(l, t);
            }
        });

        mScrollBottom.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // The reverse copy, so a sideways swipe on the lower part also moves the header.
                mScrollTop.scrollTo(l, t);
            }
        });

        // Both halves hand the tapped response to goToItemList, so a tap on either side of a row
        // opens the same item.
        mAdapterLeft.setOnItemClickListener(new StockAreaAdapterLeft.OnItemClickListener() {
            @Override
            public void onItemClick(SgResponserProto.FeedInduIndexResponser currentItem) {
                goToItemList(currentItem);
            }
        });
        mAdapterRight.setOnItemClickListener(new StockAreaAdapterRight.OnItemClickListener() {
            @Override
            public void onItemClick(SgResponserProto.FeedInduIndexResponser currentItem) {
                goToItemList(currentItem);
            }
        });
    }

    /**
     * Looks up every view by id and registers this activity as click handler for the nine sortable
     * header texts; tv_title gets no click handler.
     */
    @Override
    public void bindViews() {
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recycler1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recycler2);
        mScrollTop = (ObservableHorizontalScrollView) findViewById(R.id.scroll1);
        mScrollBottom = (ObservableHorizontalScrollView) findViewById(R.id.scroll2);
        tv_snum = (TextView) findViewById(R.id.tv_snum);
        iv_snum = (ImageView) findViewById(R.id.iv_snum);
        tv_zdf = (TextView) findViewById(R.id.tv_zdf);
        iv_zdf = (ImageView) findViewById(R.id.iv_zdf);
        tv_upnum = (TextView) findViewById(R.id.tv_upnum);
        iv_upnum = (ImageView) findViewById(R.id.iv_upnum);
        tv_zf = (TextView) findViewById(R.id.tv_zf);
        iv_zf = (ImageView) findViewById(R.id.iv_zf);
        tv_downnum = (TextView) findViewById(R.id.tv_downnum);
        iv_downnum = (ImageView) findViewById(R.id.iv_downnum);
        tv_df = (TextView) findViewById(R.id.tv_df);
        iv_df = (ImageView) findViewById(R.id.iv_df);
        tv_volumme = (TextView) findViewById(R.id.tv_volumme);
        iv_volumme = (ImageView) findViewById(R.id.iv_volumme);
        tv_value = (TextView) findViewById(R.id.tv_value);
        iv_value = (ImageView) findViewById(R.id.iv_value);
        tv_mkcap = (TextView) findViewById(R.id.tv_mkcap);
        iv_mkcap = (ImageView) findViewById(R.id.iv_mkcap);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_zf = (LinearLayout) findViewById(R.id.ll_zf);
        ll_df = (LinearLayout) findViewById(R.id.ll_df);
        iv_scroll = (ImageView) findViewById(R.id.iv_scroll);
        // Each of these nine ids has its own case in onClick; a header added here without a case
        // there would do nothing when tapped.
        tv_snum.setOnClickListener(this);
        tv_zdf.setOnClickListener(this);
        tv_upnum.setOnClickListener(this);
        tv_zf.setOnClickListener(this);
        tv_downnum.setOnClickListener(this);
        tv_df.setOnClickListener(this);
        tv_volumme.setOnClickListener(this);
        tv_value.setOnClickListener(this);
        tv_mkcap.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The command id chosen here has to match the one carried by the request sent below, or
        // the listener would not get its response.
        if (flag == 0) {
            receiver = new SgReceiver(StockAreaListActivity.this, CommandId.Rank_IndustryIndex);
        } else if (flag == 1) {
            receiver = new SgReceiver(StockAreaListActivity.this, CommandId.Rank_ConceptIndex);
        } else {
            receiver = new SgReceiver(StockAreaListActivity.this, CommandId.Rank_RegionIndex);
        }
        // Each response replaces the lists of both adapters with the same data, which keeps the
        // left and right rows aligned.
        receiver.register(new SgReceiver.OnSgReceiveListener() {  //注册监听器
            @Override
            public void onSgReceive(SgResponseData data) {
                mAdapterLeft.setmList(data.getFeedResponse());  //更新左侧recyclerview
                mAdapterRight.setmList(data.getFeedResponse());
            }
        });
        // Every resume requests the list again sorted by ZDF descending, whatever sort was picked
        // before the pause. The tag counters are left as they are, so with tag1 still 0 the next
        // tap on tv_zdf asks for ascending order.
        if (flag == 0) {
            sendindustryData(FeedInduIndexField.ZDF, SortType.DESC);
        } else if (flag == 1) {
            sendConceptData(FeedInduIndexField.ZDF, SortType.DESC);
        } else {
            sendData(FeedInduIndexField.ZDF, SortType.DESC);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // receiver is always set here, because onResume, which assigns it, runs before every
        // onPause.
        receiver.unregister();
        // Drops the subscription on the shared client instance; onResume sends a new request to
        // get data again.
        SgQuoteClient.getInstance().unSubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the vertical scroll listeners are removed; the touch listeners, header scroll
        // listeners and click listeners stay attached.
        mRecyclerView1.clearOnScrollListeners();//移除所有滚动监听器
        mRecyclerView2.clearOnScrollListeners();
    }


    /**
     * 数据请求 地域
     */
    private void sendData(FeedInduIndexField feedInduIndexField, SortType sortType) {
        // The header sorts of every list come here; the command id follows the flag, as it has to
        // match the one the receiver in onResume is built with.
        FeedInduIndexRequester feedInduIndexRequester = new FeedInduIndexRequester();
        // With flag 0 this builds the same request as sendindustryData, and with flag 1 the same
        // as sendConceptData.
        feedInduIndexRequester.setCommandId(flag == 0 ? CommandId.Rank_IndustryIndex
                : flag == 1 ? CommandId.Rank_ConceptIndex : CommandId.Rank_RegionIndex);
        feedInduIndexRequester.setPlatForm(Platform.ANDROID);
        // The sort is a single field plus direction pair, attached to the request.
        FeedInduIndexSort feedInduIndexSort = new FeedInduIndexSort();
        feedInduIndexSort.setSortBy(feedInduIndexField);
        feedInduIndexSort.setSortType(sortType);
        feedInduIndexRequester.setSort(feedInduIndexSort);
        // Nothing is returned here; the rows change only when the receiver registered in onResume
        // delivers the response to its listener.
        SgQuoteClient.getInstance().send(new SendData(feedInduIndexRequester));
    }

    /**
     * 数据请求 行业
     */
    private void sendindustryData(FeedInduIndexField feedInduIndexField, SortType sortType) {
        // Called only for the first load of an industry list in onResume; header taps go through
        // sendData.
        FeedInduIndexRequester feedInduIndexRequester = new FeedInduIndexRequester();
        feedInduIndexRequester.setCommandId(CommandId.Rank_IndustryIndex);
        feedInduIndexRequester.setPlatForm(Platform.ANDROID);
        FeedInduIndexSort feedInduIndexSort = new FeedInduIndexSort();
        feedInduIndexSort.setSortBy(feedInduIndexField);
        feedInduIndexSort.setSortType(sortType);
        feedInduIndexRequester.setSort(feedInduIndexSort);
        SgQuoteClient.getInstance().send(new SendData(feedInduIndexRequester));
    }

    /**
     * 数据请求 概念
     */
    private void sendConceptData(FeedInduIndexField feedInduIndexField, SortType sortType) {
        // Called only for the first load of a concept list in onResume; header taps go through
        // sendData.
        FeedInduIndexRequester feedInduIndexRequester = new FeedInduIndexRequester();
        feedInduIndexRequester.setCommandId(CommandId.Rank_ConceptIndex);
        feedInduIndexRequester.setPlatForm(Platform.ANDROID);
        FeedInduIndexSort feedInduIndexSort = new FeedInduIndexSort();
        feedInduIndexSort.setSortBy(feedInduIndexField);
        feedInduIndexSort.setSortType(sortType);
        feedInduIndexRequester.setSort(feedInduIndexSort);
        SgQuoteClient.getInstance().send(new SendData(feedInduIndexRequester));
    }


    private void goToItemList(SgResponserProto.FeedInduIndexResponser currentItem) {
        // The detail screen gets the display name as its title, plus code, industry code and this
        // screen's flag, so it knows which kind of board was opened.
        Intent intent = new Intent(this, StockAreaItemListActivity.class);
        intent.putExtra("title", currentItem.getScName());
        intent.putExtra("code", currentItem.getCode());
        intent.putExtra("flag", flag);
        intent.putExtra("industrycode", currentItem.getIndustryCode());
        startActivity(intent);
    }

    /**
     * One toggle per header: tag for tv_snum, tag1 tv_zdf, tag2 tv_upnum, tag3 tv_zf, tag4
     * tv_downnum, tag5 tv_df, tag6 tv_volumme, tag7 tv_value, tag8 tv_mkcap. A value of 0 means
     * the next tap sorts ascending, and 1 means descending. Tapping another header does not reset
     * them; for example, tap tv_zdf (ascending, tag1 becomes 1), then tv_snum, then tv_zdf again,
     * and it sorts descending.
     */
    private int tag = 0;  //判断升序降序
    private int tag1 = 0;
    private int tag2 = 0;
    private int tag3 = 0;
    private int tag4 = 0;
    private int tag5 = 0;
    private int tag6 = 0;
    private int tag7 = 0;
    private int tag8 = 0;

    /**
     * Every case follows the same steps: set the tapped icon's visibility from flag, flip that
     * column's tag and send the matching sort, then set the other eight icons to no_sort so that
     * only one arrow is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_snum:
                // For industry and concept lists the icon is hidden, but its background is still
                // changed and the sort request still sent, so sorting works without a visible
                // arrow.
                if (flag == 0 || flag == 1) {
                    iv_snum.setVisibility(View.GONE);
                } else {
                    iv_snum.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // Sorts by STOCKNUM. The first tap finds tag at 0, sends ASC and sets it to 1; the
                // second sends DESC and sets it back to 0.
                if (tag == 0) {
                    iv_snum.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.STOCKNUM, SortType.ASC);
                    tag = 1;
                } else {
                    iv_snum.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.STOCKNUM, SortType.DESC);
                    tag = 0;
                }
                // The other eight icons are set to no_sort; the tapped icon keeps the arrow just
                // given to it.
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_zdf:
                if (flag == 0 || flag == 1) {
                    iv_zdf.setVisibility(View.GONE);
                } else {
                    iv_zdf.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // The first load already asked for ZDF descending, so the first tap here, with
                // tag1 at 0, switches to ascending.
                if (tag1 == 0) {
                    iv_zdf.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.ZDF, SortType.ASC);
                    tag1 = 1;
                } else {
                    iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.ZDF, SortType.DESC);
                    tag1 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_upnum:
                if (flag == 0 || flag == 1) {
                    iv_upnum.setVisibility(View.GONE);
                } else {
                    iv_upnum.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // Sorts by UPNUM, alternating through tag2.
                if (tag2 == 0) {
                    iv_upnum.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.UPNUM, SortType.ASC);
                    tag2 = 1;
                } else {
                    iv_upnum.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.UPNUM, SortType.DESC);
                    tag2 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_zf:
                if (flag == 0 || flag == 1) {
                    iv_zf.setVisibility(View.GONE);
                } else {
                    iv_zf.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // This header sorts by UPZDFAVGA, alternating through tag3.
                if (tag3 == 0) {
                    iv_zf.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.UPZDFAVGA, SortType.ASC);
                    tag3 = 1;
                } else {
                    iv_zf.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.UPZDFAVGA, SortType.DESC);
                    tag3 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_downnum:
                if (flag == 0 || flag == 1) {
                    iv_downnum.setVisibility(View.GONE);
                } else {
                    iv_downnum.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // Sorts by DOWNNUM, alternating through tag4.
                if (tag4 == 0) {
                    iv_downnum.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.DOWNNUM, SortType.ASC);
                    tag4 = 1;
                } else {
                    iv_downnum.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.DOWNNUM, SortType.DESC);
                    tag4 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_df:
                if (flag == 0 || flag == 1) {
                    iv_df.setVisibility(View.GONE);
                } else {
                    iv_df.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // This header sorts by DOWNZDFAVGA, alternating through tag5.
                if (tag5 == 0) {
                    iv_df.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.DOWNZDFAVGA, SortType.ASC);
                    tag5 = 1;
                } else {
                    iv_df.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.DOWNZDFAVGA, SortType.DESC);
                    tag5 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_volumme:
                if (flag == 0 || flag == 1) {
                    iv_volumme.setVisibility(View.GONE);
                } else {
                    iv_volumme.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // Sorts by VOLUME, alternating through tag6.
                if (tag6 == 0) {
                    iv_volumme.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.VOLUME, SortType.ASC);
                    tag6 = 1;
                } else {
                    iv_volumme.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.VOLUME, SortType.DESC);
                    tag6 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_value:
                if (flag == 0 || flag == 1) {
                    iv_value.setVisibility(View.GONE);
                } else {
                    iv_value.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // Sorts by VALUE, alternating through tag7.
                if (tag7 == 0) {
                    iv_value.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.VALUE, SortType.ASC);
                    tag7 = 1;
                } else {
                    iv_value.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.VALUE, SortType.DESC);
                    tag7 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_mkcap.setBackgroundResource(R.drawable.no_sort);
                break;
            case R.id.tv_mkcap:
                if (flag == 0 || flag == 1) {
                    iv_mkcap.setVisibility(View.GONE);
                } else {
                    iv_mkcap.setVisibility(View.VISIBLE);
                }//行业、概念板块不显示排序箭头
                // Sorts by MKCAP, alternating through tag8.
                if (tag8 == 0) {
                    iv_mkcap.setBackgroundResource(R.drawable.asc_sort);
                    sendData(FeedInduIndexField.MKCAP, SortType.ASC);
                    tag8 = 1;
                } else {
                    iv_mkcap.setBackgroundResource(R.drawable.desc_sort);
                    sendData(FeedInduIndexField.MKCAP, SortType.DESC);
                    tag8 = 0;
                }
                iv_snum.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_downnum.setBackgroundResource(R.drawable.no_sort);
                iv_upnum.setBackgroundResource(R.drawable.no_sort);
                iv_df.setBackgroundResource(R.drawable.no_sort);
                iv_volumme.setBackgroundResource(R.drawable.no_sort);
                iv_value.setBackgroundResource(R.drawable.no_sort);
                break;
        }
    }
}
