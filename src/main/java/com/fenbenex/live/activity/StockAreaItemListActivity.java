/*
 * Shows a ranked table of stocks for one group, chosen by the launching intent's "flag" extra, and
 * fetches its rows from the quote service. The table has two halves: a left RecyclerView and a
 * right RecyclerView that scroll together vertically, and a header and body on the right that
 * scroll together horizontally. onCreate reads the extras and links the scrolling. onResume
 * creates an SgReceiver for the command that matches flag, registers it, and sends a request
 * sorted descending by PXCHGRATIO; onPause unregisters it and calls unSubscribe. Each reply
 * replaces the list in both adapters. Tapping a header re-sends the request sorted by that column,
 * and tapping a row opens StockDetailActivity.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenbenex.live.adapter.StockAreaItemAdapterLeft;
import com.fenbenex.live.adapter.StockAreaItemAdapterRight;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.sg.SgReceiver;
import com.fenbenex.live.sg.bean.SendData;
import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenbenex.live.views.ObservableHorizontalScrollView;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.Platform;
import com.fenvoria.sc.model.QuoteSnapField;
import com.fenvoria.sc.model.QuoteSnapSort;
import com.fenvoria.sc.model.QuoteSnapType;
import com.fenvoria.sc.model.SortType;
import com.fenvoria.sc.model.pb.SgResponserProto;
import com.fenvoria.sc.requester.QuoteSnapRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the ten sortable header TextViews. Each click on a header sends a
 * fresh ranking request, and the reply arrives asynchronously through the receiver that onResume
 * registers.
 */
