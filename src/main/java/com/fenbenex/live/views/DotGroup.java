package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbenex.live.R;

/**
 * Row of round page dots: init builds one dot per page, setCurrentItem marks one of them.
 */
public class DotGroup extends LinearLayout {

    private int mDotSize;
    private int mDotMargin;

    public DotGroup(Context context) {
        this(context, null);
    }

    public DotGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mDotSize = (int) (6 * density + 0.5f);
        mDotMargin = (int) (3 * density + 0.5f);
    }

    /**
     * Replaces any earlier dots with count new ones and marks the first.
     */
    public void init(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(mDotSize, mDotSize);
            params.leftMargin = mDotMargin;
            params.rightMargin = mDotMargin;
            addView(dot, params);
        }
        setCurrentItem(0);
    }

    /**
     * The selected dot is red and the others grey. An index outside the dots leaves all grey.
     */
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(getResources().getColor(i == position ? R.color.color_e62222 : R.color.color_cccccc));
            getChildAt(i).setBackground(circle);
        }
    }
}
