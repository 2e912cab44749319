/*
 * Draws one white panel that shows either an order book (sell levels above buy levels, split by a
 * line) or a list of recent trades, chosen by the flag that setShowFive sets. setData runs
 * CalcScales to turn a StockPriceInfo into string rows and up/down colours, and setTradeDetail
 * does the same for trade ticks; both then repaint, and paint only reads those prepared arrays
 * through the shared paint g. CalcScales also stores the previous close that setTradeDetail
 * compares each trade price against, so trade colours depend on quote data having been set first.
 * Row height always comes from the order-book row count, and the trade list reuses it.
 */
package com.fenbenex.live.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.fenbenex.live.R;
import com.fenbenex.live.stock.AppInfo;
import com.fenbenex.live.stock.HqInterface;
import com.fenbenex.live.stock.bean.StockPriceInfo;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.stocklibrary.utils.DateUtils;

import java.text.DecimalFormat;

public class StockPriceView extends BaseControl {
	DecimalFormat dfPrecent = new DecimalFormat("0.00");

	private Rect m_rectScales = new Rect();

	/**
	 * Rows are [label, price, volume], with sell levels first (farthest level on top) and buy
	 * levels after; while null, paint draws nothing at all.
	 */
	private String dataStrs[][] = null;// 买五卖五数据

	/**
	 * Rows are [time, price, volume, "B" or "S"], filled by setTradeDetail.
	 */
	private String dataTradeStrs[][] = null;// 成交明细数据

	private int dataFivePriceColors[] = null;

	/**
	 * Per trade row, [0] colours the price text and [1] colours the volume text in drawTradeMx.
	 */
	private int dataTradeMxColors[][] = null;

	private int m_nLeft = 5;// 区域左侧
	private int offsetScaleY = 0;
	private int offsetScaleX = 0;
	private int offsetScaleMxX = 0;
	private int offsetScalePrice = 0;
	private int screewidth = 0;
	float textSize = 16;
	private boolean isDrawFive = true;
	int lastWid = 0;
	double prePrice = 0.0d;
	private int lineColor;
	private int fivePriceVolColor;
	private int fivePriceTitleColor;
	private int textHei;

