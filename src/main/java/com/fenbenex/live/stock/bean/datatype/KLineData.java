/*
 * Holds one K-line bar (date, open, high, low, close, volume and three moving-average values) and
 * fills it by reading a fixed 40-byte record in order from a byte array.
 */
package com.fenbenex.live.stock.bean.datatype;

import com.fenbenex.live.stock.utils.Utility;

// K线数据点
public class KLineData {

	/**
	 * Record size: five 4-byte ints (20), one 8-byte volume (8), then three 4-byte ints (12), so
	 * 20 + 8 + 12 = 40.
	 */
	public static final int LENGTH = 40;

	/** 日期或时间 */
	public int date;

	public int open;
	public int high;
	public int low;
	public int close;

	/** 成交量 */
	public long volume;

	/** 均线均价 */
	public int ma1;
	public int ma2;
	public int ma3;

	/**
	 * Returns false only for a null array and does not check the length itself, so the caller must
	 * supply LENGTH bytes from offset.
	 */
	public boolean parse(byte[] data, int offset) {
		if (data == null)
			return false;

		{

			int pos = offset;
			date = Utility.utilFuncByte2int(data, pos);
			pos += 4;
			open = Utility.utilFuncByte2int(data, pos);
			pos += 4;
			high = Utility.utilFuncByte2int(data, pos);
			pos += 4;
			low = Utility.utilFuncByte2int(data, pos);
			pos += 4;
			close = Utility.utilFuncByte2int(data, pos);
			pos += 4;

			volume = Utility.utilFuncByte2long(data, pos);
			pos += 4 + 4;

			ma1 = Utility.utilFuncByte2int(data, pos);
			pos += 4;
			ma2 = Utility.utilFuncByte2int(data, pos);
			pos += 4;
			ma3 = Utility.utilFuncByte2int(data, pos);

			return true;
		}
	}
}
