/*
 * Defines the payload objects passed to the chart listeners: a crosshair selection, holding the
 * item and its index, and a draw request, holding the sender, canvas and target rect. Both are
 * inner, non-static classes, so each one is created through an EventArgs instance, e.g. args.new
 * DrawEventArgs(sender).
 */
package com.fenbenex.live.stock.kline;

import android.graphics.Canvas;
import android.graphics.Rect;

public class EventArgs {
	public EventArgs() {
	}
	
	/**
	 * 十字线选择项的改变参数
	 *
	 */
	public class SelectedChangedEventArgs {

		/**
		 * 选择的项
		 */
		Object selectedItem;
		int selectedIndex;

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public Object getSelectedItem() {
			return selectedItem;
		}

		public void setSelectedItem(Object selectedItem) {
			this.selectedItem = selectedItem;
		}
	}

	/**
	 * 绘制指标的参数
	 */
	public class DrawEventArgs {
		private Object _sender;
		/**
		 * The sender is fixed at construction; canvas and drawRect stay null until their setters
		 * run.
		 */
		public DrawEventArgs(Object sender){
			this._sender=sender;
		}
		
		public Object get_sender() {
			return _sender;
		}
		/**
		 * 绘制指标的画板
		 */
		private Canvas canvas;
		/**
		 * 绘制指标的屏幕区域
		 */
		private Rect drawRect;
		public Canvas getCanvas() {
			return canvas;
		}
		public void setCanvas(Canvas canvas) {
			this.canvas = canvas;
		}
		public Rect getDrawRect() {
			return drawRect;
		}
		public void setDrawRect(Rect drawRect) {
			this.drawRect = drawRect;
		}
		
	}
}