	/**
	 * In edit mode this returns before reading resources, so textSize stays 16 and the column
	 * offsets stay 0. Screens narrower than 550 px get the smaller text size, and the offsets are
	 * measured from sample strings at that size: the widest label, a time, and a price.
	 */
	public StockPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()) {
			return;
		}
		textSize = getResources().getDimension(R.dimen.text_size_13);
		screewidth = DensityUtil.getWidthInPx(getContext());
		if (screewidth < 550) {
			textSize = getResources().getDimension(R.dimen.text_size_11);
		}

		g.setTextSize(textSize);

		lineColor = getResources().getColor(R.color.color_d0d0d0);
		fivePriceVolColor = getResources().getColor(R.color.color_727272);
		fivePriceTitleColor = getResources().getColor(R.color.color_595959);

		offsetScaleX = (int) g.measureText("买⑩");
		offsetScaleMxX = (int) g.measureText("15:00");
		offsetScalePrice = (int) g.measureText("999.99");
	}

	/**
	 * Adds one row to the order-book count to leave the gap between sells and buys. Example:
	 * height 220 with 10 rows gives rows = 11 and textHei = 20; a text size of 13 gives
	 * offsetScaleY = (20 - 13) / 2 = 3 after truncation. This needs dataStrs to be non-null.
	 */
	private void initAreaRect() {
		int hei = getHeight();
		int wid = getWidth();

		m_rectScales.set(0, 0, wid, hei);
		int rows = dataStrs.length + 1;
		textHei = hei / rows;
		offsetScaleY = (int) ((textHei - g.getTextSize()) / 2);
	}

	@Override
	public void paint(Canvas canv) {
		// This check also guards initAreaRect, so the trade list cannot draw until quote data has
		// arrived.
		if (dataStrs == null)
			return;

		initAreaRect();
		// Any exception while drawing is printed, and the frame stays as far as it got.
		try {
			g.setColor(Color.WHITE);
			g.setStyle(Paint.Style.FILL);
			canv.drawRect(m_rectScales, g);
			if (isDrawFive) {
				g.setColor(lineColor);
				drawFive(canv);
			} else {
				drawTradeMx(canv);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Rows at or past the halfway index move down one slot. With 10 rows, rows 0–4 use slots 0–4
	 * and rows 5–9 use slots 6–10, which matches the 11 rows in initAreaRect. y is the text
	 * baseline of each slot.
	 */
	private void drawFive(Canvas canv) {
		if (dataStrs == null)
			return;

		g.setAntiAlias(true);
		for (int row = 0; row < dataStrs.length; row++) {
			int tempRow = row;
			if (row >= dataStrs.length / 2)
				tempRow++;
			g.setTextAlign(Paint.Align.LEFT);
			g.setColor(fivePriceTitleColor);
			float y = offsetScaleY + g.getTextSize() + textHei * tempRow;
			canv.drawText(dataStrs[row][0], m_nLeft, y, g);
			g.setColor(dataFivePriceColors[row]);

			// The same padding sets both the gap before the price column and the right margin of
			// the volume column.
			int padd = 20;
			if (screewidth < 550) {
				padd = 10;
			}
			g.setTextAlign(Paint.Align.LEFT);
			canv.drawText(dataStrs[row][1], m_nLeft + offsetScaleX + padd, y, g);
			g.setTextAlign(Paint.Align.RIGHT);
			g.setColor(fivePriceVolColor);
			canv.drawText(dataStrs[row][2], m_rectScales.right - padd, y, g);
			// The divider sits under the last sell row, at the bottom of that row's text cell.
			if (row == dataStrs.length / 2 - 1) {
				y += g.getTextSize() + offsetScaleY;
				g.setColor(0xffdddddd);
				canv.drawLine(m_nLeft, y, m_rectScales.right - padd, y, g);
			}
		}
		g.setAntiAlias(false);
	}

	/**
	 * Text is drawn 2 units smaller, and the B/S marker 5 smaller, right-aligned 3 px from the
	 * edge. The size is restored at the end because g is shared with drawFive. Rows use the
	 * order-book textHei, so trade rows beyond that count fall below the view.
	 */
	private void drawTradeMx(Canvas canv) {
		if (dataTradeStrs == null)
			return;
		g.setTextSize(textSize - 2);
		g.setAntiAlias(true);
		System.out.println("debugTradeDetail dataTradeStrs.length " + dataTradeStrs.length);
		for (int row = 0; row < dataTradeStrs.length; row++) {
			g.setTextAlign(Paint.Align.LEFT);
			g.setColor(Color.BLACK);
			float y = offsetScaleY + g.getTextSize() + textHei * row;
			canv.drawText(dataTradeStrs[row][0], m_nLeft, y, g);

			g.setColor(dataTradeMxColors[row][0]);
			canv.drawText(dataTradeStrs[row][1], m_nLeft + offsetScaleMxX + 10, y, g);

			g.setTextAlign(Paint.Align.RIGHT);
			g.setColor(dataTradeMxColors[row][1]);
			int padd = 20;
			if (screewidth < 550) {
				padd = 15;
			}
			canv.drawText(dataTradeStrs[row][2], m_rectScales.right - padd, y, g);
			g.setTextSize(textSize - 5);
			// "S" gets the down colour; any other marker gets the up colour.
			if (dataTradeStrs[row][3].equals("S")) {
				g.setColor(AppInfo.getUpDownColor(-1.0));
			} else {
				g.setColor(AppInfo.getUpDownColor(1.0));
			}
			canv.drawText(dataTradeStrs[row][3], m_rectScales.right - 3, y, g);
			g.setTextSize(textSize - 2);

		}
		g.setTextSize(textSize);
		g.setAntiAlias(false);

	}

	/**
	 * 计算栅格数据(非rt)
	 * 
	 * @param data
	 */
	public void CalcScales(StockPriceInfo data) {
		// With null data or zero levels, this returns and the previous rows keep drawing. With 5
		// levels, rows 0–4 are labelled 卖⑤…卖① and rows 5–9 are 买①…买⑤. Any exception is swallowed,
		// leaving the arrays as far as they were filled.
		if (data == null || data.realQuotesLevel == 0)
			return;

		try {
			// prePrice is stored first, and setTradeDetail reads it later.
			prePrice = data.m_dPreClosePrice;
			dataStrs = new String[data.realQuotesLevel * 2][3];

			double rows[] = new double[data.realQuotesLevel * 2];
			dataFivePriceColors = new int[data.realQuotesLevel * 2];

			for (int i = 0; i < data.realQuotesLevel; i++) {
				dataStrs[i][0] = "卖" + returnUpperNumber(data.realQuotesLevel - i);
				dataStrs[data.realQuotesLevel + i][0] = "买" + returnUpperNumber(i + 1);
			}

			int digNum = data.DecimalNum;
			for (int i = 0; i < data.realQuotesLevel; i++) {
				rows[i] = data.sellQuotersInfo[data.realQuotesLevel - i - 1].m_price;
				rows[data.realQuotesLevel + i] = data.buyQuotersInfo[i].m_price;
			}

			for (int i = 0; i < data.realQuotesLevel * 2; i++) {
				dataStrs[i][1] = AppInfo.PriceDoubleToString(rows[i], digNum);
				// A zero price, meaning an empty level, gets the neutral colour instead of a
				// colour from its large negative difference.
				dataFivePriceColors[i] = AppInfo.getUpDownColor(rows[i] != 0 ? rows[i] - prePrice : 0);
			}
			for (int i = 0; i < data.realQuotesLevel; i++) {
				// Volumes are divided by 100 before formatting.
				dataStrs[i][2] = AppInfo.doubleToStringVol2(data.sellQuotersInfo[data.realQuotesLevel - i - 1].m_vol / 100L);
				dataStrs[data.realQuotesLevel + i][2] = AppInfo.doubleToStringVol2(data.buyQuotersInfo[i].m_vol / 100L);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 设置成交明细
	 * 
	 * @param data
	 */
	public void setTradeDetail(HqInterface.TradeDetailList data) {
		if (data == null)
			return;

		// Trade prices always use 2 decimals here, whatever DecimalNum the quotes use. Colour [1]
		// depends only on the sign against prePrice, while [0] uses the difference when prePrice >
		// 0 and black otherwise.
		int len = data.getTradeDetailCount();
		dataTradeMxColors = new int[len][2];
		dataTradeStrs = new String[len][4];
		for (int i = 0; i < len; i++) {
			HqInterface.TradeDetail t = data.getTradeDetail(i);
			dataTradeStrs[i][1] = AppInfo.PriceDoubleToString(t.getTradePx(), 2);
			// 设置明细颜色
			if (t.getTradePx() < prePrice) {
				dataTradeMxColors[i][1] = AppInfo.getUpDownColor(-1.0);
			} else if (t.getTradePx() > prePrice) {
				dataTradeMxColors[i][1] = AppInfo.getUpDownColor(1.0);
			} else {
				dataTradeMxColors[i][1] = AppInfo.getUpDownColor(0.0);
			}
			if (prePrice > 0) {
				dataTradeMxColors[i][0] = AppInfo.getUpDownColor(t.getTradePx() - prePrice);
			} else {
				dataTradeMxColors[i][0] = Color.BLACK;
			}
			// Dividing by 1 and appending "" only converts the count to text.
			dataTradeStrs[i][2] = t.getTradeNum() / 1 + "";
			dataTradeStrs[i][0] = DateUtils.getTime(t.getTradeTime());
			// Longer times are cut to five characters, e.g. "14:59:30" becomes "14:59".
			if (dataTradeStrs[i][0].length() > 4) {
				dataTradeStrs[i][0] = dataTradeStrs[i][0].substring(0, 5);
			}
			if (t.getTradeType() == HqInterface.TradeType.Buy) {
				dataTradeStrs[i][3] = "B";
			} else {
				dataTradeStrs[i][3] = "S";
			}
		}

		repaint();

	}

	/**
	 * 设置数据源并重绘
	 * 
	 * @param data
	 */
	public void setData(StockPriceInfo data) {
		CalcScales(data);

		repaint();
	}

	/**
	 * 转换为系统自带大写数字
	 * 
	 * @param inputNumber
	 *            数字(正整数)
	 * @return 转换后的大写数字
	 */
	private String returnUpperNumber(final int inputNumber) {
		// Levels outside 1–10 get the label "UN".
		String tempNumber = "UN";
		switch (inputNumber) {
		case 1:
			tempNumber = "①";
			break;
		case 2:
			tempNumber = "②";
			break;
		case 3:
			tempNumber = "③";
			break;
		case 4:
			tempNumber = "④";
			break;
		case 5:
			tempNumber = "⑤";
			break;
		case 6:
			tempNumber = "⑥";
			break;
		case 7:
			tempNumber = "⑦";
			break;
		case 8:
			tempNumber = "⑧";
			break;
		case 9:
			tempNumber = "⑨";
			break;
		case 10:
			tempNumber = "⑩";
			break;

		default:
			break;
		}
		return tempNumber;
	}

	/**
	 * Only the display mode changes; the prepared arrays are kept, so switching back redraws
	 * without new data.
	 */
	public void setShowFive(boolean isDraw) {
		isDrawFive = isDraw;
		repaint();

	}

}
