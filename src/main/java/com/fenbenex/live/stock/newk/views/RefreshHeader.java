/*
 * A pull-to-refresh header for the PtrFrameLayout library that only swaps one text label through
 * the refresh cycle. The frame's prepare, begin and complete callbacks each set a fixed prompt.
 * onUIPositionChange watches, during a touch in the prepare state, for the pull crossing the
 * frame's refresh offset and switches between the pull prompt and the release prompt.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbenex.live.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeader extends FrameLayout implements PtrUIHandler {

    TextView mTxtTitle;

    public RefreshHeader(Context context) {
        // Delegating to the two-argument constructor makes initView run exactly once for either
        // entry point.
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_stock_refresh, this, true);
        mTxtTitle = (TextView)findViewById(R.id.text);
    }

    /**
     * The label is left as is here; the next prepare callback sets it again.
     */
    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        mTxtTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        mTxtTitle.setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        mTxtTitle.setText("更新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // A crossing is found by comparing the last and current positions with the offset. With an
        // offset of 100, moving from 110 to 90 means the pull fell back below it and shows the
        // pull prompt; moving from 95 to 105 shows the release prompt.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
            }
        }
    }

    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
            // In pull-to-refresh mode the label is left unchanged when the offset is passed.
            if (!frame.isPullToRefresh()) {
                mTxtTitle.setText("释放刷新");
            }
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            mTxtTitle.setText("下拉刷新");
        }
    }
}
