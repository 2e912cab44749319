/*
 * Draws a scrollable, zoomable candlestick chart from a list of KLineData. The top panel holds
 * candles, four moving-average lines, price labels and optional buy/sell and nine-turn markers. A
 * lower child panel is filled by whichever guide drawer iGuideDraw holds. onLayout splits the view
 * into the two panels and sizes the visible window. Each onDraw empties the MA paths, computes the
 * window's value range and scale, then draws frame, grid, candles, labels, MA lines and dates in
 * that order. The window is the index range startIndex..endIndex of mList, moved by drags, pinch
 * scaling and the portrait button bar through onScroll and onScaleChanged, and a listener hears
 * about end-of-list, cross-line and fullscreen events.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.BsDetail;
import com.fenbenex.live.stock.newk.bean.DataHelper;
import com.fenbenex.live.stock.newk.bean.KLineData;
import com.fenbenex.live.stock.newk.bean.NineTurn;
import com.fenbenex.live.stock.newk.draw.KDJDraw;
import com.fenbenex.live.stock.newk.draw.LLRDraw;
import com.fenbenex.live.stock.newk.draw.MACDDraw;
import com.fenbenex.live.stock.newk.draw.NineTurnDraw;
import com.fenbenex.live.stock.newk.draw.RSIDraw;
import com.fenbenex.live.stock.newk.draw.VolumnDraw;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KLineView extends ScrollAndScaleView implements View.OnClickListener {
	/**
	 * These four sizes start in dp and are turned into pixels once in init.
	 */
	private int padding = 10;//边界宽度
	private int candleLineWidth = 1;//k线线宽
	private int candleWidth = 5;//k线实体宽度
	private int spaceWidth = 1;//k线间隔宽度
	private int maSpace = 10;//主图上方MA文字区域的高度
	/**
	 * Candle and price area, inset 10dp above and below inside mOuterRect so the highest and
	 * lowest candles don't touch the frame.
	 */
	private Rect mMainRect;//主图框
	/**
	 * Range of the visible window, rebuilt by calculateValue on each draw; the start values are
	 * sentinels that the first visible item replaces.
	 */
	private float mMainMaxValue = Float.MIN_VALUE;//主图最高价
	private float mMainMinValue = Float.MAX_VALUE;//主图最低价
	private float mChildMaxValue = Float.MIN_VALUE;//副图最高价
	private float mChildMinValue = Float.MAX_VALUE;//副图最低价
	/**
	 * Pixels per price unit; kept from the previous draw when the window's max equals its min, so
	 * a flat window never divides by zero.
	 */
	private float mMainScaleY = 1;//主图K线缩放比例
	private float mChildScaleY = 1;//副图K线缩放比例
	/**
	 * startIndex is drawn in the rightmost candle slot and endIndex in the leftmost; the window
	 * updates in onLayout, onScroll, onScaleChanged and repaint keep endIndex - startIndex + 1
	 * equal to candleCount.
	 */
	private int startIndex;//对应mList，起始点索引（含）
	/**
	 * onScroll derives startIndex from this value minus the whole drag distance in candles, so it
	 * must only change in onActionUp.
	 */
	private int lastStartIndex;//手指抬起时记录的起始点索引，滑动过程中保持不变
	private int endIndex;//对应mList，终结点索引（含）
	/**
	 * Number of candle slots in the window: how many candle steps fit across mMainRect, capped at
	 * the list size.
	 */
	private int candleCount;

	/**
	 * Frame around the main panel; its top leaves padding plus maSpace for the MA text line.
	 */
	private Rect mOuterRect;
	/**
	 * Lower panel for the selected guide drawer, also the touch area tested by isClickedChild.
	 */
	private Rect mChildRect;

	private ImageView mImgFullscreen, mImgFullscreen2, mImgScaleUp, mImgScaleDown, mImgMoveLeft, mImgMoveRight, mImgShowHide;
	private LinearLayout mContainerRight;

	private boolean isLLRDraw;//买卖方向是否画出
	private boolean isNineTurnDraw;//九转信号是否画出

	private TextView mLoadingText;//data初始数据为空时的控件
	private View moveScaleView;//竖屏显示的移动缩放控件
	private int moveScaleHeight;//moveScaleView的高度
	/**
	 * Once set, checkEndIsReached stays silent until setEndReached(false) or reset clears it, so
	 * onEndIndexReached fires at most once per clear.
	 */
	private boolean isEndReached;//停留在最新点，用于不停加载

	private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mDashTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mGreedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint m333Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma30Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint crossLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint priceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint priceTextRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma5TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma10TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma20TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ma30TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint llRPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint nineTurnBlackTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint nineTurnRedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint nineTurnGreenTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path ma5Path = new Path();
	private Path ma10Path = new Path();
	private Path ma20Path = new Path();
	private Path ma30Path = new Path();
	/**
	 * Only set by initBitmap, so initBitmap must run before LLR markers are drawn; destroyBitmap
	 * recycles them.
	 */
	private Bitmap bitmapL, bitmapR;//买卖方向图标
	/**
	 * Index 0 is drawn at the right of the chart; items appended by addData take higher indices,
	 * further left.
	 */
	private List<KLineData> mList = new ArrayList<>();
	/**
	 * Keyed by the trade date as a string, matched against String.valueOf of each item's date; a
	 * value of 1 picks bitmapL under the candle, any other value bitmapR over it.
	 */
	private HashMap<String, Integer> llrItems = new HashMap<>();//LLR信号list
	/**
	 * Keyed by the integer trade date and read back with each item's getDate.
	 */
	private SparseArray<NineTurn> nineTurnArray = new SparseArray<>();//九转信号list

	/**
	 * May be null; each callback site checks it first.
	 */
	private OnKLineChangedListener mListener;

	public KLineView(Context context) {
		super(context);
		init();
	}

	/**
	 * Callbacks raised by the view: the window reached the last list index, the cross line moved
	 * onto an item or was hidden, or a fullscreen button was pressed.
	 */
	public interface OnKLineChangedListener {
		public void onEndIndexReached();

		public void onShowCrossLine(KLineData data);

		public void onHideCrossLine();

		public void onFullScreenClicked();
	}

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 初始化Paint、Path
	 */
	private void init() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		initLoadingText();
		// The button bar is built only in portrait, so its image views stay null in landscape and
		// onClick is only reached in portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			initMoveScaleView();
		}
		padding = dp2px(padding);
		candleLineWidth = dp2px(candleLineWidth);
		// These go through getCandleWidth and getSpaceWidth, which multiply by mScaleX, so the
		// scale in force at construction is folded into the base pixel size.
		candleWidth = dp2px(getCandleWidth());
		spaceWidth = dp2px(getSpaceWidth());
		maSpace = dp2px(maSpace);
		mBackgroundPaint.setColor(Color.WHITE);
		mFramePaint.setColor(0xFF999999);
		mFramePaint.setStrokeWidth(1);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mDashPaint.setColor(0xFFCCCCCC);
		mDashPaint.setStrokeWidth(1);
		mDashPaint.setStyle(Paint.Style.STROKE);
		mDashPaint.setPathEffect(new DashPathEffect(new float[]{9, 9}, 0));
		mDashTextPaint.setColor(0xFF666666);
		mDashTextPaint.setTextSize(30);
		mRedPaint.setColor(0xFFF24638);
		mRedPaint.setStrokeWidth(candleLineWidth);
		mGreedPaint.setColor(0xFF20AB40);
		mGreedPaint.setStrokeWidth(candleLineWidth);
		m333Paint.setColor(0xFF333333);
		m333Paint.setStrokeWidth(candleLineWidth);
		ma5Paint.setColor(0xFFE97A38);
		ma5Paint.setStrokeWidth(1);
		ma5Paint.setStyle(Paint.Style.STROKE);
		ma10Paint.setColor(0xFFCC3366);
		ma10Paint.setStrokeWidth(1);
		ma10Paint.setStyle(Paint.Style.STROKE);
		ma20Paint.setColor(0xFF9900FF);
		ma20Paint.setStrokeWidth(1);
		ma20Paint.setStyle(Paint.Style.STROKE);
		ma30Paint.setColor(0xFF00CCFF);
		ma30Paint.setStrokeWidth(1);
		ma30Paint.setStyle(Paint.Style.STROKE);
		ma5TextPaint.setColor(0xFFE97A38);
		ma5TextPaint.setTextSize(30);
		ma10TextPaint.setColor(0xFFCC3366);
		ma10TextPaint.setTextSize(30);
		ma20TextPaint.setColor(0xFF9900FF);
		ma20TextPaint.setTextSize(30);
		ma30TextPaint.setColor(0xFF00CCFF);
		ma30TextPaint.setTextSize(30);
		dateTextPaint.setColor(0xFF333333);
		dateTextPaint.setTextSize(30);
		dateTextPaint.setTextAlign(Paint.Align.CENTER);
		crossLinePaint.setColor(0xFF000000);
		crossLinePaint.setStrokeWidth(1);
		crossLinePaint.setStyle(Paint.Style.STROKE);
		priceTextPaint.setColor(0xFF333333);
		priceTextPaint.setTextSize(30);
		priceTextRectPaint.setColor(0xFFCCCCCC);
		priceTextRectPaint.setStrokeWidth(1);
		priceTextRectPaint.setStyle(Paint.Style.FILL);
		nineTurnBlackTextPaint.setColor(0xFF333333);
		nineTurnBlackTextPaint.setTextSize(24);
		nineTurnBlackTextPaint.setTextAlign(Paint.Align.CENTER);
		nineTurnRedTextPaint.setColor(0xFFF24638);
		nineTurnRedTextPaint.setTextSize(24);
		nineTurnRedTextPaint.setTextAlign(Paint.Align.CENTER);
		nineTurnRedTextPaint.setStyle(Paint.Style.FILL);
		nineTurnGreenTextPaint.setColor(0xFF20AB40);
		nineTurnGreenTextPaint.setTextSize(24);
		nineTurnGreenTextPaint.setTextAlign(Paint.Align.CENTER);
		nineTurnGreenTextPaint.setStyle(Paint.Style.FILL);

		mMainRect = new Rect();
		mOuterRect = new Rect();
		mChildRect = new Rect();

		// Guide drawers by key: -2 LLR, -1 nine-turn, 0 volume, 1 MACD, 2 KDJ, 3 RSI; the child
		// panel starts on volume.
		guideArray.put(-2, new LLRDraw());
		guideArray.put(-1, new NineTurnDraw());
		guideArray.put(0, new VolumnDraw());
		guideArray.put(1, new MACDDraw());
		guideArray.put(2, new KDJDraw());
		guideArray.put(3, new RSIDraw());
		iGuideDraw = guideArray.get(0);
	}

	/**
	 * Centred horizontally here; onLayout later sets its top margin to centre it vertically on the
	 * main panel.
	 */
	private void initLoadingText() {
		mLoadingText = new TextView(getContext());
		mLoadingText.setTextSize(14);
		mLoadingText.setText("正在加载中...");
		mLoadingText.setTextColor(0xFF333333);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(mLoadingText, lp);
	}

	/**
	 * Inflates the button bar and routes all seven image buttons to onClick; onLayout measures it
	 * once and pins it to the lower left of the main panel.
	 */
	private void initMoveScaleView() {
		moveScaleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_kline_move_scale, null);
		mImgShowHide = (ImageView) moveScaleView.findViewById(R.id.img_show_hide);
		mImgScaleUp = (ImageView) moveScaleView.findViewById(R.id.img_scale_up);
		mImgScaleDown = (ImageView) moveScaleView.findViewById(R.id.img_scale_down);
		mImgMoveLeft = (ImageView) moveScaleView.findViewById(R.id.img_move_left);
		mImgMoveRight = (ImageView) moveScaleView.findViewById(R.id.img_move_right);
		mImgFullscreen = (ImageView) moveScaleView.findViewById(R.id.img_fullscreen);
		mImgFullscreen2 = (ImageView) moveScaleView.findViewById(R.id.img_fullscreen2);
		mContainerRight = (LinearLayout) moveScaleView.findViewById(R.id.linear_right);
		mImgShowHide.setOnClickListener(this);
		mImgScaleUp.setOnClickListener(this);
		mImgScaleDown.setOnClickListener(this);
		mImgMoveLeft.setOnClickListener(this);
		mImgMoveRight.setOnClickListener(this);
		mImgFullscreen.setOnClickListener(this);
		mImgFullscreen2.setOnClickListener(this);
		addView(moveScaleView);
	}

	/**
	 * 初始化图片
	 */
	public void initBitmap() {
		bitmapL = BitmapFactory.decodeResource(getResources(), R.drawable.icon_l);
		bitmapR = BitmapFactory.decodeResource(getResources(), R.drawable.icon_r);
	}

	/**
	 * 销毁图片
	 */
	public void destroyBitmap() {
		// Null and already-recycled bitmaps are skipped, so a second call or a call before
		// initBitmap does nothing.
		if (null != bitmapL && !bitmapL.isRecycled()) {
			bitmapL.recycle();
		}
		if (null != bitmapR && !bitmapR.isRecycled()) {
			bitmapR.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Example for a 1000px-tall view with padding 20 and maSpace 20: outerHeight is 960,
		// mOuterRect spans y 40..672 (the first 68% of outerHeight), and mChildRect starts 57px
		// (6%) lower at 729 and ends at 980; the gap holds the date labels.
		int padding = this.padding;
		int maxValuePadding = dp2px(10);
		int outerHeight = bottom - top - padding - padding;
		int childTop = padding + maSpace;
		mOuterRect.set(padding, childTop, right - left - padding, childTop + ((int) (outerHeight * 0.68f) - maSpace));
		mMainRect.set(padding, mOuterRect.top + maxValuePadding, right - left - padding, mOuterRect.bottom - maxValuePadding);
		// The child panel takes whatever height remains below the 6% gap.
		mChildRect.set(padding, mOuterRect.bottom + (int) (outerHeight * 0.06f), right - left - padding, bottom - top - padding);
		// Recomputed on every layout because the mMainRect width may have changed. endIndex is
		// clamped to the last item here, as in repaint.
		candleCount = caculateCandleCount();
		endIndex = startIndex + candleCount - 1;
		endIndex = Math.min(getMaxEndIndex(), endIndex);
		startIndex = endIndex - candleCount + 1;
		// The loading text and button bar are placed relative to mOuterRect, so they are moved
		// only when the bounds changed.
		if (changed) {
			if (mLoadingText.getVisibility() == View.VISIBLE) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLoadingText.getLayoutParams();
				// Padding plus half the outer height minus half the text height centres the text
				// on the main panel.
				lp.topMargin = padding + mOuterRect.height() / 2 - mLoadingText.getHeight() / 2;
				mLoadingText.setLayoutParams(lp);
			}
			// The bar is measured once; the nonzero moveScaleHeight keeps later layouts from
			// moving it again.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && null != moveScaleView && moveScaleHeight == 0) {
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				moveScaleView.measure(widthMeasureSpec, heightMeasureSpec);
				moveScaleHeight = moveScaleView.getMeasuredHeight();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moveScaleView.getLayoutParams();
				lp.leftMargin = padding;
				// topMargin + moveScaleHeight equals padding + mOuterRect.height(), which puts the
				// bar's bottom maSpace above mOuterRect's bottom edge.
				lp.topMargin = padding + mOuterRect.height() - moveScaleHeight;
				moveScaleView.setLayoutParams(lp);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// setMaPath only appends, so the paths must be emptied before every frame.
		resetPath();
		canvas.drawColor(mBackgroundPaint.getColor());
		// The frame is drawn before the empty-list check, so an empty chart still shows both panel
		// outlines.
		drawFrame(canvas);
		if (null == mList || mList.size() == 0) {
			return;
		}
		// Must run before anything calls getMainY or getChildY, which read the max and scale it
		// sets.
		calculateValue();
		drawHorizonLine(canvas);
		drawVerticalLine(canvas);
		drawKLine(canvas);
		drawLeftPrice(canvas);
		drawMa(canvas);
		drawDate(canvas);
		iGuideDraw.drawMax(this, canvas, mChildMaxValue);
		// While no cross line is shown, onHideCrossLine is sent on every redraw and the labels
		// show the startIndex item, the rightmost candle.
		if (isShowCrossLine) {
			drawCrossLine(canvas);
		} else {
			if (null != mListener){
				mListener.onHideCrossLine();
			}
			// The last argument is the count from this item to the end of the list; drawCrossLine
			// passes the same quantity for its own item.
			iGuideDraw.drawText(this, canvas, mList.get(startIndex), getMaxEndIndex() - startIndex + 1);
			drawMaText(canvas, mList.get(startIndex));
		}
	}

	/**
	 * 外框线
	 *
	 * @param canvas
	 */
	private void drawFrame(Canvas canvas) {
		//主图
		canvas.drawRect(mOuterRect, mFramePaint);
		//副图
		canvas.drawRect(mChildRect, mFramePaint);
	}

	/**
	 * 计算主图及副图的最大值、最小值和缩放比例
	 */
	private void calculateValue() {
		mMainMaxValue = Float.MIN_VALUE;
		mMainMinValue = Float.MAX_VALUE;
		mChildMaxValue = Float.MIN_VALUE;
		mChildMinValue = Float.MAX_VALUE;
		// The end is clamped to the last list index in case endIndex runs past it.
		int maxEndIndex = Math.min(mList.size() - 1, endIndex);
		for (int i = startIndex; i <= maxEndIndex; i++) {
			KLineData data = mList.get(i);
			mMainMaxValue = Math.max(data.getHigh(), mMainMaxValue);
			mMainMinValue = Math.min(data.getLow(), mMainMinValue);
			// The guide drawer folds each item into the child range; its start values are the same
			// sentinels as the main range.
			mChildMaxValue = iGuideDraw.caculateMax(data, mChildMaxValue);//兼容MACD负值
			mChildMinValue = iGuideDraw.caculateMin(data, mChildMinValue);//兼容MACD负值
		}
		if (mMainMaxValue != mMainMinValue) {
			// Example: a 600px-tall mMainRect with high 12 and low 10 gives 300px per unit, so
			// getMainY(11) is mMainRect.top + 300.
			mMainScaleY = mMainRect.height() * 1f / (mMainMaxValue - mMainMinValue);
		}
		if (mChildMaxValue != mChildMinValue) {
			mChildScaleY = mChildRect.height() * 1f / (mChildMaxValue - mChildMinValue);
		}
	}

	/**
	 * 主图横线
	 *
	 * @param canvas
	 */
	private void drawHorizonLine(Canvas canvas) {
		// Three dashed lines at 1/4, 2/4 and 3/4 of mMainRect's height, matching the five labels
		// drawLeftPrice writes.
		float onePartHeight = (mMainRect.bottom - mMainRect.top) / 4f;
		canvas.drawLine(mMainRect.left, mMainRect.top + onePartHeight, mMainRect.right, mMainRect.top + onePartHeight, mDashPaint);
		canvas.drawLine(mMainRect.left, mMainRect.top + onePartHeight * 2, mMainRect.right, mMainRect.top + onePartHeight * 2, mDashPaint);
		canvas.drawLine(mMainRect.left, mMainRect.top + onePartHeight * 3, mMainRect.right, mMainRect.top + onePartHeight * 3, mDashPaint);
	}

	/**
	 * 主图竖线，仅横屏绘制
	 *
	 * @param canvas
	 */
	private void drawVerticalLine(Canvas canvas) {
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}
		// These lines span mOuterRect's full height, not only the candle area.
		float onePartWidth = mMainRect.width() / 4f;
		canvas.drawLine(mMainRect.left + onePartWidth, mOuterRect.top, mMainRect.left + onePartWidth, mOuterRect.bottom, mDashPaint);
		canvas.drawLine(mMainRect.left + onePartWidth * 2, mOuterRect.top, mMainRect.left + onePartWidth * 2, mOuterRect.bottom, mDashPaint);
		canvas.drawLine(mMainRect.left + onePartWidth * 3, mOuterRect.top, mMainRect.left + onePartWidth * 3, mOuterRect.bottom, mDashPaint);
	}

	/**
	 * 主图K线
	 *
	 * @param canvas
	 */
	private void drawKLine(Canvas canvas) {
		int maxEndIndex = Math.min(mList.size() - 1, endIndex);
		for (int i = startIndex, j = 0; i <= maxEndIndex; i++, j++) {
			KLineData data = mList.get(i);
			float highY = getMainY(data.getHigh());
			float lowY = getMainY(data.getLow());
			float openY = getMainY(data.getOpen());
			float closeY = getMainY(data.getClose());
			// Slot j counts from the right: j 0 (startIndex) lands candleCount - 1 steps from the
			// left edge. With a 12px step and candleCount 50, j 0 starts at left + 588 and j 49 at
			// left + 0.
			float lineX = mMainRect.left + ((candleCount - 1 - j) * (getCandleWidth() + getSpaceWidth()));
			float lineCenterX = getCandleCenterX(lineX);
			float lineLeft = lineX;
			float lineRight = lineX + getCandleWidth();
			// Open above close is drawn green and close above open red; higher values map to
			// smaller Y, so openY is the body's top edge for green and closeY for red.
			if (data.getOpen() > data.getClose()) {
				canvas.drawRect(lineLeft, openY, lineRight, closeY, mGreedPaint);
				canvas.drawLine(lineCenterX, highY, lineCenterX, lowY, mGreedPaint);
			} else if (data.getOpen() < data.getClose()) {
				canvas.drawRect(lineLeft, closeY, lineRight, openY, mRedPaint);
				canvas.drawLine(lineCenterX, highY, lineCenterX, lowY, mRedPaint);
			} else {
				// When open equals close the body collapses to a horizontal line, coloured by the
				// sign of getDiffrate.
				if (data.getDiffrate() > 0) {//平开，较昨日涨，红
					canvas.drawLine(lineLeft, openY, lineRight, closeY, mRedPaint);
					canvas.drawLine(lineCenterX, highY, lineCenterX, lowY, mRedPaint);
				} else if (data.getDiffrate() < 0) {//平开，较昨日降，绿
					canvas.drawLine(lineLeft, openY, lineRight, closeY, mGreedPaint);
					canvas.drawLine(lineCenterX, highY, lineCenterX, lowY, mGreedPaint);
				} else {//平开，较昨日平，333
					canvas.drawLine(lineLeft, openY, lineRight, closeY, m333Paint);
					canvas.drawLine(lineCenterX, highY, lineCenterX, lowY, m333Paint);
				}
			}
			//买卖信号LLR
			if (null != llrItems && llrItems.size() > 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isLLRDraw) {
				Integer valInt = llrItems.get(String.valueOf(data.getDate()));
				if (null != valInt) {
					if (valInt == 1) {
						canvas.drawBitmap(bitmapL, lineCenterX - bitmapL.getWidth() / 2, lowY + 20, llRPaint);
					} else {
						canvas.drawBitmap(bitmapR, lineCenterX - bitmapR.getWidth() / 2, highY - bitmapR.getHeight() - 20, llRPaint);
					}
				}
			}
			//九转信号
			if (null != nineTurnArray && nineTurnArray.size() > 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isNineTurnDraw) {
				NineTurn nineTurn = nineTurnArray.get(data.getDate());
				if (nineTurn != null) {
					int type = nineTurn.getJZ_TYPE();
					if (type == 1) {//红
						// Sequence "9" is drawn in colour with a 14px-wide triangle, pointing up
						// just below the low for type 1 and pointing down just above the high for
						// type 2.
						if ("9".equals(nineTurn.getJZ_SN())) {
							canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, lowY + 45, nineTurnRedTextPaint);
							Path path = new Path();
							path.moveTo(lineCenterX - 7, lowY + 15);
							path.lineTo(lineCenterX + 7, lowY + 15);
							path.lineTo(lineCenterX, lowY + 15 - 7);
							path.close();
							canvas.drawPath(path, nineTurnRedTextPaint);
						} else {
							// i here is the list index, not the slot: at index 1 labels "1" and
							// "2" are skipped, at index 2 label "1" is skipped, and every other
							// index draws its label.
							if ((i == 1 || i == 2)) {
								if (i == 1 && !"1".equals(nineTurn.getJZ_SN()) && !"2".equals(nineTurn.getJZ_SN())) {//图本身没显示数字的不显示
									canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, lowY + 30, nineTurnBlackTextPaint);
								}
								if (i == 2 && !"1".equals(nineTurn.getJZ_SN())) {
									canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, lowY + 30, nineTurnBlackTextPaint);
								}
							} else {
								canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, lowY + 30, nineTurnBlackTextPaint);
							}
						}
					} else if (type == 2) {//绿
						if ("9".equals(nineTurn.getJZ_SN())) {
							canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, highY - 25, nineTurnGreenTextPaint);
							Path path = new Path();
							path.moveTo(lineCenterX - 7, highY - 15);
							path.lineTo(lineCenterX + 7, highY - 15);
							path.lineTo(lineCenterX, highY - 15 + 7);
							path.close();
							canvas.drawPath(path, nineTurnGreenTextPaint);
						} else {
							if ((i == 1 || i == 2)) {
								if (i == 1 && !"1".equals(nineTurn.getJZ_SN()) && !"2".equals(nineTurn.getJZ_SN())) {
									canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, highY - 10, nineTurnBlackTextPaint);
								}
								if (i == 2 && !"1".equals(nineTurn.getJZ_SN())) {
									canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, highY - 10, nineTurnBlackTextPaint);
								}
							} else {
								canvas.drawText(nineTurn.getJZ_SN(), lineCenterX, highY - 10, nineTurnBlackTextPaint);
							}
						}
					}
				}
			}
			// Called for every visible candle in order; the first point drawn starts each MA path.
			setMaPath(data, lineCenterX, j);
			iGuideDraw.draw(this, canvas, data, i, j, getMaxEndIndex(), lineLeft, lineRight, lineCenterX);
		}
	}

	/**
	 * 绘制左侧价格文字
	 *
	 * @param canvas
	 */
	private void drawLeftPrice(Canvas canvas) {
		// Five labels from the max at the top to the min at the bottom in quarter-range steps;
		// example max 12, min 10 gives 12.00, 11.50, 11.00, 10.50, 10.00.
		float onePartHeight = (mMainRect.bottom - mMainRect.top) / 4f;
		// Text height; adding half of it and subtracting the descent centres the three middle
		// labels vertically on their grid lines.
		float dateFlag = mDashTextPaint.getFontMetrics().bottom - mDashTextPaint.getFontMetrics().top;
		float averageVal = (mMainMaxValue - mMainMinValue) / 4f;
		// Subtracting the ascent, which is negative, puts the top label's upper edge on
		// mMainRect's top.
		canvas.drawText(NumberUtils.doubleToString(mMainMaxValue, 2), mMainRect.left, mMainRect.top - mDashTextPaint.getFontMetrics().top, mDashTextPaint);
		canvas.drawText(NumberUtils.doubleToString((mMainMaxValue - averageVal), 2), mMainRect.left, mMainRect.top + onePartHeight + dateFlag / 2 - mDashTextPaint.getFontMetrics().bottom, mDashTextPaint);
		canvas.drawText(NumberUtils.doubleToString((mMainMaxValue - averageVal * 2), 2), mMainRect.left, mMainRect.top + onePartHeight * 2 + dateFlag / 2 - mDashTextPaint.getFontMetrics().bottom, mDashTextPaint);
		canvas.drawText(NumberUtils.doubleToString((mMainMaxValue - averageVal * 3), 2), mMainRect.left, mMainRect.top + onePartHeight * 3 + dateFlag / 2 - mDashTextPaint.getFontMetrics().bottom, mDashTextPaint);
		// The bottom label's baseline sits on mMainRect's bottom.
		canvas.drawText(NumberUtils.doubleToString(mMainMinValue, 2), mMainRect.left, mMainRect.bottom, mDashTextPaint);
	}

	/**
	 * 十字光标线
	 *
	 * @param canvas
	 */
	private void drawCrossLine(Canvas canvas) {
		// Slots count from the left edge, so the item is endIndex - index: with endIndex 65 and
		// candleCount 50, slot 0 shows item 65 and slot 49 shows item 16.
		int index = getCrossIndex(eventX);//点击事件的x轴坐标，对应到第几个蜡烛
		float cx = mMainRect.left + (index * (getCandleWidth() + getSpaceWidth()));
		float lineCenterX = getCandleCenterX(cx);
		KLineData data = mList.get(endIndex - index);
		float closeY = getMainY(data.getClose());
		canvas.drawLine(lineCenterX, mOuterRect.top, lineCenterX, mChildRect.bottom, crossLinePaint);
		canvas.drawLine(mOuterRect.left, closeY, mOuterRect.right, closeY, crossLinePaint);
		String text = NumberUtils.doubleToString(data.getClose(), 2);
		int textWidth = getTextWidth(text, priceTextPaint);
		int textHeight = (int) (priceTextPaint.getFontMetrics().bottom - priceTextPaint.getFontMetrics().top);
		// The price tag goes on the side away from the touch: a touch in the left half puts it at
		// the right edge, otherwise at the left edge.
		if (eventX < getWidth() / 2) {//右边框
			canvas.drawRect(mMainRect.right - textWidth, closeY + textHeight / 2, mMainRect.right, closeY - textHeight / 2, priceTextRectPaint);
			canvas.drawText(text, mMainRect.right - textWidth, closeY + textHeight / 2 - priceTextPaint.getFontMetrics().bottom, priceTextPaint);
		} else {//左边框
			canvas.drawRect(mMainRect.left, closeY + textHeight / 2, mMainRect.left + textWidth, closeY - textHeight / 2, priceTextRectPaint);
			canvas.drawText(text, mMainRect.left, closeY + textHeight / 2 - priceTextPaint.getFontMetrics().bottom, priceTextPaint);
		}
		if (null != mListener) {
			mListener.onShowCrossLine(data);
		}
		// getMaxEndIndex() - (endIndex - index) + 1 is the same count-to-end value onDraw passes
		// for startIndex; with 200 items and item 65 it is 135.
		iGuideDraw.drawText(this, canvas, data, getMaxEndIndex() - endIndex + index + 1);
		drawMaText(canvas, data);
	}

	/**
	 * 绘制MA文字
	 *
	 * @param canvas
	 * @param data
	 */
	private void drawMaText(Canvas canvas, KLineData data) {
		if (isNineTurnDraw) {//九转线图不显示均线信息
			return;
		}
		int left = mOuterRect.left + 10;//文字左边margin值
		// Baseline that centres one line of text vertically in the band of height padding +
		// maSpace above mOuterRect; (padding + maSpace) / 2 is integer division.
		float textCenterVy = (padding + maSpace) / 2 + (ma5TextPaint.getFontMetrics().bottom - ma5TextPaint.getFontMetrics().top) / 2 - ma5TextPaint.getFontMetrics().bottom;
		String textMa5 = "MA5:" + NumberUtils.doubleToString(data.getAvg5px(), 2) + "   ";
		canvas.drawText(textMa5, left, textCenterVy, ma5TextPaint);//画出ma5信息
		// Each label starts where the previous one ended, as measured by getTextWidth; the three
		// trailing spaces in each string form the gaps.
		left += getTextWidth(textMa5, ma5TextPaint);
		String textMa10 = "MA10:" + NumberUtils.doubleToString(data.getAvg10px(), 2) + "   ";
		canvas.drawText(textMa10, left, textCenterVy, ma10TextPaint);//画出ma10信息
		left += getTextWidth(textMa10, ma10TextPaint);
		String textMa20 = "MA20:" + NumberUtils.doubleToString(data.getAvg20px(), 2) + "   ";
		canvas.drawText(textMa20, left, textCenterVy, ma20TextPaint);//画出ma20信息
		left += getTextWidth(textMa20, ma20TextPaint);
		String textMa30 = "MA30:" + NumberUtils.doubleToString(data.getAvg30px(), 2);
		canvas.drawText(textMa30, left, textCenterVy, ma30TextPaint);//画出ma30信息
	}

	/**
	 * 设置MA曲线Path
	 *
	 * @param data
	 * @param x
	 * @param j
	 */
	private void setMaPath(KLineData data, float x, int j) {
		setMaPath(data.getAvg5px(), ma5Path, x, j);
		setMaPath(data.getAvg10px(), ma10Path, x, j);
		setMaPath(data.getAvg20px(), ma20Path, x, j);
		setMaPath(data.getAvg30px(), ma30Path, x, j);
	}

	/**
	 * 设置各MA的曲线Path，超出主图范围的点不画
	 *
	 * @param value
	 * @param path
	 * @param x
	 * @param j
	 */
	private void setMaPath(float value, Path path, float x, int j) {
		// A skipped point leaves no gap: the next in-range point is joined to the last one drawn
		// by lineTo.
		if (value > mMainMaxValue || value < mMainMinValue)
			return;
		// After resetPath the path is empty, so the first in-range point opens it with moveTo.
		if (path.isEmpty()) {
			path.moveTo(x, getMainY(value));
		} else {
			path.lineTo(x, getMainY(value));
		}
	}

	/**
	 * MA曲线
	 *
	 * @param canvas
	 */
	private void drawMa(Canvas canvas) {
		// The MA lines are stroked only when nine-turn marking is off; the guide drawer's own path
		// is stroked either way.
		if (!isNineTurnDraw) {
			canvas.drawPath(ma5Path, ma5Paint);
			canvas.drawPath(ma10Path, ma10Paint);
			canvas.drawPath(ma20Path, ma20Paint);
			canvas.drawPath(ma30Path, ma30Paint);
		}
		iGuideDraw.drawPath(canvas);
	}

	/**
	 * 绘制日期文字
	 *
	 * @param canvas
	 */
	private void drawDate(Canvas canvas) {
		// Baseline that centres the date text in the gap between mOuterRect and mChildRect.
		float yPos = (mChildRect.top - mOuterRect.bottom) / 2f + mOuterRect.bottom
			+ (dateTextPaint.getFontMetrics().bottom - dateTextPaint.getFontMetrics().top) / 2
			- dateTextPaint.getFontMetrics().bottom;

		// This overwrites the CENTER alignment set in init, and the paint is left on RIGHT after
		// this method.
		dateTextPaint.setTextAlign(Paint.Align.LEFT);
		String dateLeft = String.valueOf(mList.get(endIndex).getDate());
		// The date's decimal string is cut after four and six digits and joined with slashes; it
		// needs at least eight digits or substring throws.
		dateLeft = dateLeft.substring(0, 4) + "/" + dateLeft.substring(4, 6) + "/" + dateLeft.substring(6, 8);
		canvas.drawText(dateLeft, mMainRect.left, yPos, dateTextPaint);

		dateTextPaint.setTextAlign(Paint.Align.RIGHT);
		String dateRight = String.valueOf(mList.get(startIndex).getDate());
		dateRight = dateRight.substring(0, 4) + "/" + dateRight.substring(4, 6) + "/" + dateRight.substring(6, 8);
		canvas.drawText(dateRight, mMainRect.right, yPos, dateTextPaint);
	}

	@Override
	public void onActionUp() {
		// Commits the window start so the next drag is measured from here.
		lastStartIndex = startIndex;
	}

	@Override
	public boolean isClickedChild(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		return mChildRect.contains(x, y);
	}

	@Override
	public int onScroll(int scrollX, float distance) {
		// Positive distance lowers startIndex and negative raises it; at either end the gesture's
		// scrollX comes back unchanged and nothing redraws.
		if (distance > 0 && startIndex == 0) {//到达最左侧
			return scrollX;
		}
		if (distance < 0 && endIndex == getMaxEndIndex()) {//到达最右侧
			return scrollX;
		}
		//candleCount此处不能删除，由于双指缩放时多次回调onScaleChanged，candleCount值在其中不变
		// 没必要在其中执行caculateCandleCount()
		candleCount = caculateCandleCount();
		// scrollX accumulates the whole drag since onActionUp. With a 12px step, lastStartIndex 10
		// and scrollX -72, distanceToCount gives -6 and startIndex becomes 16; drags shorter than
		// one step move nothing.
		scrollX += Math.round(distance);
		startIndex = Math.max(0, lastStartIndex - distanceToCount(scrollX));
		endIndex = startIndex + candleCount - 1;
		endIndex = Math.min(getMaxEndIndex(), endIndex);
		// Clamping endIndex and re-deriving startIndex keeps a full window when the drag runs past
		// the end of the list.
		startIndex = endIndex - candleCount + 1;
		checkEndIsReached();
		invalidate();
		return scrollX;
	}

	@Override
	public void onScaleChanged(float oldScaleX) {
		// If every item fits at the new scale, the whole list is shown from index 0 and the scale
		// is always accepted.
		if (caculateMaxCandleCount() > mList.size()) {//数据量范围内正常操作
			candleCount = caculateCandleCount();
			startIndex = 0;
			endIndex = startIndex + candleCount - 1;
			endIndex = Math.min(getMaxEndIndex(), endIndex);
			// mScaleEndX records the last scale that changed the window; the button methods
			// restore mScaleX to it afterwards.
			mScaleEndX = mScaleX;
			checkEndIsReached();
			invalidate();
		} else {//数据量范围外，K线显示的蜡烛图个数不变时不重绘，否则会出现剧烈放大缩小效果
			// Example: 600px wide with a 10px candle and 2px gap at scale 1 gives 50 slots, and
			// scale 1.2 gives a 14.4px step and 41 slots. If the count is unchanged, nothing
			// redraws and mScaleEndX keeps its old value.
			int tmpCandleCount = caculateCandleCount();
			if (tmpCandleCount != candleCount) {//双指缩放时仅已显示1根蜡烛图或阈值到上限后不再触发绘制
				candleCount = tmpCandleCount;
				// Zooming out (new scale smaller) while endIndex is the last index keeps endIndex
				// fixed and grows the window down toward index 0.
				if (endIndex == getMaxEndIndex() && oldScaleX > mScaleX) {//保持右边不变，向左侧压缩K线图
					startIndex = Math.max(0, endIndex - candleCount + 1);
					startIndex = Math.max(0, startIndex);
					endIndex = startIndex + candleCount - 1;
				} else {
					// Otherwise startIndex stays, endIndex follows the new count, and startIndex
					// is re-derived if endIndex hit the list end.
					endIndex = startIndex + candleCount - 1;
					endIndex = Math.min(getMaxEndIndex(), endIndex);
					startIndex = endIndex - candleCount + 1;
				}
				mScaleEndX = mScaleX;
				checkEndIsReached();
				invalidate();
			}
		}
	}

	private void resetPath() {
		// The guide drawer's path is emptied here too, for the same per-frame reason.
		ma5Path.reset();
		ma10Path.reset();
		ma20Path.reset();
		ma30Path.reset();
		iGuideDraw.resetPath();
	}

	private int caculateCandleCount() {
		// Example: a 600px-wide mMainRect with a 12px step gives 50, cut to the list size when
		// fewer items exist; an empty list gives 0.
		return Math.min((int) (mMainRect.width() / (getCandleWidth() + getSpaceWidth())), mList.size());
	}

	public int caculateMaxCandleCount() {
		// Same as caculateCandleCount without the list-size cap, so onScaleChanged can compare it
		// with the list size.
		return (int) (mMainRect.width() / (getCandleWidth() + getSpaceWidth()));
	}

	/**
	 * 蜡烛线宽度
	 *
	 * @return
	 */
	private float getCandleWidth() {
		return candleWidth * mScaleX;
	}

	/**
	 * 蜡烛间空白宽度
	 *
	 * @return
	 */
	private float getSpaceWidth() {
		return spaceWidth * mScaleX;
	}

	/**
	 * scrollX值转换为candleCount距离，滚动距离除以单根蜡烛加上间距
	 *
	 * @param scrollX
	 * @return
	 */
	private int distanceToCount(int scrollX) {
		// Integer division truncates toward zero: with a 12px step, -5 gives 0 and -13 gives -1.
		return scrollX / getCandleDistance();
	}

	/**
	 * 获得单根蜡烛占的X轴宽度，蜡烛宽度加上蜡烛间距宽度
	 *
	 * @return
	 */
	private int getCandleDistance() {
		// Cast to int, so a 14.4px step counts as 14 here while drawing uses 14.4.
		return (int) (getCandleWidth() + getSpaceWidth());
	}

	/**
	 * 根据K线X值返回中心X值
	 *
	 * @param x
	 * @return
	 */
	private float getCandleCenterX(float x) {
		return x + getCandleWidth() / 2;
	}

	private float getMainY(float value) {
		// Inverted axis: mMainMaxValue maps to mMainRect.top and larger values get smaller Y; only
		// meaningful after calculateValue.
		return mMainRect.top + (mMainMaxValue - value) * mMainScaleY;
	}

	public float getChildY(float value) {
		// Same mapping for the child panel, public so guide drawers can place their values.
		return mChildRect.top + (mChildMaxValue - value) * mChildScaleY;
	}

	private int getMaxEndIndex() {
		// Gives -1 for an empty list.
		return mList.size() - 1;
	}

	public float getChildMaxValue() {
		return mChildMaxValue;
	}

	public float getChildMinValue() {
		return mChildMinValue;
	}

	/**
	 * 获取字符串形式的宽度
	 *
	 * @param str
	 * @param paint
	 * @return
	 */
	public int getTextWidth(String str, Paint paint) {
		if (null == str || str.length() <= 0) {
			return 0;
		}
		int length = str.length();
		float textWidthArr[] = new float[length];
		paint.getTextWidths(str, textWidthArr);
		int textWidth = 0;
		for (int i = 0; i < length; i++) {
			// Each character width is rounded up before summing, so the result can exceed the
			// paint's measured width by up to one pixel per character.
			textWidth += (int) Math.ceil(textWidthArr[i]);
		}
		return textWidth;
	}

	/**
	 * 日期文字个数，mScaleX越大文字个数越少，最少1个
	 *
	 * @return
	 */
	private int getDateCount() {
		// Example: scale 0.5 gives 2, scale 1 gives 1, and any scale above 1.2 still gives the
		// minimum 1.
		int dateCount = (int) (1.2 / mScaleX);
		return Math.max(1, dateCount);
	}

	/**
	 * x坐标对应的蜡烛索引
	 *
	 * @param x
	 * @return
	 */
	private int getCrossIndex(float x) {
		// Right edge of the last slot's candle body; clamping x to it keeps the index within
		// 0..candleCount-1. With a 12px step, 2px gap and 50 slots, rightX is left + 598 and 598 /
		// 12 truncates to 49.
		float rightX = mMainRect.left + (caculateCandleCount() * (getCandleWidth() + getSpaceWidth())) - getSpaceWidth();
		x = Math.max(x, mMainRect.left);
		x = Math.min(x, rightX);
		return (int) ((x - mMainRect.left) / (getCandleWidth() + getSpaceWidth()));
	}

	/**
	 * 允许手动变换startIndex、endIndex对绘图进行刷新
	 */
	public void repaint() {
		// Keeps startIndex unless the list is too short to fill the window from there, in which
		// case the window is pulled back so endIndex is the last index.
		candleCount = caculateCandleCount();
		endIndex = startIndex + candleCount - 1;
		endIndex = Math.min(getMaxEndIndex(), endIndex);
		startIndex = endIndex - candleCount + 1;
		invalidate();
	}

	public void reset() {
		// Clears the list and the window, range and scale state; the LLR and nine-turn maps are
		// kept and nothing is redrawn here.
		startIndex = 0;
		endIndex = 0;
		lastStartIndex = 0;
		mMainMaxValue = Float.MIN_VALUE;
		mMainMinValue = Float.MAX_VALUE;
		mChildMaxValue = Float.MIN_VALUE;
		mChildMinValue = Float.MAX_VALUE;
		mMainScaleY = 1;
		mChildScaleY = 1;
		mScrollX = 0;
		mScaleX = 1f;
		mScaleEndX = 1f;
		isEndReached = false;
		mList.clear();
	}

	// === 对外提供的控制方法 ===

	/**
	 * 添加KLineData列表
	 *
	 * @param list
	 */
	public void addData(List<KLineData> list) {
		// Appended items take the highest indices; startIndex is kept and repaint refits the
		// window.
		mList.addAll(list);
		// Guide values are recomputed over the whole list, not only the new items.
		DataHelper.caculateGuide(mList);
		repaint();
	}

	/**
	 * 设置LLR信号数据
	 *
	 * @param list
	 */
	public void setLLRData(List<BsDetail> list) {
		// An entry for the same date is replaced and earlier dates are kept; nothing is redrawn
		// until the next invalidate.
		for (BsDetail markBean : list) {
			llrItems.put(markBean.getTRADEDATE(), markBean.getFLAG());
		}
	}

	/**
	 * 是否画出LLR信号，默认false
	 *
	 * @param isLLRDraw true为画出，false不画出
	 */
	public void setLLRDraw(boolean isLLRDraw) {
		this.isLLRDraw = isLLRDraw;
	}

	/**
	 * 设置九转信号数据
	 *
	 * @param list
	 */
	public void setNineTurnData(List<NineTurn> list) {
		// An entry for the same date is replaced; nothing is redrawn here.
		for (NineTurn nineTurn : list) {
			nineTurnArray.put(nineTurn.getTRADEDATE(), nineTurn);
		}
	}

	/**
	 * 是否画出九转信号，默认false
	 *
	 * @param isNineTurnDraw true为画出，false不画出
	 */
	public void setNineTurnDraw(boolean isNineTurnDraw) {
		this.isNineTurnDraw = isNineTurnDraw;
	}

	/**
	 * 隐藏正在加载文字
	 */
	public void hideLoadingText() {
		if (null != mLoadingText) {
			mLoadingText.setVisibility(View.GONE);
		}
	}

	public Rect getChildRect() {
		return mChildRect;
	}

	public int dp2px(float dpVal) {
		// Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5, giving 28px.
		return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 检测是否达到最新的点
	 */
	private void checkEndIsReached() {
		// The flag is set before the listener is called, so later window moves stay silent until
		// it is cleared.
		if (endIndex == getMaxEndIndex() && null != mListener && !isEndReached) {
			isEndReached = true;
			mListener.onEndIndexReached();
		}
	}

	// === 按钮操作方法 ===

	/**
	 * 模拟向左滑动6个蜡烛的距离
	 */
	public void simulateMoveLeft() {
		// Mirrors one drag: cross line off, mScrollX zeroed so onScroll measures from
		// lastStartIndex, a six-candle move, then onActionUp commits the new start.
		mMultipleTouch = false;
		mScrollX = 0;
		getParent().requestDisallowInterceptTouchEvent(false);
		isShowCrossLine = false;
		// Negative distance raises startIndex by six, e.g. from 10 to 16 with a 12px step, or less
		// when the list end is reached.
		mScrollX = onScroll(mScrollX, -getCandleDistance() * 6);
		isLongPress = false;
		onActionUp();
	}

	/**
	 * 模拟向右滑动6个蜡烛的距离
	 */
	public void simulateMoveRight() {
		mMultipleTouch = false;
		mScrollX = 0;
		getParent().requestDisallowInterceptTouchEvent(false);
		isShowCrossLine = false;
		// Positive distance lowers startIndex by six, stopping at 0.
		mScrollX = onScroll(mScrollX, getCandleDistance() * 6);
		isLongPress = false;
		onActionUp();
	}

	/**
	 * 模拟放大至1.2倍
	 */
	public void simulateScaleUp() {
		// Mirrors a pinch: mMultipleTouch is set around the change, and mScaleX is bounded by
		// mScaleXMin and mScaleXMax before onScaleChanged sees it.
		mMultipleTouch = true;
		mScrollX = 0;
		getParent().requestDisallowInterceptTouchEvent(false);
		isShowCrossLine = false;
		float oldScaleX = mScaleX;
		mScaleX *= 1.2;
		mScaleX = Math.max(mScaleXMin, mScaleX);
		mScaleX = Math.min(mScaleXMax, mScaleX);
		onScaleChanged(oldScaleX);
		// Restores the last accepted scale, so a step that doesn't change the candle count leaves
		// mScaleX where it was.
		mScaleX = mScaleEndX;
		mMultipleTouch = false;
		isLongPress = false;
		onActionUp();
	}

	/**
	 * 模拟缩小至0.8倍
	 */
	public void simulateScaleDown() {
		mMultipleTouch = true;
		mScrollX = 0;
		getParent().requestDisallowInterceptTouchEvent(false);
		isShowCrossLine = false;
		float oldScaleX = mScaleX;
		// 0.8 shrinks candles so more fit; the same bounds and accept-or-restore rule as
		// simulateScaleUp apply.
		mScaleX *= 0.8;
		mScaleX = Math.max(mScaleXMin, mScaleX);
		mScaleX = Math.min(mScaleXMax, mScaleX);
		onScaleChanged(oldScaleX);
		mScaleX = mScaleEndX;
		mMultipleTouch = false;
		isLongPress = false;
		onActionUp();
	}

	/**
	 * Passing false allows the next onEndIndexReached.
	 */
	public void setEndReached(boolean isEndReached) {
		this.isEndReached = isEndReached;
	}

	public void setOnKLineChangedListener(OnKLineChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_show_hide://显示隐藏
				// Hiding the right-hand button group shows the second fullscreen button, so one
				// fullscreen button stays visible either way.
				if (mContainerRight.getVisibility() == View.VISIBLE) {
					mContainerRight.setVisibility(View.INVISIBLE);
					mImgFullscreen2.setVisibility(View.VISIBLE);
					mImgShowHide.setImageResource(R.drawable.icon_kline_show);
				} else {
					mContainerRight.setVisibility(View.VISIBLE);
					mImgFullscreen2.setVisibility(View.INVISIBLE);
					mImgShowHide.setImageResource(R.drawable.icon_kline_hide);
				}
				break;
			case R.id.img_scale_up://放大
				simulateScaleUp();
				break;
			case R.id.img_scale_down://缩小
				simulateScaleDown();
				break;
			case R.id.img_move_left://向左移动
				simulateMoveLeft();
				break;
			case R.id.img_move_right://向右移动
				simulateMoveRight();
				break;
			// Both fullscreen buttons raise the same callback.
			case R.id.img_fullscreen://全屏
			case R.id.img_fullscreen2:
				if (null != mListener) {
					mListener.onFullScreenClicked();
				}
				break;
		}
	}

}
