/*
 * Draws a centred text over a rounded background that changes colour when pressed, with an
 * optional bottom line, all set through the chained setters; the attribute set goes only to
 * RelativeLayout, so the library's own XML attributes, which the real SuperTextView reads, have no
 * effect here.
 */
package com.allen.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Small replacement of allen's SuperTextView, holding only the members this app calls: a
 * RelativeLayout with a centred text, a rounded background whose colour follows the pressed
 * state (built by useShape) and an optional bottom divider line. The setters chain.
 */
public class SuperTextView extends RelativeLayout {

    private final TextView centerTextView;
    private int shapeNormalColor;
    private int shapePressedColor;
    private float shapeCornersRadius;
    private final Paint bottomDividerPaint = new Paint();
    private boolean showBottomDivider;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(centerTextView, params);
        bottomDividerPaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density / 2));
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public CharSequence getCenterString() {
        return centerTextView.getText();
    }

    public SuperTextView setCenterTextColor(int color) {
        centerTextView.setTextColor(color);
        return this;
    }

    public SuperTextView setShapeSelectorNormalColor(int color) {
        shapeNormalColor = color;
        return this;
    }

    public SuperTextView setShapeSelectorPressedColor(int color) {
        shapePressedColor = color;
        return this;
    }

    /** The radius is in pixels; one above half the height rounds the ends fully. */
    public SuperTextView setShapeCornersRadius(float radius) {
        shapeCornersRadius = radius;
        return this;
    }

    /** Makes the background from the shape settings given so far. */
    public SuperTextView useShape() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(shapePressedColor));
        background.addState(new int[]{}, shape(shapeNormalColor));
        setBackground(background);
        return this;
    }

    public SuperTextView setBottomDividerLineColor(int color) {
        bottomDividerPaint.setColor(color);
        showBottomDivider = true;
        invalidate();
        return this;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(shapeCornersRadius);
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBottomDivider) {
            float y = getHeight() - bottomDividerPaint.getStrokeWidth() / 2;
            canvas.drawLine(0, y, getWidth(), y, bottomDividerPaint);
        }
    }
}
