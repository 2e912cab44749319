package com.fenbenex.live.stock.kline;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * 控件下方页脚的接口
 * <p/>
 * 这里将页脚与绘制指标的控件做了分离，<br />
 * 以后如果要实现不同的页脚，只需要实现该接口即可
 * <p/>
 *
 */
public interface IFooter {
	/**
	 * 通过setDatas方法传进来的数据，每次Diagram中发生十字线光标改变的时候，数据项切换以后，Diagram<br />
	 * 会调用此方法，设置传递给页脚的数据
	 *
	 * @param obj
	 */
	void setDatas(List obj);

	/**
	 * 绘制方法
	 *
	 * @param canvas
	 */
	void draw(Canvas canvas);

	/**
	 * 设置绘制的区域
	 *
	 * @param rect
	 */
	void setDrawRect(Rect rect);
}
