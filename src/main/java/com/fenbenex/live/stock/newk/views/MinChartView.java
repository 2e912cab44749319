/*
 * Draws an intraday price chart with a volume pane beneath it, covering either one day or five
 * days of points. Callers pass MinData through setData or setFiveDayData and then call repaint.
 * onDraw then recomputes the price and volume ranges, builds the price and average paths, and
 * draws volume bars and labels. When the touch base class reports a crosshair, it also draws the
 * crosshair with its readouts. onLayout fixes three rectangles and the slot width that the x and y
 * helpers rely on, so layout has to happen before any drawing with data. Icon clicks and crosshair
 * changes are reported through OnMinChartChangedListener.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenbenex.live.R;
import com.fenbenex.live.stock.newk.bean.MinData;
import com.fenbenex.live.stock.newk.bean.MinTimeLineData;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时K线图
 */
public class MinChartView extends MinChartTouchView implements View.OnClickListener {
    public static final int ONE_DAY = 1;
    public static final int FIVE_DAY = 2;
    /**
     * Chooses between the one-day and five-day layouts. Only the AttributeSet-only constructor
     * reads it from attributes, so the other two constructors always build a one-day chart.
     */
    private int flag = ONE_DAY;
    /**
     * Starts as 10 dp and is overwritten with its pixel value in init, so it must be converted
     * exactly once.
     */
    private int padding = 10;

    /**
     * The price plot area: mOuterRect inset by a 5 dp gap at top and bottom, so both rectangles
     * share the same vertical centre.
     */
    private Rect mMainRect;
    /**
     * The framed price pane, whose bottom edge sits at 68% of the height inside the padding.
     */
    private Rect mOuterRect;
    /**
     * The framed volume pane, placed below the price pane.
     */
    private Rect mChildRect;

    /**
     * 主图的最大值
     */
    private float mMainMaxValue = Float.MIN_VALUE;
    /**
     * 主图的最小值
     */
    private float mMainMinValue = Float.MAX_VALUE;
    /**
     * 副图的最大值
     */
    private float mChildMaxValue = -100;
    /**
     * 副图的最小值
     */
    private float mChildMinValue = 0.00f;

    /**
     * Previous close of the first day; calculateValue centres the price range on it and every
     * percentage is relative to it.
     */
    private float preClose;
    /**
     * Pixel width of one data slot, recomputed in onLayout as the plot width divided by count.
     */
    private float volumnWidth;

    /**
     * Pixels per price unit, derived from mMainRect height and the current price range.
     */
    private float mMainScaleY = 1.0f;
    /**
     * Pixels per volume unit. It keeps its previous value whenever the volume range collapses to
     * zero.
     */
    private float mChildScaleY = 1.0f;

    private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPreDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mMinChartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mAvgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGreedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint crossLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blackTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint redTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint priceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint priceTextRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint volumnTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint volumnTextRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path minChartPath = new Path();
    private Path avgPath = new Path();

    private List<MinData> mList;// k线图的数据

    /**
     * Number of horizontal slots: 241 for one day and 241 * 5 for five days. It fixes the x
     * spacing regardless of how many points are loaded.
     */
    private int count;// 总共的数据个数

    private ImageView mImgFullScreen;// 全屏的图标
    private ImageView mImgShowHide;// 展开和收起的图标

    private boolean isDrawAvgLine = true; // 是否画均价线

    private OnMinChartChangedListener mListener;

    public interface OnMinChartChangedListener {
        void onShowHideClicked();

        void onFullScreenClicked();

        void onShowCrossLine(MinTimeLineData data, float preClose);

        void onHideCrossLine();
    }

    public MinChartView(Context context) {
        super(context);
        init();
    }

