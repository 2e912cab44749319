/*
 * Groups the chart's callback interfaces as nested single-method types that a caller implements
 * and hands to the chart. Diagram stores an IDrawIndexChanged and an IOnEndIndexListener through
 * its setters; the others carry EventArgs payloads, a raw item list, touch offsets or a guide
 * style.
 */
package com.fenbenex.live.stock.kline;

import java.util.List;

/**
 * 一些自定义的监听接口的集合类
 * 
 */
public class CustomListening {
	/**
	 * 十字线光标已选择新的项目的事件
	 * 
	 */
	public interface ISelectedIndexChangedListening {
		/**
		 * SelectedChangedEventArgs is an inner, non-static class, so building the argument needs
		 * an EventArgs instance.
		 */
		void OnSelectedIndexChanged(EventArgs.SelectedChangedEventArgs args);
	}

	/**
	 * 绘制指标的事件
	 * 
	 */
	public interface IDrawDiagramListening {
		void OnDrawDiagram(EventArgs.DrawEventArgs args);
	}

	/**
	 * 下载数据完成的事件
	 * 
	 */
	public interface IDataDownLoadFinishedListening {
		void OnDataDownLoadFinishedListening(List items);
	}

	/**
	 * 指标的显示内容改变的事件
	 * 
	 */
	public interface IDrawIndexChanged {
		/**
		 * Gets the same data window that Diagram keeps in startIndex and endIndex.
		 */
		void OnDrawIndexChanged(int startIndex, int endIndex);
	}

	/**
	 * 移动的大小的监听接口
	 */
	public interface ITouchMoveListening {
		void OnTouchMoveListening(float offsetX, float offsetY);
	}

	/**
	 * 切换指标的监听接口
	 */
	public interface IGuideChangedListening {
		void OnGuideChangedListening(Stock.GuideStyle guideStyle);
	}

	/**
	 * 数据显示到最底部
	 */
	public interface IOnEndIndexListener {
		void OnEndIndex();
	}
}
