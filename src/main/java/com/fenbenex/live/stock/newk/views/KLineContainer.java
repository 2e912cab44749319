/*
 * Hosts the K-line chart with a price-adjustment radio group and a row of indicator tabs, and
 * coordinates data loading with an owning listener. Tab clicks, and taps on sub-chart areas routed
 * to the same tabs, recolor the tabs and switch what KLineView draws. isRefreshing and isLoadMore
 * together act as an in-flight guard: a load-more triggered at the chart's end, or an adjustment
 * change, calls requestKLine only when both are false. The owner clears them through setRefreshing
 * and setLoadMore, which also sends any adjustment reload deferred in wardReloadPending.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.BsDetail;
import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.bean.NineTurn;

import java.util.List;

public class KLineContainer extends LinearLayout implements View.OnClickListener {
    private RadioGroup mRadioGroup;
    private RadioButton mRadioNoWard;
    private TextView mTxtVolumn;
    private TextView mTxtMACD;
    private TextView mTxtKDJ;
    private TextView mTxtRSI;
    private KLineView kLineView;
    private OnKLineContainerClickedListener mListener;
    private FrameLayout mFrameLLR;
    private TextView mTxtLLR;
    private TextView mTxtNineTurn;
    private View nineTurnLine;
    //true不能再加载数据
    private boolean isRefreshing;
    /**
     * Set when reaching the chart end starts a request; the owner clears it through setLoadMore.
     */
    private boolean isLoadMore;
    /**
     * Set when the adjustment changed while a request was in flight; the reload is sent once
     * both flags are cleared.
     */
    private boolean wardReloadPending;
    /**
     * Passed back unchanged to every requestKLine call; it is set by the owner through setType.
     */
    private String type;
    /**
     * The empty string stands for the radio_no_ward choice, matching the button checked in init.
     */
    private String wardStatus = "";

    public KLineContainer(Context context) {
        super(context);
        init();
    }

    public KLineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KLineContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_kline_container, this, true);
        mRadioGroup = findViewById(R.id.radio_group);
        mRadioNoWard = findViewById(R.id.radio_no_ward);
        mTxtVolumn = findViewById(R.id.text_volumn);
        mTxtLLR = findViewById(R.id.text_llr);
        mTxtNineTurn = findViewById(R.id.text_nine_turn);
        mTxtMACD = findViewById(R.id.text_macd);
        mTxtKDJ = findViewById(R.id.text_kdj);
        mTxtRSI = findViewById(R.id.text_rsi);
        kLineView = findViewById(R.id.kline);
        mFrameLLR = findViewById(R.id.frame_llr);
        nineTurnLine = findViewById(R.id.line_nine_turn);
        // Checking the default button happens before the listener below is attached, so it does
        // not start a request.
        mRadioNoWard.setChecked(true);

        mTxtVolumn.setOnClickListener(this);
        mFrameLLR.setOnClickListener(this);
        mTxtMACD.setOnClickListener(this);
        mTxtKDJ.setOnClickListener(this);
        mTxtRSI.setOnClickListener(this);
        mTxtNineTurn.setOnClickListener(this);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not in this mapping leaves wardStatus as it was but still goes on to
                // request or defer a reload.
                if (checkedId == R.id.radio_no_ward) {
                    wardStatus = "";
                } else if (checkedId == R.id.radio_forward) {
                    wardStatus = "forward";
                } else if (checkedId == R.id.radio_backward) {
                    wardStatus = "backward";
                }
                // While a request is in flight, wardStatus still changes and the reload is sent
                // once that request has finished.
                if (mListener != null && !isRefreshing && !isLoadMore) {
                    // Setting isRefreshing here makes a second change or an end-of-chart event
                    // that arrives before the owner answers wait instead of starting a parallel
                    // request.
                    wardReloadPending = false;
                    isRefreshing = true;
                    mListener.requestKLine(type);
                } else {
                    wardReloadPending = true;
                }
            }
        });
        kLineView.setOnKLineChangedListener(onKLineChangedListener);
        // Index 0 to 3 map to the four indicator tabs; any other index is ignored.
        kLineView.setOnChildRectClickListener(new ScrollAndScaleView.OnChildRectClickListener() {
            @Override
            public void onChildRectClick(int index) {
                // performClick goes through onClick, so tab colors and the draw mode stay in step
                // with a tap on the chart.
                if (index == 0) {
                    mTxtVolumn.performClick();
                } else if (index == 1) {
                    mTxtMACD.performClick();
                } else if (index == 2) {
                    mTxtKDJ.performClick();
                } else if (index == 3) {
                    mTxtRSI.performClick();
                }
            }
        });
    }

    public void initBitmap() {
        kLineView.initBitmap();
    }

    public void destroyBitmap(){
        kLineView.destroyBitmap();
    }

    @Override
    public void onClick(View v) {
        // Each case gives the chosen entry the highlight color and the other five the grey color,
        // then sets the LLR and nine-turn flags and the child draw index together. The four
        // indicator tabs pass 0 to 3, LLR passes -2 and nine-turn passes -1.
        switch (v.getId()) {
            case R.id.text_volumn:
                mTxtLLR.setTextColor(0xFF727272);
                mTxtNineTurn.setTextColor(0xFF727272);
                mTxtVolumn.setTextColor(0xFF4C87C6);
                mTxtMACD.setTextColor(0xFF727272);
                mTxtKDJ.setTextColor(0xFF727272);
                mTxtRSI.setTextColor(0xFF727272);
                kLineView.setLLRDraw(false);
                kLineView.setNineTurnDraw(false);
                kLineView.changeChildDraw(0);
                break;
            case R.id.text_macd:
                mTxtLLR.setTextColor(0xFF727272);
                mTxtNineTurn.setTextColor(0xFF727272);
                mTxtVolumn.setTextColor(0xFF727272);
                mTxtMACD.setTextColor(0xFF4C87C6);
                mTxtKDJ.setTextColor(0xFF727272);
                mTxtRSI.setTextColor(0xFF727272);
                kLineView.setLLRDraw(false);
                kLineView.setNineTurnDraw(false);
                kLineView.changeChildDraw(1);
                break;
            case R.id.text_kdj:
                mTxtLLR.setTextColor(0xFF727272);
                mTxtNineTurn.setTextColor(0xFF727272);
                mTxtVolumn.setTextColor(0xFF727272);
                mTxtMACD.setTextColor(0xFF727272);
                mTxtKDJ.setTextColor(0xFF4C87C6);
                mTxtRSI.setTextColor(0xFF727272);
                kLineView.setLLRDraw(false);
                kLineView.setNineTurnDraw(false);
                kLineView.changeChildDraw(2);
                break;
            case R.id.text_rsi:
                mTxtLLR.setTextColor(0xFF727272);
                mTxtNineTurn.setTextColor(0xFF727272);
                mTxtVolumn.setTextColor(0xFF727272);
                mTxtMACD.setTextColor(0xFF727272);
                mTxtKDJ.setTextColor(0xFF727272);
                mTxtRSI.setTextColor(0xFF4C87C6);
                kLineView.setLLRDraw(false);
                kLineView.setNineTurnDraw(false);
                kLineView.changeChildDraw(3);
                break;
            case R.id.frame_llr:
                // LLR is selected only if a listener exists and its onLLRClicked returns true;
                // otherwise tabs and chart stay unchanged.
                if (mListener != null && mListener.onLLRClicked()) {
                    mTxtLLR.setTextColor(0xFF4C87C6);
                    mTxtNineTurn.setTextColor(0xFF727272);
                    mTxtVolumn.setTextColor(0xFF727272);
                    mTxtMACD.setTextColor(0xFF727272);
                    mTxtKDJ.setTextColor(0xFF727272);
                    mTxtRSI.setTextColor(0xFF727272);
                    kLineView.setLLRDraw(true);
                    kLineView.setNineTurnDraw(false);
                    kLineView.changeChildDraw(-2);
                }
                break;
            case R.id.text_nine_turn:
                mTxtLLR.setTextColor(0xFF727272);
                mTxtNineTurn.setTextColor(0xFF4C87C6);
                mTxtVolumn.setTextColor(0xFF727272);
                mTxtMACD.setTextColor(0xFF727272);
                mTxtKDJ.setTextColor(0xFF727272);
                mTxtRSI.setTextColor(0xFF727272);
                kLineView.setLLRDraw(false);
                kLineView.setNineTurnDraw(true);
                kLineView.changeChildDraw(-1);
                break;
        }
    }

    public void setLLRGone() {
        mFrameLLR.setVisibility(View.GONE);
    }

    /**
     * The nine-turn tab and nineTurnLine are hidden together, and GONE frees their space in the
     * row.
     */
    public void setNineTurnGone() {
        mTxtNineTurn.setVisibility(View.GONE);
        nineTurnLine.setVisibility(View.GONE);
    }

    public void setEndReached(boolean endReached) {
        kLineView.setEndReached(endReached);
    }

    public void reset() {
        kLineView.reset();
    }

    public void addData(List<KLineData> datas) {
        kLineView.addData(datas);
    }

    public void setLLRData(List<BsDetail> data) {
        kLineView.setLLRData(data);
    }

    public void setNineTurnData(List<NineTurn> data) {
        kLineView.setNineTurnData(data);
    }

    private KLineView.OnKLineChangedListener onKLineChangedListener = new KLineView.OnKLineChangedListener() {
        @Override
        public void onEndIndexReached() {
            // With no listener nothing happens. While a request is in flight this load-more is
            // dropped and the chart's end-reached state is set back to false.
            if(mListener!=null){
                if (!isRefreshing && !isLoadMore) {
                    isLoadMore = true;
                    mListener.requestKLine(type);
                }else{
                    kLineView.setEndReached(false);
                }
            }
        }

        @Override
        public void onShowCrossLine(KLineData data) {
            if(mListener!=null){
                mListener.onShowCrossLine(data);
            }
        }

        @Override
        public void onFullScreenClicked() {

        }

        @Override
        public void onHideCrossLine() {
            if(mListener!=null){
                mListener.onHideCrossLine();
            }
        }
    };

    public void hideLoadingText(){
        kLineView.hideLoadingText();
    }

    public void setOnKLineContainerClickedListener(OnKLineContainerClickedListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * The owner calls this with false when its request ends; clearing the last flag sends any
     * deferred adjustment reload.
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
        sendPendingWardReload();
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
        sendPendingWardReload();
    }

    private void sendPendingWardReload() {
        // isRefreshing is set at once, before the posted request runs, so another trigger in that
        // gap already sees a busy state. Example: the user switches to forward during a load-more,
        // the change is marked pending, and setLoadMore(false) then posts the reload.
        if (wardReloadPending && mListener != null && !isRefreshing && !isLoadMore) {
            wardReloadPending = false;
            isRefreshing = true;
            // The owner clears the flags inside onSuccess/onFailure, before its onEnd drops its
            // own loading guard, so the reload goes out on the next turn of the main loop.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.requestKLine(type);
                }
            });
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWardStatus() {
        return wardStatus;
    }

    /**
     * onLLRClicked returns whether the LLR view may be shown, and requestKLine receives the value
     * given to setType.
     */
    public interface OnKLineContainerClickedListener {
        void onShowCrossLine(KLineData data);
        void onHideCrossLine();
        void requestKLine(String type);
        boolean onLLRClicked();
    }
}