    public MinChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MinChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the first attribute of the MinChartView styleable as the day mode, defaulting to
        // one day.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MinChartView);
        flag = a.getInt(0, ONE_DAY);
        a.recycle();
        init();
    }

    private void init() {
        // Renders this view in a software layer instead of the default layer type.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mList = new ArrayList<MinData>();

        // Converts the 10 dp default into pixels. Example: at density 3, (int)(10 * 3 + 0.5) = 30.
        padding = dp2px(padding);

        if (flag == ONE_DAY) {
            count = 241;

            // The show/hide icon exists only in one-day mode, which is why onLayout touches it
            // only under the same check.
            initShowHideIcon();
        } else {
            count = 241 * 5;
        }

        // The full-screen icon is created only when the view is built in portrait; otherwise
        // mImgFullScreen stays null.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            initFullScreenIcon();
        }

        mFramePaint.setColor(0xff999999);
        mFramePaint.setStrokeWidth(1.0f);
        mFramePaint.setStyle(Style.STROKE);

        mDashLinePaint.setColor(0xffcccccc);
        mDashLinePaint.setStrokeWidth(1.0f);
        mDashLinePaint.setStyle(Style.STROKE);
        mDashLinePaint.setPathEffect(new DashPathEffect(new float[]{9, 9}, 0));

        mPreDashLinePaint.setColor(0xff000000);
        mPreDashLinePaint.setStrokeWidth(1.0f);
        mPreDashLinePaint.setStyle(Style.STROKE);
        mPreDashLinePaint.setPathEffect(new DashPathEffect(new float[]{9, 9}, 0));

        mMinChartPaint.setColor(0xff6EC3FD);
        mMinChartPaint.setStrokeWidth(3.0f);
        mMinChartPaint.setStyle(Style.STROKE);

        mAvgPaint.setColor(0xffEEC600);
        mAvgPaint.setStrokeWidth(3.0f);
        mAvgPaint.setStyle(Style.STROKE);

        mRedPaint.setColor(0xfff24638);
        mRedPaint.setStyle(Style.FILL);

        mGreedPaint.setColor(0xff20ab40);
        mGreedPaint.setStyle(Style.FILL);

        crossLinePaint.setColor(0xff000000);
        crossLinePaint.setStrokeWidth(1.0f);
        crossLinePaint.setStyle(Style.STROKE);

        blackTextPaint.setColor(0xff333333);
        blackTextPaint.setTextSize(30f);

        redTextPaint.setColor(0xfff24638);
        redTextPaint.setTextSize(30f);

        greenTextPaint.setColor(0xff20ab40);
        greenTextPaint.setTextSize(30f);

        priceTextPaint.setColor(0xff333333);
        priceTextPaint.setTextSize(30f);

        priceTextRectPaint.setColor(0xffcccccc);
        priceTextRectPaint.setStrokeWidth(1.0f);
        priceTextRectPaint.setStyle(Style.FILL);

        volumnTextPaint.setColor(0xff333333);
        volumnTextPaint.setTextSize(30f);

        volumnTextRectPaint.setColor(0xffcccccc);
        volumnTextRectPaint.setStrokeWidth(1.0f);
        volumnTextRectPaint.setStyle(Style.FILL);

        mMainRect = new Rect();
        mOuterRect = new Rect();
        mChildRect = new Rect();
    }

    private void initFullScreenIcon() {
        mImgFullScreen = new ImageView(getContext());
        mImgFullScreen.setImageResource(R.drawable.icon_fullscreen);
        RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Attaching the icon as a child relies on MinChartTouchView being a ViewGroup that accepts
        // RelativeLayout params.
        addView(mImgFullScreen, fullScreenParams);
        mImgFullScreen.setOnClickListener(this);
    }

    private void initShowHideIcon() {
        mImgShowHide = new ImageView(getContext());
        mImgShowHide.setImageResource(R.drawable.icon_minchart_hide);
        mImgShowHide.setAlpha(0.7f);

        RelativeLayout.LayoutParams showHideParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        showHideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mImgShowHide, showHideParams);
        mImgShowHide.setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Example with height 1000 and padding 30: tempHeight is 940, the outer bottom is 30 + 639
        // = 669, and the volume pane runs from 669 + 56 = 725 down to 970.
        int gap = dp2px(5);

        float tempHeight = b - t - padding - padding;

        mOuterRect.set(padding, padding, r - l - padding, padding + (int) (tempHeight * 0.68f));
        mMainRect.set(padding, mOuterRect.top + gap, r - l - padding, mOuterRect.bottom - gap);
        mChildRect.set(padding, mOuterRect.bottom + (int) (tempHeight * 0.06f), r - l - padding, b
                - t - padding);

        // Volume bars are drawn half a slot wide. Example: a 964 px plot with 241 slots gives 4 px
        // slots and 2 px bars.
        volumnWidth = getVolumnWidth();
        mRedPaint.setStrokeWidth(volumnWidth / 2);
        mGreedPaint.setStrokeWidth(volumnWidth / 2);

        // 调整全屏按钮和展开按钮的位置
        if (changed) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mImgFullScreen != null) {
                    RelativeLayout.LayoutParams fullScreenParams =
                            (RelativeLayout.LayoutParams) mImgFullScreen.getLayoutParams();
                    // Places the full-screen icon just above the minimum-price label row, which is
                    // one text height plus 5 dp above the outer bottom.
                    fullScreenParams.topMargin = (int) (mOuterRect.bottom
                            - mImgFullScreen.getHeight()
                            - ((greenTextPaint.getFontMetrics().bottom - greenTextPaint
                            .getFontMetrics().top)) - dp2px(5));
                    fullScreenParams.rightMargin = padding + dp2px(5);
                    mImgFullScreen.setLayoutParams(fullScreenParams);
                }
            }

            if (flag == ONE_DAY) {
                RelativeLayout.LayoutParams showHideParams =
                        (RelativeLayout.LayoutParams) mImgShowHide.getLayoutParams();
                // Vertically centres the show/hide icon on the price pane.
                showHideParams.topMargin = padding + mOuterRect.height() / 2
                        - mImgShowHide.getHeight() / 2;
                showHideParams.rightMargin = padding;
                mImgShowHide.setLayoutParams(showHideParams);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paths are rebuilt from scratch on every frame, so segments from earlier frames are
        // cleared before any drawing.
        resetPath();

        canvas.drawColor(Color.WHITE);

        // The frame and dashed grid are drawn even when there is no data, so an empty chart still
        // shows its grid.
        drawFrame(canvas);
        drawDashLine(canvas);

        if (mList == null || mList.size() == 0) {
            return;
        }
        // Only the first day's point list is checked here, so a later day with a null list would
        // throw inside the try block below.
        if (mList.get(0).getMinLines() == null || mList.get(0).getMinLines().size() == 0) {
            return;
        }

        // The steps run in this order because drawMinChart and drawText read the ranges and scales
        // that calculateValue sets. Any exception stops drawing and leaves whatever was already
        // drawn.
        try {
            // 计算最大最小值
            calculateValue();
            // 画均价线和分时线
            drawMinChart(canvas);
            // 画时间、价格和百分比
            drawText(canvas);

            if (isShowCrossLine) {
                drawCrossLine(canvas);
            } else {
                // With no crosshair, the listener is told to hide its readout on every redraw, and
                // the volume readout falls back to the newest point.
                if (mListener != null) {
                    mListener.onHideCrossLine();
                }
                drawVolumnText(canvas, getLastItem());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置路径，用于刷新
     */
    private void resetPath() {
        minChartPath.reset();
        avgPath.reset();
    }

    /**
     * 画边框
     *
     * @param canvas
     */
    private void drawFrame(Canvas canvas) {
        canvas.drawRect(mOuterRect, mFramePaint);
        canvas.drawRect(mChildRect, mFramePaint);
    }

    /**
     * 计算最大最小值
     */
    private void calculateValue() {
        // Resets the ranges on every frame so that values from previously loaded data cannot widen
        // the current range.
        mMainMaxValue = Float.MIN_VALUE;
        mMainMinValue = Float.MAX_VALUE;
        mChildMaxValue = -100;
        mChildMinValue = 0.00f;

        for (int i = 0; i < mList.size(); i++) {
            List<MinTimeLineData> minLines = mList.get(i).getMinLines();
            for (int j = 0; j < minLines.size(); j++) {
                MinTimeLineData data = minLines.get(j);

                // In five-day mode, a final day holding a single point with zero price and zero
                // average is left out of the ranges, so it cannot pull the minimum down to 0.
                if (flag == FIVE_DAY && i == mList.size() - 1 && minLines.size() == 1) {
                    if (data.getAvgPx() == 0 && data.getLastpx() == 0) {
                        continue;
                    }
                }

                // With the average line on, only positive prices and averages count. With it off,
                // only nonzero last prices count, and averages are ignored.
                if (isDrawAvgLine) {
                    if (data.getAvgPx() > 0) {
                        mMainMaxValue = Math.max(data.getAvgPx(), mMainMaxValue);
                        mMainMinValue = Math.min(data.getAvgPx(), mMainMinValue);
                    }

                    if (data.getLastpx() > 0) {
                        mMainMaxValue = Math.max(data.getLastpx(), mMainMaxValue);
                        mMainMinValue = Math.min(data.getLastpx(), mMainMinValue);
                    }
                } else if (!isDrawAvgLine && data.getLastpx() != 0) {
                    mMainMaxValue = Math.max(data.getLastpx(), mMainMaxValue);
                    mMainMinValue = Math.min(data.getLastpx(), mMainMinValue);
                }

                mChildMaxValue = Math.max((float) data.getTradeVolume(), mChildMaxValue);

                mChildMinValue = 0.00f;
            }
        }

        // Makes the range symmetric around the first day's previous close. Example: preClose 10,
        // high 10.5, low 9.8 gives diff 0.5 and a range of 9.5 to 10.5, which puts preClose at
        // mid-height.
        preClose = mList.get(0).getPreClose();

        float diff = Math.max(mMainMaxValue - preClose, preClose - mMainMinValue);

        mMainMaxValue = preClose + diff;
        mMainMinValue = preClose - diff;

        // A flat range (every value equal to preClose) is widened by 0.01 on each side so the
        // scale division has a nonzero span.
        if (mMainMaxValue == mMainMinValue) {
            mMainMaxValue += 0.01;
            mMainMinValue -= 0.01;
        }

        if (mMainMaxValue != mMainMinValue) {
            mMainScaleY = mMainRect.height() * 1.0f / (mMainMaxValue - mMainMinValue);
        }

        // The volume minimum is always 0, so if every volume is 0 this division is skipped and the
        // previous scale is reused.
        if (mChildMaxValue != mChildMinValue) {
            mChildScaleY = mChildRect.height() * 1.0f / (mChildMaxValue - mChildMinValue);
        }
    }

    // 画虚线
    private void drawDashLine(Canvas canvas) {
        // In one-day mode, the vertical lines at slots 60, 120 and 180 split the 241 slots into
        // quarters.
        if (flag == ONE_DAY) {
            // 画竖向的虚线
            float x1 = getMinChartX(60);
            float x2 = getMinChartX(120);
            float x3 = getMinChartX(180);

            canvas.drawLine(x1, mOuterRect.top, x1, mOuterRect.bottom, mDashLinePaint);
            canvas.drawLine(x2, mOuterRect.top, x2, mOuterRect.bottom, mDashLinePaint);
            canvas.drawLine(x3, mOuterRect.top, x3, mOuterRect.bottom, mDashLinePaint);

            canvas.drawLine(x1, mChildRect.top, x1, mChildRect.bottom, mDashLinePaint);
            canvas.drawLine(x2, mChildRect.top, x2, mChildRect.bottom, mDashLinePaint);
            canvas.drawLine(x3, mChildRect.top, x3, mChildRect.bottom, mDashLinePaint);
        } else {
            // 画竖向的虚线
            float x1 = getMinChartX(240);
            // In five-day mode, slots 240, 481, 722 and 963 are the last slot of each of the first
            // four days, since 241 * k - 1 gives those indices.
            float x2 = getMinChartX(481);
            float x3 = getMinChartX(722);
            float x4 = getMinChartX(963);

            canvas.drawLine(x1, mOuterRect.top, x1, mOuterRect.bottom, mDashLinePaint);
            canvas.drawLine(x2, mOuterRect.top, x2, mOuterRect.bottom, mDashLinePaint);
            canvas.drawLine(x3, mOuterRect.top, x3, mOuterRect.bottom, mDashLinePaint);
            canvas.drawLine(x4, mOuterRect.top, x4, mOuterRect.bottom, mDashLinePaint);

            canvas.drawLine(x1, mChildRect.top, x1, mChildRect.bottom, mDashLinePaint);
            canvas.drawLine(x2, mChildRect.top, x2, mChildRect.bottom, mDashLinePaint);
            canvas.drawLine(x3, mChildRect.top, x3, mChildRect.bottom, mDashLinePaint);
            canvas.drawLine(x4, mChildRect.top, x4, mChildRect.bottom, mDashLinePaint);
        }
        // The horizontal lines divide the price pane into quarters. The middle one uses the black
        // paint because the symmetric range places preClose exactly at the centre.
        float y1 = mOuterRect.top + (mOuterRect.bottom - mOuterRect.top) / 4f;
        float y2 = y1 + (mOuterRect.bottom - mOuterRect.top) / 4f;
        float y3 = y2 + (mOuterRect.bottom - mOuterRect.top) / 4f;
        canvas.drawLine(mMainRect.left, y1, mMainRect.right, y1, mDashLinePaint);
        canvas.drawLine(mMainRect.left, y2, mMainRect.right, y2, mPreDashLinePaint);
        canvas.drawLine(mMainRect.left, y3, mMainRect.right, y3, mDashLinePaint);

        float y4 = mChildRect.top + (mChildRect.bottom - mChildRect.top) / 2f;
        // A single dashed line marks the vertical middle of the volume pane, spanning the same x
        // range as the price plot.
        canvas.drawLine(mMainRect.left, y4, mMainRect.right, y4, mDashLinePaint);
    }

    // 画分时和均线
    private void drawMinChart(Canvas canvas) {
        for (int i = 0; i < mList.size(); i++) {
            List<MinTimeLineData> minLines = mList.get(i).getMinLines();
            for (int j = 0; j < minLines.size(); j++) {
                MinTimeLineData data = minLines.get(j);

                // Day i, point j occupies slot i * 241 + j, so each day is assumed to have at most
                // 241 points.
                float x = getMinChartX(i * 241 + j);
                Paint paint = mRedPaint;
                // The first point of each day starts a new subpath when its value is nonzero, so
                // consecutive days are not joined at the boundary.
                if (j == 0) {
                    if (data.getLastpx() != 0) {
                        minChartPath.moveTo(x, getMainY(data.getLastpx()));
                    }
                    if (data.getAvgPx() != 0) {
                        avgPath.moveTo(x, getMainY(data.getAvgPx()));
                    }

                    // A day's first volume bar is coloured against that day's previous close.
                    // Later bars are coloured against the previous point's price, with equal
                    // counting as up.
                    if (data.getLastpx() >= mList.get(i).getPreClose()) {
                        paint = mRedPaint;
                    } else {
                        paint = mGreedPaint;
                    }
                } else {
                    if (data.getLastpx() != 0) {
                        // A zero price is skipped instead of drawn. The path starts at the first
                        // nonzero value it meets.
                        if (minChartPath.isEmpty()) {
                            minChartPath.moveTo(x, getMainY(data.getLastpx()));
                        } else {
                            minChartPath.lineTo(x, getMainY(data.getLastpx()));
                        }
                    }

                    if (isDrawAvgLine && data.getAvgPx() != 0) {
                        if (avgPath.isEmpty()) {
                            avgPath.moveTo(x, getMainY(data.getAvgPx()));
                        } else {
                            avgPath.lineTo(x, getMainY(data.getAvgPx()));
                        }
                    }

                    if (data.getLastpx() >= minLines.get(j - 1).getLastpx()) {
                        paint = mRedPaint;
                    } else {
                        paint = mGreedPaint;
                    }
                }

                // Each volume bar rises from the pane bottom to the scaled height, using the
                // half-slot stroke width set in onLayout.
                canvas.drawLine(x, mChildRect.bottom, x, getChildY((float) data.getTradeVolume()),
                        paint);
            }
        }

        // The average line is drawn first so the price line is painted over it where the two
        // overlap.
        if (isDrawAvgLine) {
            canvas.drawPath(avgPath, mAvgPaint);
        }
        canvas.drawPath(minChartPath, mMinChartPaint);
    }

    // 画字
    private void drawText(Canvas canvas) {
        float textHeight = blackTextPaint.getFontMetrics().bottom
                - blackTextPaint.getFontMetrics().top;
        // This baseline centres the text in the gap between the price pane and the volume pane.
        float y = (mChildRect.top - mOuterRect.bottom) / 2f + mOuterRect.bottom + textHeight / 2
                - blackTextPaint.getFontMetrics().bottom;

        // 画分割线的时间
        if (flag == ONE_DAY) {
            blackTextPaint.setTextAlign(Align.LEFT);
            canvas.drawText("9:30", mMainRect.left, y, blackTextPaint);

            blackTextPaint.setTextAlign(Align.CENTER);
            canvas.drawText("11:30/13:00", getMinChartX(120), y, blackTextPaint);

            blackTextPaint.setTextAlign(Align.RIGHT);
            canvas.drawText("15:00", mMainRect.right, y, blackTextPaint);
        } else {
            blackTextPaint.setTextAlign(Align.CENTER);

            // Five-day labels are centred in fifths of the plot. Example: with a 1000 px width and
            // left 30, the labels sit at 130, 330, 530 and so on.
            float x = (mMainRect.width() / 10f) + mMainRect.left;
            for (int i = 0; i < mList.size(); i++) {
                float xx = x + mMainRect.width() / 5f * i;
                // Shows characters 4–5 and 6–7 of the date joined by a dash; a date shorter than 8
                // characters throws.
                String date = mList.get(i).getDate();
                canvas.drawText(date.substring(4, 6) + "-" + date.substring(6, 8), xx, y,
                        blackTextPaint);
            }
        }

        // 画价格
        float x = mMainRect.left + dp2px(3);
        blackTextPaint.setTextAlign(Align.LEFT);

        float y1 = (mOuterRect.bottom - mOuterRect.top) / 2f + mOuterRect.top + textHeight / 2
                - blackTextPaint.getFontMetrics().bottom;
        // Writes the previous close at mid-height, with the range maximum in red at the top and
        // the minimum in green at the bottom.
        canvas.drawText(NumberUtils.doubleToString(preClose, 2), x, y1, blackTextPaint);

        redTextPaint.setTextAlign(Align.LEFT);
        greenTextPaint.setTextAlign(Align.LEFT);
        float y2 = mOuterRect.top + textHeight;
        canvas.drawText(NumberUtils.doubleToString(mMainMaxValue, 2), x, y2, redTextPaint);
        float y3 = mOuterRect.bottom - blackTextPaint.getFontMetrics().bottom - dp2px(3);
        canvas.drawText(NumberUtils.doubleToString(mMainMinValue, 2), x, y3, greenTextPaint);

        // 画百分比
        redTextPaint.setTextAlign(Align.RIGHT);
        greenTextPaint.setTextAlign(Align.RIGHT);
        x = mMainRect.right - dp2px(3);

        // Percentages are relative to preClose. Example: max 10.5 over preClose 10 gives 5, and
        // the symmetric minimum gives −5. When preClose is 0, both stay 0.
        float topValue = 0;
        if (preClose != 0) {
            topValue = (mMainMaxValue - preClose) / preClose * 100;
        }

        float bottomValue = 0;
        if (preClose != 0) {
            bottomValue = (mMainMinValue - preClose) / preClose * 100;
        }

        canvas.drawText(NumberUtils.getPercent(topValue), x, y2, redTextPaint);
        canvas.drawText(NumberUtils.getPercent(bottomValue), x, y3, greenTextPaint);
    }

    // 画十字线
    private void drawCrossLine(Canvas canvas) {
        // x is the touch position kept by MinChartTouchView. It is clamped and converted to a slot
        // index.
        int index = getCrossIndex(x);

        // Splitting by 241 assumes every day before the touched one holds exactly 241 points. A
        // shorter earlier day would make the index point to the wrong day or overflow the list.
        int page = index / 241;
        int indexInPage = index % 241;

        MinData minData = mList.get(page);
        MinTimeLineData data = minData.getMinLines().get(indexInPage);

        float tempX = getMinChartX(index);
        float tempY = getMainY(data.getLastpx());

        // 横线
        canvas.drawLine(mOuterRect.left, tempY, mOuterRect.right, tempY, crossLinePaint);
        // 竖线
        canvas.drawLine(tempX, mOuterRect.top, tempX, mChildRect.bottom, crossLinePaint);

        // 在侧边显示值
        // 先画一个矩形
        tempY = getMainY(data.getLastpx());
        String tempValue = NumberUtils.doubleToString(data.getLastpx(), 2);
        int width = getTextWidth(tempValue, priceTextPaint);
        int height = (int) (priceTextPaint.getFontMetrics().bottom - priceTextPaint
                .getFontMetrics().top);
        // The price label goes on the side away from the finger: a touch in the left half puts it
        // at the right edge, and vice versa.
        if (x < getWidth() / 2) {
            canvas.drawRect(mMainRect.right - width, tempY + height / 2, mMainRect.right,
                    tempY - height / 2, priceTextRectPaint);
            canvas.drawText(tempValue, mMainRect.right - width, tempY + height / 2
                    - priceTextPaint.getFontMetrics().bottom, priceTextPaint);
        } else {
            canvas.drawRect(mMainRect.left, tempY + height / 2, mMainRect.left + width, tempY
                    - height / 2, priceTextRectPaint);
            canvas.drawText(tempValue, mMainRect.left, tempY + height / 2
                            - priceTextPaint.getFontMetrics().bottom,
                    priceTextPaint);
        }

        // The listener is told about the crosshair point on every redraw while the crosshair is
        // shown.
        if (mListener != null) {
            mListener.onShowCrossLine(data, preClose);
        }

        // 显示量
        drawVolumnText(canvas, data);
    }

    // 显示量
    private void drawVolumnText(Canvas canvas, MinTimeLineData data) {
        volumnTextPaint.setTextAlign(Align.LEFT);
        // Fills a grey box behind the volume caption at the top-left of the volume pane, then
        // writes the selected volume after it and the pane's maximum volume at the right edge.
        int width = getTextWidth(" 成交量 ", volumnTextPaint);
        int height = (int) (volumnTextPaint.getFontMetrics().bottom - volumnTextPaint
                .getFontMetrics().top) + dp2px(1);
        // Subtracting the negative font top puts the text baseline just low enough for the glyphs
        // to hang from mChildRect.top.
        float y = mChildRect.top - volumnTextPaint.getFontMetrics().top;
        canvas.drawRect(mChildRect.left, mChildRect.top, mChildRect.left + width, mChildRect.top
                + height, volumnTextRectPaint);
        canvas.drawText(" 成交量 ", mChildRect.left, y, volumnTextPaint);
        canvas.drawText(NumberUtils.doubleToString(data.getTradeVolume(), 1), mChildRect.left
                + width + dp2px(3), y, volumnTextPaint);

        volumnTextPaint.setTextAlign(Align.RIGHT);
        canvas.drawText(NumberUtils.doubleToString(mChildMaxValue, 1), mChildRect.right, y,
                volumnTextPaint);
    }

    // 获得当前十字线所在的index
    private int getCrossIndex(float xAxis) {
        // Clamps x between the plot's left edge and a quarter slot before the end of the last
        // loaded point. Example: slot width 4, left 30, 100 points gives an upper limit of 429, so
        // any x beyond it maps to index 99.
        float tempXAxis = Math.min(Math.max(xAxis, mMainRect.left), getRealCount() * volumnWidth
                + mMainRect.left - volumnWidth / 4);
        return (int) ((tempXAxis - mMainRect.left) / volumnWidth);
    }

    // 获取当前实际有多少个数据
    private int getRealCount() {
        // Counts the points actually loaded across all days, unlike count, which is the fixed
        // number of slots.
        int value = 0;
        for (int i = 0; i < mList.size(); i++) {
            value += mList.get(i).getMinLines().size();
        }
        return value;
    }

    // 获取最新的一根数据
    private MinTimeLineData getLastItem() {
        // Assumes the last day holds at least one point. Only the first day is checked in onDraw.
        return mList.get(mList.size() - 1).getMinLines().get(mList.get(mList.size() - 1).getMinLines().size() - 1);
    }

    // 计算量的宽度
    private float getVolumnWidth() {
        return mMainRect.width() / (count * 1.0f);
    }

    // 第index个数据的x轴
    private float getMinChartX(int index) {
        // Returns the centre of a slot. Example: slot width 4 and left 30 give 32 for index 0 and
        // 36 for index 1.
        return volumnWidth / 2 + index * volumnWidth + mMainRect.left;
    }

    // 主图的y轴
    private float getMainY(float value) {
        // Higher prices map to smaller y. Example: max 10.5, value 10, scale 600 and top 40 give
        // 0.5 * 600 + 40 = 340.
        return (mMainMaxValue - value) * mMainScaleY + mMainRect.top;
    }

    // 副图的y轴
    private float getChildY(float value) {
        // Volume 0 sits on the pane bottom, and the maximum volume reaches the pane top.
        return mChildRect.bottom - value * mChildScaleY;
    }


    // 计算字符串的长度
    public int getTextWidth(String text, Paint paint) {
        // Adds up the rounded-up width of each character, so the result is never narrower than the
        // drawn text. Example: widths 10.2 and 9.5 give 11 + 10 = 21. Null or empty text gives 0.
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Replaces the data without redrawing; call repaint afterwards.
     */
    public void setData(MinData data) {
        mList.clear();
        mList.add(data);
    }

    /**
     * The five-day list is the earlier days followed by lastData. lastData is the entry
     * calculateValue may skip when it holds a single empty point.
     */
    public void setFiveDayData(List<MinData> dataList, MinData lastData) {
        mList.clear();
        mList.addAll(dataList);
        mList.add(lastData);
    }

    public void repaint() {
        invalidate();
    }

    // dp转换成px
    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set. The source view is matched by identity to
        // decide which callback to fire.
        if (mListener == null) {
            return;
        }

        if (v == mImgFullScreen) {
            mListener.onFullScreenClicked();
        } else if (v == mImgShowHide) {
            mListener.onShowHideClicked();
        }
    }

    public void hideImgShowHide() {
        // Icons can be null, because the show/hide icon exists only in one-day mode and the
        // full-screen icon only when built in portrait, so every icon method checks for null.
        if (mImgShowHide != null) {
            mImgShowHide.setVisibility(View.GONE);
        }
    }

    public void hideImgFullScreen() {
        if (mImgFullScreen != null) {
            mImgFullScreen.setVisibility(View.GONE);
        }
    }

    public void changeImgHide() {
        if (mImgShowHide != null) {
            mImgShowHide.setImageResource(R.drawable.icon_minchart_hide);
        }
    }

    public void changeImgShow() {
        if (mImgShowHide != null) {
            mImgShowHide.setImageResource(R.drawable.icon_minchart_show);
        }
    }

    public boolean isDrawAvgLine() {
        return isDrawAvgLine;
    }

    public void setDrawAvgLine(boolean isDrawAvgLine) {
        // Takes effect on the next redraw. It changes both which values set the price range and
        // whether the average path is drawn.
        this.isDrawAvgLine = isDrawAvgLine;
    }

    public void setOnMinChartChangedListener(OnMinChartChangedListener listener) {
        // The single listener receives icon clicks and the crosshair show and hide events raised
        // during onDraw.
        mListener = listener;
    }

}
