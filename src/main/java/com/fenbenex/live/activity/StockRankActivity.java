/*
 * Shows a stock ranking as two vertical lists side by side, a left list and a right list, fed from
 * the same data, with the sort order chosen by the launching intent. onCreate ties the two lists
 * together, and the two horizontal scroll views together, so each pair moves as one; init then
 * builds the header cells for the chosen ordering. onResume registers a receiver for rank replies
 * and sends one sorted request for 50 rows, and onPause undoes both, so each resume re-registers
 * and re-requests. Every reply replaces the rows of both adapters at once, which keeps left and
 * right rows aligned.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenbenex.live.adapter.StockRankLeftAdapter;
import com.fenbenex.live.adapter.StockRankRightAdapter;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.sg.SgReceiver;
import com.fenbenex.live.sg.bean.SendData;
import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenbenex.live.utils.DensityUtil;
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

public class StockRankActivity extends BaseActivity {
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private ObservableHorizontalScrollView mScrollTop;
    private ObservableHorizontalScrollView mScrollBottom;
    private LinearLayout mTitleContainer;
    private RecyclerView.LayoutManager mLayoutManager1;
    private RecyclerView.LayoutManager mLayoutManager2;
    private StockRankLeftAdapter mAdapterLeft;
    private StockRankRightAdapter mAdapterRight;
    /**
     * Index for the sort and the header set: the intent's "flag" extra minus 2, so extras 2 to 7
     * become 0 to 5, the only values the sort switch and mTitleArray cover.
     */
    private int flag;
    private SgReceiver receiver;
    private String title;
    /**
     * Maps each flag value to its header label array; filled in init.
     */
    private SparseArray<String[]> mTitleArray;
    /**
     * Header label sets: each holds the same eleven columns, reordered so the column being sorted
     * on comes right after the latest price.
     */
    private String[] pxTitle = {"最新价", "涨跌幅", "涨跌额", "5分钟涨幅", "成交量(万手)", "成交额(万元)",
            "换手率", "振幅", "量比", "委比", "市盈率"};
    private String[] fiveMinTitle = {"最新价", "5分钟涨幅", "涨跌幅", "涨跌额", "成交量(万手)", "成交额(万元)",
            "换手率", "振幅", "量比", "委比", "市盈率"};
    private String[] liangBiTitle = {"最新价", "量比", "涨跌幅", "涨跌额", "5分钟涨幅", "成交量(万手)",
            "成交额(万元)", "换手率", "振幅", "委比", "市盈率"};
    private String[] turnoverTitle = {"最新价", "换手率", "涨跌幅", "涨跌额", "5分钟涨幅", "成交量(万手)",
            "成交额(万元)", "振幅", "量比", "委比", "市盈率"};
    private String[] valueTitle = {"最新价", "成交额(万元)", "涨跌幅", "涨跌额", "5分钟涨幅", "成交量(万手)",
            "换手率", "振幅", "量比", "委比", "市盈率"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_rank);
        // Example: extra 4 gives flag 2, which selects the 5-minute change sort in onResume and
        // fiveMinTitle in init.
        flag = (getIntent().getIntExtra("flag", 0)) - 2;
        title = getIntent().getStringExtra("title");
        mTxtTitle.setText(title);
        // The views used from here on are assigned in bindViews and must already be bound at this
        // point.
        mRecyclerView1.setHasFixedSize(true);
        mRecyclerView2.setHasFixedSize(true);
        mLayoutManager1 = new LinearLayoutManager(this);
        mLayoutManager2 = new LinearLayoutManager(this);
        mAdapterLeft = new StockRankLeftAdapter(getApplicationContext());
        mAdapterRight = new StockRankRightAdapter(getApplicationContext(), flag);
        mRecyclerView1.setLayoutManager(mLayoutManager1);
        mRecyclerView1.setAdapter(mAdapterLeft);
        mRecyclerView2.setLayoutManager(mLayoutManager2);
        mRecyclerView2.setAdapter(mAdapterRight);
        // While the other list is scrolling, this list intercepts every touch and its empty
        // onTouchEvent swallows it, so a second drag cannot fight the mirrored scroll; canTouch1
        // is raised by mRecyclerView2's scroll listener.
        mRecyclerView1
                .addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv,
                                                         MotionEvent e) {
                        return canTouch1;
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(
                            boolean disallowIntercept) {

                    }
                });
        mRecyclerView2
                .addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv,
                                                         MotionEvent e) {
                        return canTouch2;
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(
                            boolean disallowIntercept) {

                    }
                });
        mRecyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Mirrors only scrolls that a drag or fling drives: scrollBy on the other list
                // leaves that list's state IDLE, so its own onScrolled does not echo the offset
                // back and start a loop.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView2.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                            int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While this list drags or settles, the other list swallows touches; the flag
                // drops again on IDLE.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    canTouch2 = true;
                } else {
                    canTouch2 = false;
                }
            }
        });
        // Same mirroring in the opposite direction, from the right list to the left list.
        mRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView1.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                            int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    canTouch1 = true;
                } else {
                    canTouch1 = false;
                }
            }
        });

        mScrollTop
                .setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int oldX,
                                                int olY) {
                        // The arrow hint shows only when the header sits fully left (x == 0);
                        // imgArrow is created in init at the end of onCreate, before any scroll
                        // event arrives.
                        if (x == 0) {
                            if (imgArrow.getVisibility() != View.VISIBLE)
                                imgArrow.setVisibility(View.VISIBLE);
                        } else {
                            if (imgArrow.getVisibility() != View.GONE)
                                imgArrow.setVisibility(View.GONE);
                        }
                        // Scrolling the bottom view fires its listener, which scrolls the header
                        // back to the same x; View.scrollTo does nothing when the position is
                        // unchanged, so the pair settles after one round.
                        mScrollBottom.scrollTo(x, y);
                    }
                });
        mScrollBottom
                .setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int oldX,
                                                int olY) {
                        // Moving the header from here also runs the header's listener, so the
                        // arrow updates whichever view is scrolled.
                        mScrollTop.scrollTo(x, y);
                    }
                });
        // A tap passes the whole current list as "marketType+stockCode,0,stockName" strings, plus
        // the tapped index, so the detail screen opens on that row within the same ranking.
        mAdapterLeft.setOnItemClickListener(new StockRankLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<SgResponserProto.QuoteSnapResponser> list, int position) {
                Intent intent = new Intent(StockRankActivity.this, StockDetailActivity.class);
                ArrayList<String> data = new ArrayList<>();
                for (SgResponserProto.QuoteSnapResponser qs : list) {
                    data.add(qs.getMarketType() + qs.getStockCode() + ",0," + qs.getStockName());
                }
                intent.putStringArrayListExtra("data", data);
                intent.putExtra("currentIndex", position);
                startActivity(intent);
            }
        });
        // Same hand-off as the left list, so a tap on either half of a row opens the same stock.
        mAdapterRight.setOnItemClickListener(new StockRankRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<SgResponserProto.QuoteSnapResponser> list, int position) {
                Intent intent = new Intent(StockRankActivity.this, StockDetailActivity.class);
                ArrayList<String> data = new ArrayList<>();
                for (SgResponserProto.QuoteSnapResponser qs : list) {
                    data.add(qs.getMarketType() + qs.getStockCode() + ",0," + qs.getStockName());
                }
                intent.putStringArrayListExtra("data", data);
                intent.putExtra("currentIndex", position);
                startActivity(intent);
            }
        });
        // Builds the headers last; init needs flag, which is set above.
        init();
    }

    /**
     * canTouch1 is true while mRecyclerView2 scrolls and canTouch2 while mRecyclerView1 scrolls;
     * each makes its own list swallow touches.
     */
    private boolean canTouch1;
    private boolean canTouch2;
    /**
     * Hint arrow placed in the third header cell by init and shown or hidden by the header scroll
     * listener.
     */
    private ImageView imgArrow;

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on every resume; onPause unregisters it, so receivers do not pile up
        // across pause and resume.
        receiver = new SgReceiver(this, CommandId.Rank);
        receiver.register(new SgReceiver.OnSgReceiveListener() {
            @Override
            public void onSgReceive(SgResponseData data) {
                // Both adapters get the same response list, so row i on the left and row i on the
                // right describe the same stock.
                mAdapterLeft.updateList(data.getResponse());
                mAdapterRight.updateList(data.getResponse());
            }
        });
        QuoteSnapRequester r = new QuoteSnapRequester();
        r.setCommandId(CommandId.Rank);
        r.setPlatForm(Platform.ANDROID);
        r.setType(QuoteSnapType.a);
        // Skip 0 and take 50 ask for the first 50 rows of the ranking.
        r.setSkip(0);
        r.setTake(50);
        // flag 0 and 1 both sort on PXCHGRATIO, largest first and smallest first; 2 to 5 sort
        // descending on PXCHGRATIOIN5MIN, LIANGBI, TURNOVER and VALUE.
        switch (flag) {
            case 0:
                r.setSort(new QuoteSnapSort(QuoteSnapField.PXCHGRATIO, SortType.DESC));
                break;
            case 1:
                r.setSort(new QuoteSnapSort(QuoteSnapField.PXCHGRATIO, SortType.ASC));
                break;
            case 2:
                r.setSort(new QuoteSnapSort(QuoteSnapField.PXCHGRATIOIN5MIN, SortType.DESC));
                break;
            case 3:
                r.setSort(new QuoteSnapSort(QuoteSnapField.LIANGBI, SortType.DESC));
                break;
            case 4:
                r.setSort(new QuoteSnapSort(QuoteSnapField.TURNOVER, SortType.DESC));
                break;
            case 5:
                r.setSort(new QuoteSnapSort(QuoteSnapField.VALUE, SortType.DESC));
                break;
        }
        // The receiver is registered before this send, so it is already in place when the reply
        // arrives.
        SgQuoteClient.getInstance().send(new SendData(r));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: drops the listener and unsubscribes from the quote client, so paused
        // adapters get no updates.
        receiver.unregister();
        SgQuoteClient.getInstance().unSubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the mirroring listeners that couple the two lists.
        mRecyclerView1.clearOnScrollListeners();
        mRecyclerView2.clearOnScrollListeners();
    }

    @Override
    public void bindViews() {
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recycler1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recycler2);
        mScrollTop = (ObservableHorizontalScrollView) findViewById(R.id.scroll1);
        mScrollBottom = (ObservableHorizontalScrollView) findViewById(R.id.scroll2);
        mTitleContainer = (LinearLayout) findViewById(R.id.linear_title_container);
    }

    /**
     * Adds one header cell per label for the current flag to mTitleContainer: a FrameLayout at
     * least 90dp wide, with the label right-aligned 8dp from its right edge.
     */
    private void init() {
        mTitleArray = new SparseArray<>();
        mTitleArray.put(0, pxTitle);
        mTitleArray.put(1, pxTitle);
        mTitleArray.put(2, fiveMinTitle);
        mTitleArray.put(3, liangBiTitle);
        mTitleArray.put(4, turnoverTitle);
        mTitleArray.put(5, valueTitle);
        String[] titleList = mTitleArray.get(flag);
        for (int i = 0; i < titleList.length; i++) {
            String string = titleList[i];
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setMinimumWidth(DensityUtil.dip2px(this, 90));
            TextView textView = new TextView(this);
            textView.setText(string);
            textView.setTextSize(14);
            textView.setTextColor(0xff666666);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            layoutParams1.rightMargin = DensityUtil.dip2px(this, 8);
            frameLayout.addView(textView, layoutParams1);
            // Only the third cell (index 2) gets the arrow, right-aligned 2dp from the edge, which
            // places it inside the label's 8dp margin.
            if (i == 2) {
                // Reuses one ImageView, the same instance the header scroll listener shows and
                // hides.
                if (imgArrow == null) imgArrow = new ImageView(this);
                imgArrow.setImageResource(R.drawable.icon_stock_right_arrow);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                layoutParams2.rightMargin = DensityUtil.dip2px(this, 2);
                frameLayout.addView(imgArrow, layoutParams2);
            }
            mTitleContainer.addView(frameLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