public class StockAreaItemListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The left half of the table. It holds the same rows as the right half, and its vertical
     * scrolling is mirrored to mRecyclerView2 by the scroll listeners set up in onCreate.
     */
    private RecyclerView mRecyclerView1;
    private RecyclerView.LayoutManager mLayoutManager1;
    private StockAreaItemAdapterLeft mAdapterLeft;
    /**
     * The right half of the table. Its adapter is given the same response list as the left
     * adapter, so row N on each side describes the same stock.
     */
    private RecyclerView                    mRecyclerView2;
    private RecyclerView.LayoutManager      mLayoutManager2;
    private StockAreaItemAdapterRight       mAdapterRight;

    /**
     * These two views are kept at the same horizontal offset: each one's listener calls scrollTo
     * on the other. The top view's listener also shows or hides iv_scroll depending on whether the
     * offset is zero.
     */
    private ObservableHorizontalScrollView mScrollTop;
    private ObservableHorizontalScrollView mScrollBottom;

    /**
     * Sortable column headers. Each is paired with the ImageView of the same suffix on the next
     * line and with one tag field; bindViews registers this activity as the click listener for all
     * ten.
     */
    private TextView tv_price, tv_chengjiaonum, tv_chengjiaoe, tv_huanshoulv, tv_zdf, tv_zde, tv_fivezf, tv_zf, tv_liangbi, tv_shiyinlv;

    /**
     * Sort arrows, one per header, set to asc_sort, desc_sort or no_sort by onClick. iv_scroll is
     * not a sort arrow; it is visible only while the top header strip sits at horizontal offset 0.
     */
    private ImageView iv_price, iv_chengjiaonum, iv_chengjiaoe, iv_huanshoulv, iv_zdf, iv_zde, iv_fivezf, iv_zf, iv_liangbi, iv_shiyinlv, iv_scroll;

    /**
     * One toggle per header: tag for price, tag1 for zdf, tag2 for zde, tag3 for fivezf, tag4 for
     * chengjiaonum, tag5 for chengjiaoe, tag6 for huanshoulv, tag7 for zf, tag8 for liangbi and
     * tag9 for shiyinlv. A value of 0 means the next click sorts ascending, and 1 means it sorts
     * descending. Clicking another header does not reset a toggle. For example, tap price (ASC,
     * tag becomes 1), then tap zdf, then tap price again: that last tap sends DESC.
     */
    private int tag = 0, tag1 = 0, tag2 = 0, tag3 = 0, tag4 = 0, tag5 = 0, tag6 = 0, tag7 = 0, tag8 = 0, tag9 = 0;


    /**
     * Each flag is true while the other list is scrolling. The item touch listener returns it from
     * onInterceptTouchEvent, so while the other list moves, this list captures the gesture into an
     * empty onTouchEvent. Its rows get no taps, and it cannot start a scroll of its own while
     * scrollBy is driving it.
     */
    private boolean canTouch1;
    private boolean canTouch2;

    /**
     * Replaced with a new instance on every onResume and unregistered in onPause. Its command id
     * is chosen from flag.
     */
    private SgReceiver receiver;
    private String title;
    private String regicode;
    /**
     * The "industrycode" extra is read only by the flag 0 requests. The "code" extra (regicode) is
     * sent as the section code when flag is 1 and as the region code when flag is 2.
     */
    private String industrycode;
    /**
     * Read once in onCreate, with 0 as the default when the extra is missing. It decides which
     * send method every request uses, which command the receiver listens for, whether kcb is
     * shown, and it is also passed to the right adapter.
     */
    private int flag;// 0----行业  1----概念  2----地域  3----沪市科创板

    /**
     * The view R.id.linear_kcb. It is hidden only when flag is 3.
     */
    private View kcb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields used below are the ones bindViews assigns, so they must already be set
        // when this code reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockareaitemlist);
        title = getIntent().getStringExtra("title");
        regicode = getIntent().getStringExtra("code");
        industrycode = getIntent().getStringExtra("industrycode");
        flag = getIntent().getIntExtra("flag", 0);
        // Tells each RecyclerView that changes to adapter contents do not change its own size, so
        // item updates do not force the view to re-measure itself.
        mRecyclerView1.setHasFixedSize(true);
        mRecyclerView2.setHasFixedSize(true);

        // Each RecyclerView needs its own LayoutManager, because one LayoutManager instance cannot
        // be attached to two RecyclerViews at once.
        mLayoutManager1 = new LinearLayoutManager(this);
        mLayoutManager2 = new LinearLayoutManager(this);

        mAdapterLeft = new StockAreaItemAdapterLeft(getApplicationContext());
        mAdapterRight = new StockAreaItemAdapterRight(getApplicationContext());

        // Only the right adapter receives flag; the left adapter is built without it.
        mAdapterRight.setFlag(flag);

        mRecyclerView1.setLayoutManager(mLayoutManager1);
        mRecyclerView1.setAdapter(mAdapterLeft);

        mRecyclerView2.setLayoutManager(mLayoutManager2);
        mRecyclerView2.setAdapter(mAdapterRight);

        // mTxtTitle is not declared in this class. It shows the "title" extra as passed by the
        // launching intent.
        mTxtTitle.setText(title);

        // flag 3 is the only case that hides kcb. For every other flag it keeps the visibility
        // given by the layout.
        if (flag == 3) {
            kcb.setVisibility(View.GONE);
        }

        mRecyclerView1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // canTouch1 is true only while mRecyclerView2 is not idle (see the scroll listener
                // on mRecyclerView2). At those times this list swallows touches instead of
                // handling them.
                return canTouch1;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        mRecyclerView2.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // canTouch2 is true only while mRecyclerView1 is not idle (see the scroll listener
                // on mRecyclerView1). At those times this list swallows touches instead of
                // handling them.
                return canTouch2;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Copies each vertical movement of the left list onto the right list, and records when the
        // left list starts or stops moving.
        mRecyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled is also called for scrolls made with scrollBy, but scrollBy leaves
                // the target's state IDLE. This check therefore lets only the list the user is
                // dragging or flinging forward its movement, which stops the two lists from
                // echoing deltas back and forth. Example: dragging the left list down 12 px calls
                // mRecyclerView2.scrollBy(0, 12); the right list's onScrolled then sees IDLE and
                // does nothing more.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView2.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the left list is dragging or settling, the right list intercepts touches.
                // The flag is cleared only when the left list returns to IDLE.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    canTouch2 = true;
                } else {
                    canTouch2 = false;
                }
            }
        });

        // Mirror of the left list's listener: copies movement from the right list onto the left
        // list and sets canTouch1.
        mRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Same echo guard as on the left list: a scrollBy coming from the left list leaves
                // this list IDLE, so the movement is not passed back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView1.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canTouch1 stays true for the whole drag or fling of the right list and goes
                // false again only at IDLE.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    canTouch1 = true;
                } else {
                    canTouch1 = false;
                }
            }
        });

        // The visibility checks call setVisibility only when the state actually changes, so
        // repeated scroll callbacks at the same side of zero do nothing.
        mScrollTop.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (l == 0) {
                    if (iv_scroll.getVisibility() != View.VISIBLE) {
                        iv_scroll.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_scroll.getVisibility() != View.GONE) {
                        iv_scroll.setVisibility(View.GONE);
                    }
                }
                // After this call the bottom view's listener scrolls the top view to the same l
                // and t. That is the position the top view already has, so the echo leaves it in
                // place.
                mScrollBottom.scrollTo(l, t);
            }
        });
        mScrollBottom.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Passes horizontal scrolling of the table body up to the header strip, so each
                // header stays above its column.
                mScrollTop.scrollTo(l, t);
            }
        });
        // Opens the detail screen for the tapped row of the left half, passing along every row of
        // the current list so the detail screen can step through them.
        mAdapterLeft.setOnItemClickListener(new StockAreaItemAdapterLeft.OnItemClickListener() {
            @Override
            public void onItemClick(List<SgResponserProto.QuoteSnapResponser> mList, int position) {
                Intent intent = new Intent(StockAreaItemListActivity.this, StockDetailActivity.class);
                List<String> list = new ArrayList<String>();
                for (SgResponserProto.QuoteSnapResponser quoteSnapResponser : mList) {
                    // Each entry has the form market type and stock code joined with no separator,
                    // then ",0,", then the stock name. For example, market type M, code C and name
                    // N give "MC,0,N".
                    String str = quoteSnapResponser.getMarketType() + quoteSnapResponser.getStockCode() + "," + "0" + "," + quoteSnapResponser.getStockName();
                    list.add(str);
                }
                // The cast holds because list was created as an ArrayList just above.
                intent.putStringArrayListExtra("data", (ArrayList<String>) list);
                // position indexes into the "data" list, so the detail screen starts on the tapped
                // row.
                intent.putExtra("currentIndex", position);
                startActivity(intent);
            }
        });
        // Same as the left half's handler: builds the same "data" entries and passes the same
        // "currentIndex".
        mAdapterRight.setOnItemClickListener(new StockAreaItemAdapterRight.OnItemClickListener() {
            @Override
            public void onItemClick(List<SgResponserProto.QuoteSnapResponser> mList, int position) {
                Intent intent = new Intent(StockAreaItemListActivity.this, StockDetailActivity.class);
                List<String> list = new ArrayList<String>();
                for (SgResponserProto.QuoteSnapResponser quoteSnapResponser : mList) {
                    String str = quoteSnapResponser.getMarketType() + quoteSnapResponser.getStockCode() + "," + "0" + "," + quoteSnapResponser.getStockName();
                    list.add(str);
                }
                intent.putStringArrayListExtra("data", (ArrayList<String>) list);
                intent.putExtra("currentIndex", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void bindViews() {

        // Looks up the views this activity uses. Ten of the header TextViews get this activity as
        // their click listener; the arrow ImageViews are not made clickable here.
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recycler1);

        mRecyclerView2 = (RecyclerView) findViewById(R.id.recycler2);

        mScrollTop = (ObservableHorizontalScrollView) findViewById(R.id.scroll1);

        mScrollBottom = (ObservableHorizontalScrollView) findViewById(R.id.scroll2);

        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_price = (ImageView) findViewById(R.id.iv_price);
        tv_zdf = (TextView) findViewById(R.id.tv_zdf);
        iv_zdf = (ImageView) findViewById(R.id.iv_zdf);
        tv_zde = (TextView) findViewById(R.id.tv_zde);
        iv_zde = (ImageView) findViewById(R.id.iv_zde);
        tv_fivezf = (TextView) findViewById(R.id.tv_fivezf);
        iv_fivezf = (ImageView) findViewById(R.id.iv_fivezf);
        tv_chengjiaonum = (TextView) findViewById(R.id.tv_chengjiaonum);
        iv_chengjiaonum = (ImageView) findViewById(R.id.iv_chengjiaonum);
        tv_chengjiaoe = (TextView) findViewById(R.id.tv_chengjiaoe);
        iv_chengjiaoe = (ImageView) findViewById(R.id.iv_chengjiaoe);
        tv_huanshoulv = (TextView) findViewById(R.id.tv_huanshoulv);
        iv_huanshoulv = (ImageView) findViewById(R.id.iv_huanshoulv);
        tv_zf = (TextView) findViewById(R.id.tv_zf);
        iv_zf = (ImageView) findViewById(R.id.iv_zf);
        tv_liangbi = (TextView) findViewById(R.id.tv_liangbi);
        iv_liangbi = (ImageView) findViewById(R.id.iv_liangbi);
        tv_shiyinlv = (TextView) findViewById(R.id.tv_shiyinlv);
        iv_shiyinlv = (ImageView) findViewById(R.id.iv_shiyinlv);

        // iv_scroll and kcb are looked up here but are changed only in onCreate and in the top
        // scroll listener.
        iv_scroll = (ImageView) findViewById(R.id.iv_scroll);

        kcb = findViewById(R.id.linear_kcb);

        // Every header routes to onClick, which tells them apart by view id.
        tv_price.setOnClickListener(this);
        tv_zdf.setOnClickListener(this);
        tv_zde.setOnClickListener(this);
        tv_fivezf.setOnClickListener(this);
        tv_chengjiaonum.setOnClickListener(this);
        tv_chengjiaoe.setOnClickListener(this);
        tv_huanshoulv.setOnClickListener(this);
        tv_zf.setOnClickListener(this);
        tv_liangbi.setOnClickListener(this);
        tv_shiyinlv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // A new receiver is created on each resume with the command that matches the request sent
        // further down: Rank_Industry, Rank_Concept, Rank_Region or Rank for flags 0 to 3.
        super.onResume();
        if (flag == 0) {
            receiver = new SgReceiver(this, CommandId.Rank_Industry);
        } else if (flag == 1) {
            receiver = new SgReceiver(this, CommandId.Rank_Concept);
        } else if (flag == 2) {
            receiver = new SgReceiver(this, CommandId.Rank_Region);
        } else if (flag == 3) {
            receiver = new SgReceiver(this, CommandId.Rank);
        }

        // The receiver is registered before the request below is sent, so a listener is already in
        // place when the reply arrives.
        receiver.register(new SgReceiver.OnSgReceiveListener() {
            @Override
            public void onSgReceive(SgResponseData sgResponseData) {
                sgResponseData.getResponse();
                // Both adapters are handed the same response, so the two halves stay row-aligned;
                // every reply replaces the whole list.
                mAdapterLeft.setmList(sgResponseData.getResponse());
                mAdapterRight.setmList(sgResponseData.getResponse());
            }
        });

        // The first request on every resume sorts by PXCHGRATIO descending. It does not touch the
        // tag fields or the arrow images, so tag1 is still 0 and the first tap on tv_zdf asks for
        // ascending order.
        if (flag == 0) {
            sendindustryData(QuoteSnapField.PXCHGRATIO, SortType.DESC, industrycode);
        } else if (flag == 1) {
            sendConceptData(QuoteSnapField.PXCHGRATIO, SortType.DESC, regicode);
        } else if (flag == 2) {
            sendData(QuoteSnapField.PXCHGRATIO, SortType.DESC, regicode);
        } else if (flag == 3) {
            sendKCBData(QuoteSnapField.PXCHGRATIO, SortType.DESC);
        }

    }

    /**
     * 地域最新行情
     */
    private void sendData(QuoteSnapField field, SortType type, String code) {
        // Builds a Rank_Region request for the given region code. skip 0 and take 50 ask for the
        // first page of at most 50 rows, sorted by field in the direction given by type. Sending
        // goes through the SgQuoteClient singleton, and the rows come back through the receiver,
        // not as a return value.
        QuoteSnapRequester quoteSnapRequester = new QuoteSnapRequester();
        quoteSnapRequester.setCommandId(CommandId.Rank_Region);
        quoteSnapRequester.setPlatForm(Platform.ANDROID);
        quoteSnapRequester.setRegionCode(code);
        quoteSnapRequester.setSkip(0);
        quoteSnapRequester.setTake(50);
        quoteSnapRequester.setSort(new QuoteSnapSort(field, type));
        SendData sendData = new SendData(quoteSnapRequester);
        SgQuoteClient.getInstance().send(sendData);
    }

    /**
     * 行业最新行情
     */
    private void sendindustryData(QuoteSnapField field, SortType type, String code) {
        // Same request shape as sendData, but with command Rank_Industry and the code set as the
        // industry code. flag 0 calls it with industrycode.
        QuoteSnapRequester quoteSnapRequester = new QuoteSnapRequester();
        quoteSnapRequester.setCommandId(CommandId.Rank_Industry);
        quoteSnapRequester.setPlatForm(Platform.ANDROID);
        quoteSnapRequester.setIndustryCode(code);
        quoteSnapRequester.setSkip(0);
        quoteSnapRequester.setTake(50);
        quoteSnapRequester.setSort(new QuoteSnapSort(field, type));
        SendData sendData = new SendData(quoteSnapRequester);
        SgQuoteClient.getInstance().send(sendData);
    }

    /**
     * 概念最新行情
     */
    private void sendConceptData(QuoteSnapField field, SortType type, String code) {
        // Same request shape, but with command Rank_Concept and the code set as the section code.
        // flag 1 calls it with regicode.
        QuoteSnapRequester quoteSnapRequester = new QuoteSnapRequester();
        quoteSnapRequester.setCommandId(CommandId.Rank_Concept);
        quoteSnapRequester.setPlatForm(Platform.ANDROID);
        quoteSnapRequester.setSectionCode(code);
        quoteSnapRequester.setSkip(0);
        quoteSnapRequester.setTake(50);
        quoteSnapRequester.setSort(new QuoteSnapSort(field, type));
        SendData sendData = new SendData(quoteSnapRequester);
        SgQuoteClient.getInstance().send(sendData);
    }

    /**
     * 获取沪市科创板股票 最新行情
     */

    private void sendKCBData(QuoteSnapField field, SortType type) {
        // Unlike the other three send methods, this one takes no code: it selects rows by
        // QuoteSnapType.shkc under command Rank, which matches the receiver that flag 3 creates.
        QuoteSnapRequester quoteSnapRequester = new QuoteSnapRequester();
        quoteSnapRequester.setCommandId(CommandId.Rank);
        quoteSnapRequester.setPlatForm(Platform.ANDROID);
        quoteSnapRequester.setType(QuoteSnapType.shkc);
        quoteSnapRequester.setSkip(0);
        quoteSnapRequester.setTake(50);
        quoteSnapRequester.setSort(new QuoteSnapSort(field, type));
        SendData sendData = new SendData(quoteSnapRequester);
        SgQuoteClient.getInstance().send(sendData);
    }

    @Override
    protected void onPause() {
        // Each resume registers a new receiver, and each pause unregisters it and calls
        // unSubscribe on the shared client, so each resume/pause cycle both opens and closes its
        // own registration.
        super.onPause();
        //取消注册
        receiver.unregister();
        SgQuoteClient.getInstance().unSubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the two vertical scroll listeners added in onCreate. The item touch listeners
        // and the horizontal scroll listeners are not removed here.
        mRecyclerView1.clearOnScrollListeners();
        mRecyclerView2.clearOnScrollListeners();
    }


    /**
     * Every case follows the same steps: read the header's own tag, set its arrow and send the
     * matching request through the send method for the current flag, flip the tag, then set the
     * other nine arrows to no_sort. Afterwards only the tapped header shows a direction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sorts by LASTPX. Trace: on the first tap tag is 0, so the arrow becomes asc_sort, an
            // ASC request is sent and tag becomes 1; on the second tap the arrow becomes
            // desc_sort, DESC is sent and tag returns to 0.
            case R.id.tv_price:
                if (flag == 0) {
                    if (tag == 0) {
                        iv_price.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.LASTPX, SortType.ASC, industrycode);
                        tag = 1;
                    } else {
                        iv_price.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.LASTPX, SortType.DESC, industrycode);
                        tag = 0;
                    }
                } else if (flag == 1) {
                    if (tag == 0) {
                        iv_price.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.LASTPX, SortType.ASC, regicode);
                        tag = 1;
                    } else {
                        iv_price.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.LASTPX, SortType.DESC, regicode);
                        tag = 0;
                    }
                } else if (flag == 2) {
                    if (tag == 0) {
                        iv_price.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.LASTPX, SortType.ASC, regicode);
                        tag = 1;
                    } else {
                        iv_price.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.LASTPX, SortType.DESC, regicode);
                        tag = 0;
                    }
                } else if (flag == 3) {
                    if (tag == 0) {
                        iv_price.setBackgroundResource(R.drawable.asc_sort);
                        sendKCBData(QuoteSnapField.LASTPX, SortType.ASC);
                        tag = 1;
                    } else {
                        iv_price.setBackgroundResource(R.drawable.desc_sort);
                        sendKCBData(QuoteSnapField.LASTPX, SortType.DESC);
                        tag = 0;
                    }
                }

                // Clears the arrows of the other nine headers. Their tag values are left as they
                // were.
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by PXCHGRATIO, the same field as the request onResume sends in descending
            // order. Because tag1 starts at 0, the first tap here asks for ascending order.
            case R.id.tv_zdf:
                if (flag == 0) {
                    if (tag1 == 0) {
                        iv_zdf.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.PXCHGRATIO, SortType.ASC, industrycode);
                        tag1 = 1;
                    } else {
                        iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.PXCHGRATIO, SortType.DESC, industrycode);
                        tag1 = 0;
                    }
                } else if (flag == 1) {
                    if (tag1 == 0) {
                        iv_zdf.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.PXCHGRATIO, SortType.ASC, regicode);
                        tag1 = 1;
                    } else {
                        iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.PXCHGRATIO, SortType.DESC, regicode);
                        tag1 = 0;
                    }
                } else if (flag == 2) {
                    if (tag1 == 0) {
                        iv_zdf.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.PXCHGRATIO, SortType.ASC, regicode);
                        tag1 = 1;
                    } else {
                        iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.PXCHGRATIO, SortType.DESC, regicode);
                        tag1 = 0;
                    }
                } else if (flag == 3) {
                    // The shkc branch reads and writes tag1, this header's own toggle.
                    if (tag1 == 0) {
                        iv_zdf.setBackgroundResource(R.drawable.asc_sort);
                        sendKCBData(QuoteSnapField.PXCHGRATIO, SortType.ASC);
                        tag1 = 1;
                    } else {
                        iv_zdf.setBackgroundResource(R.drawable.desc_sort);
                        sendKCBData(QuoteSnapField.PXCHGRATIO, SortType.DESC);
                        tag1 = 0;
                    }
                }

                // Clears every arrow except iv_zdf.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by PXCHG and alternates through tag2, using the same four-way dispatch on flag
            // as the price header.
            case R.id.tv_zde:
                if (flag == 0) {
                    if (tag2 == 0) {
                        iv_zde.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.PXCHG, SortType.ASC, industrycode);
                        tag2 = 1;
                    } else {
                        iv_zde.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.PXCHG, SortType.DESC, industrycode);
                        tag2 = 0;
                    }
                } else if (flag == 1) {
                    if (tag2 == 0) {
                        iv_zde.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.PXCHG, SortType.ASC, regicode);
                        tag2 = 1;
                    } else {
                        iv_zde.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.PXCHG, SortType.DESC, regicode);
                        tag2 = 0;
                    }
                } else if (flag == 2) {
                    if (tag2 == 0) {
                        iv_zde.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.PXCHG, SortType.ASC, regicode);
                        tag2 = 1;
                    } else {
                        iv_zde.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.PXCHG, SortType.DESC, regicode);
                        tag2 = 0;
                    }
                } else if (flag == 3) {
                    if (tag2 == 0) {
                        iv_zde.setBackgroundResource(R.drawable.asc_sort);
                        sendKCBData(QuoteSnapField.PXCHG, SortType.ASC);
                        tag2 = 1;
                    } else {
                        iv_zde.setBackgroundResource(R.drawable.desc_sort);
                        sendKCBData(QuoteSnapField.PXCHG, SortType.DESC);
                        tag2 = 0;
                    }
                }

                // Clears every arrow except iv_zde.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by PXCHGRATIOIN5MIN and alternates through tag3.
            case R.id.tv_fivezf:
                if (flag == 0) {
                    if (tag3 == 0) {
                        iv_fivezf.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.ASC, industrycode);
                        tag3 = 1;
                    } else {
                        iv_fivezf.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.DESC, industrycode);
                        tag3 = 0;
                    }
                } else if (flag == 1) {
                    if (tag3 == 0) {
                        iv_fivezf.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.ASC, regicode);
                        tag3 = 1;
                    } else {
                        iv_fivezf.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.DESC, regicode);
                        tag3 = 0;
                    }
                } else if (flag == 2) {
                    if (tag3 == 0) {
                        iv_fivezf.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.ASC, regicode);
                        tag3 = 1;
                    } else {
                        iv_fivezf.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.DESC, regicode);
                        tag3 = 0;
                    }
                } else if (flag == 3) {
                    if (tag3 == 0) {
                        iv_fivezf.setBackgroundResource(R.drawable.asc_sort);
                        sendKCBData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.ASC);
                        tag3 = 1;
                    } else {
                        iv_fivezf.setBackgroundResource(R.drawable.desc_sort);
                        sendKCBData(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.DESC);
                        tag3 = 0;
                    }
                }

                // Clears every arrow except iv_fivezf.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by VOLUME and alternates through tag4.
            case R.id.tv_chengjiaonum:
                if (flag == 0) {
                    if (tag4 == 0) {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.VOLUME, SortType.ASC, industrycode);
                        tag4 = 1;
                    } else {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.VOLUME, SortType.DESC, industrycode);
                        tag4 = 0;
                    }
                } else if (flag == 1) {
                    if (tag4 == 0) {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.VOLUME, SortType.ASC, regicode);
                        tag4 = 1;
                    } else {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.VOLUME, SortType.DESC, regicode);
                        tag4 = 0;
                    }
                } else if (flag == 2) {
                    if (tag4 == 0) {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.VOLUME, SortType.ASC, regicode);
                        tag4 = 1;
                    } else {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.VOLUME, SortType.DESC, regicode);
                        tag4 = 0;
                    }
                } else if (flag == 3) {
                    if (tag4 == 0) {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.asc_sort);
                        sendKCBData(QuoteSnapField.VOLUME, SortType.ASC);
                        tag4 = 1;
                    } else {
                        iv_chengjiaonum.setBackgroundResource(R.drawable.desc_sort);
                        sendKCBData(QuoteSnapField.VOLUME, SortType.DESC);
                        tag4 = 0;
                    }
                }

                // Clears every arrow except iv_chengjiaonum.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by VALUE and alternates through tag5.
            case R.id.tv_chengjiaoe:
                if (flag == 0) {
                    if (tag5 == 0) {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.VALUE, SortType.ASC, industrycode);
                        tag5 = 1;
                    } else {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.VALUE, SortType.DESC, industrycode);
                        tag5 = 0;
                    }
                } else if (flag == 1) {
                    if (tag5 == 0) {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.VALUE, SortType.ASC, regicode);
                        tag5 = 1;
                    } else {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.VALUE, SortType.DESC, regicode);
                        tag5 = 0;
                    }
                } else if (flag == 2) {
                    if (tag5 == 0) {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.VALUE, SortType.ASC, regicode);
                        tag5 = 1;
                    } else {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.VALUE, SortType.DESC, regicode);
                        tag5 = 0;
                    }
                } else if (flag == 3) {
                    if (tag5 == 0) {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.asc_sort);
                        sendKCBData(QuoteSnapField.VALUE, SortType.ASC);
                        tag5 = 1;
                    } else {
                        iv_chengjiaoe.setBackgroundResource(R.drawable.desc_sort);
                        sendKCBData(QuoteSnapField.VALUE, SortType.DESC);
                        tag5 = 0;
                    }
                }

                // Clears every arrow except iv_chengjiaoe.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by TURNOVER and alternates through tag6. flag 0 sends an industry request and
            // flag 1 a concept request.
            case R.id.tv_huanshoulv:
                if (flag == 0) {
                    if (tag6 == 0) {
                        iv_huanshoulv.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.TURNOVER, SortType.ASC, industrycode);
                        tag6 = 1;
                    } else {
                        iv_huanshoulv.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.TURNOVER, SortType.DESC, industrycode);
                        tag6 = 0;
                    }
                } else if (flag == 1) {
                    if (tag6 == 0) {
                        iv_huanshoulv.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.TURNOVER, SortType.ASC, regicode);
                        tag6 = 1;
                    } else {
                        iv_huanshoulv.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.TURNOVER, SortType.DESC, regicode);
                        tag6 = 0;
                    }
                } else {
                    if (tag6 == 0) {
                        iv_huanshoulv.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.TURNOVER, SortType.ASC, regicode);
                        tag6 = 1;
                    } else {
                        iv_huanshoulv.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.TURNOVER, SortType.DESC, regicode);
                        tag6 = 0;
                    }
                }

                // Clears every arrow except iv_huanshoulv.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by PXAMPLITUDE and alternates through tag7. flag 0 sends an industry request
            // and flag 1 a concept request.
            case R.id.tv_zf:
                if (flag == 0) {
                    if (tag7 == 0) {
                        iv_zf.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.PXAMPLITUDE, SortType.ASC, industrycode);
                        tag7 = 1;
                    } else {
                        iv_zf.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.PXAMPLITUDE, SortType.DESC, industrycode);
                        tag7 = 0;
                    }
                } else if (flag == 1) {
                    if (tag7 == 0) {
                        iv_zf.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.PXAMPLITUDE, SortType.ASC, regicode);
                        tag7 = 1;
                    } else {
                        iv_zf.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.PXAMPLITUDE, SortType.DESC, regicode);
                        tag7 = 0;
                    }
                } else {
                    if (tag7 == 0) {
                        iv_zf.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.PXAMPLITUDE, SortType.ASC, regicode);
                        tag7 = 1;
                    } else {
                        iv_zf.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.PXAMPLITUDE, SortType.DESC, regicode);
                        tag7 = 0;
                    }
                }

                // Clears every arrow except iv_zf.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by LIANGBI and alternates through tag8. flag 0 sends an industry request and
            // flag 1 a concept request.
            case R.id.tv_liangbi:
                if (flag == 0) {
                    if (tag8 == 0) {
                        iv_liangbi.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.LIANGBI, SortType.ASC, industrycode);
                        tag8 = 1;
                    } else {
                        iv_liangbi.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.LIANGBI, SortType.DESC, industrycode);
                        tag8 = 0;
                    }
                } else if (flag == 1) {
                    if (tag8 == 0) {
                        iv_liangbi.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.LIANGBI, SortType.ASC, regicode);
                        tag8 = 1;
                    } else {
                        iv_liangbi.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.LIANGBI, SortType.DESC, regicode);
                        tag8 = 0;
                    }
                } else {
                    if (tag8 == 0) {
                        iv_liangbi.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.LIANGBI, SortType.ASC, regicode);
                        tag8 = 1;
                    } else {
                        iv_liangbi.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.LIANGBI, SortType.DESC, regicode);
                        tag8 = 0;
                    }
                }

                // Clears every arrow except iv_liangbi.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_shiyinlv.setBackgroundResource(R.drawable.no_sort);
                break;
            // Sorts by PERATIO1 and alternates through tag9. flag 0 sends an industry request and
            // flag 1 a concept request.
            case R.id.tv_shiyinlv:
                if (flag == 0) {
                    if (tag9 == 0) {
                        iv_shiyinlv.setBackgroundResource(R.drawable.asc_sort);
                        sendindustryData(QuoteSnapField.PERATIO1, SortType.ASC, industrycode);
                        tag9 = 1;
                    } else {
                        iv_shiyinlv.setBackgroundResource(R.drawable.desc_sort);
                        sendindustryData(QuoteSnapField.PERATIO1, SortType.DESC, industrycode);
                        tag9 = 0;
                    }
                } else if (flag == 1) {
                    if (tag9 == 0) {
                        iv_shiyinlv.setBackgroundResource(R.drawable.asc_sort);
                        sendConceptData(QuoteSnapField.PERATIO1, SortType.ASC, regicode);
                        tag9 = 1;
                    } else {
                        iv_shiyinlv.setBackgroundResource(R.drawable.desc_sort);
                        sendConceptData(QuoteSnapField.PERATIO1, SortType.DESC, regicode);
                        tag9 = 0;
                    }
                } else {
                    if (tag9 == 0) {
                        iv_shiyinlv.setBackgroundResource(R.drawable.asc_sort);
                        sendData(QuoteSnapField.PERATIO1, SortType.ASC, regicode);
                        tag9 = 1;
                    } else {
                        iv_shiyinlv.setBackgroundResource(R.drawable.desc_sort);
                        sendData(QuoteSnapField.PERATIO1, SortType.DESC, regicode);
                        tag9 = 0;
                    }
                }

                // Clears every arrow except iv_shiyinlv, so only the last-tapped header shows a
                // sort direction.
                iv_price.setBackgroundResource(R.drawable.no_sort);
                iv_zdf.setBackgroundResource(R.drawable.no_sort);
                iv_zde.setBackgroundResource(R.drawable.no_sort);
                iv_fivezf.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaonum.setBackgroundResource(R.drawable.no_sort);
                iv_chengjiaoe.setBackgroundResource(R.drawable.no_sort);
                iv_huanshoulv.setBackgroundResource(R.drawable.no_sort);
                iv_zf.setBackgroundResource(R.drawable.no_sort);
                iv_liangbi.setBackgroundResource(R.drawable.no_sort);
                break;
        }
    }
}
