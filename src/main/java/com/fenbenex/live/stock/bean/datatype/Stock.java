/*
 * Describes one security by its StockCode and name, plus integer quote fields, a price decimal
 * count and long volume and turnover. parse and parseGlobal fill code, market and name from a byte
 * record and then take the decimal count from the parsed StockCode. copyBytes writes code and name
 * back in the same layout, while quote fields arrive through setters or copyValue. Equality and
 * hashing use only the code part, so instances act as collection keys whatever their prices.
 */
package com.fenbenex.live.stock.bean.datatype;

import com.fenbenex.live.stock.bean.StockCode;
import com.fenbenex.live.stock.utils.Utility;

import java.io.Serializable;

// 股票，int 4字节，long 8字节
public class Stock implements Serializable {

	/**
	 * Minimum number of bytes parse and copyBytes need from offset; the name starts 8 bytes past
	 * offset and is read or written with NAME_LENGTH.
	 */
	public final static int LENGTH = 25;
	public final static int NAME_LENGTH = 16;

	/** 证券代码与市场 */
	public StockCode stockCode;

	/** 昨收 */
	public int yesterday;

	/** 开盘 */
	public int open;
	public int low;
	public int high;
	/** 成交量 */
	public long volume;
	/** 成交额 */
	public long value;

	public int close;
	public String name;

	/**
	 * Stays 2 after the no-arg constructor or clone; the three-argument constructor and both parse
	 * methods replace it with the value StockCode derives for the code.
	 */
	public int mDecimalFractionNum = 2;// 价格FractionNum

	public Stock() {

		stockCode = new StockCode();
	}

	/**
	 * 构造函数
	 * 
	 * @param code
	 * @param name
	 * @param type
	 */
	public Stock(String code, String name, byte type) {

		stockCode = new StockCode(code, type);

		mDecimalFractionNum = stockCode.getDecimalFractionNumOfStockPrice();

		this.name = name;
	}

	public int getClose() {
		return close;
	}

	public void setClose(int close) {
		this.close = close;
	}

	public int getYesterday() {
		return yesterday;
	}

	public void setYesterday(int yesterday) {
		this.yesterday = yesterday;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public int getLow() {
		return low;
	}

	public void setLow(int low) {
		this.low = low;
	}

	public int getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public long getVolume() {
		return volume;
	}

	/**
	 * The int argument is widened into the long field, so volumes above Integer.MAX_VALUE can only
	 * be stored by writing the field directly; setValue works the same way.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
	}

	public long getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public StockCode getStockCode() {
		return stockCode;
	}

	public void setStockCode(StockCode stockCode) {
		this.stockCode = stockCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getmDecimalFractionNum() {
		return mDecimalFractionNum;
	}

	public void setmDecimalFractionNum(int mDecimalFractionNum) {
		this.mDecimalFractionNum = mDecimalFractionNum;
	}

	/*
	 * @Desc: 解析证券代码、市场与名称
	 */
	public boolean parse(byte[] data, int offset) {
		if (data == null)
			return false;
		// Counts only the bytes after offset, e.g. a 30-byte array with offset 10 leaves 20 bytes,
		// fewer than 25, and returns false.
		if ((data.length - offset) < LENGTH)
			return false;

		{
			if (stockCode == null)
				stockCode = new StockCode();
			// When the code part fails to parse, name and mDecimalFractionNum keep their previous
			// values.
			if (!stockCode.parse(data, offset))
				return false;

			name = Utility
					.utilFuncUnicodeByte2String(data, offset + 8, NAME_LENGTH);
			mDecimalFractionNum = stockCode.getDecimalFractionNumOfStockPrice();

			return true;
		}
	}

	/*
	 * @Desc: 解析证券代码、市场与较长的名称，名称去掉首尾空白
	 */
	public boolean parseGlobal(byte[] data, int offset) {
		if (data == null)
			return false;
		// This wider layout needs 41 bytes from offset; the name is read with length 32 instead of
		// NAME_LENGTH.
		if ((data.length - offset) < 41)
			return false;

		{
			if (stockCode == null)
				stockCode = new StockCode();
			if (!stockCode.parse(data, offset))
				return false;

			name = Utility
					.utilFuncUnicodeByte2String(
							data,
							offset + 8,
							32)
					.trim();
			mDecimalFractionNum = stockCode.getDecimalFractionNumOfStockPrice();

			return true;
		}
	}

	/*
	 * @Desc: 拷贝数据到data中，只拷贝了证券代码与名称，行情数据没有拷贝
	 */
	public boolean copyBytes(byte[] data, int offset) {
		if ((data.length - offset) < Stock.LENGTH)
			return false;
		{

			// stockCode is dereferenced without a null check, so the instance must already have a
			// code before it is written out.
			stockCode.copyBytes(data, offset);

			Utility.utilFuncString2UnicodeByte(data, offset + 8, name,
					NAME_LENGTH);

		}
		return true;

	}

	@Override
	public Stock clone() {
		// Builds a fresh StockCode holding only code and market, so the clone shares no StockCode
		// with this one but has zero prices and the default decimal count of 2.
		Stock stock = new Stock();
		stock.name = this.name;
		stock.stockCode = new StockCode();
		stock.stockCode.code = this.stockCode.code;
		stock.stockCode.market = this.stockCode.market;
		return stock;
	}

	public static Stock getStockDefault() {
		// Fallback security: market 1, which getCodeAndMarket renders as SH, code 000001 and the
		// Shanghai composite index name.
		Stock stock = new Stock();
		stock.stockCode = new StockCode();
		stock.stockCode.market = 1;
		stock.stockCode.code = "000001";
		stock.name = "上证指数";
		return stock;
	}

	@Override
	public boolean equals(Object object) {
		// Only stockCode is compared, so name and prices do not affect equality.
		if (!(object instanceof Stock))
			return false;
		Stock a = (Stock) object;
		if (this.stockCode.equals(a.stockCode)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Based on the code only, so stocks that are equal by stockCode share a hash.
		if (stockCode == null || stockCode.code == null)
			return 0;
		return stockCode.code.hashCode();
	}

	public void copyValue(Stock obj) {
		// Copies only the quote fields; close, name, code and the decimal count stay unchanged.
		this.yesterday = obj.yesterday;
		this.open = obj.open;
		this.low = obj.low;
		this.high = obj.high;
		this.volume = obj.volume;
		this.value = obj.value;

	}

	/**
	 * Market 1 maps to SH, 2 to SZ and anything else to UN; e.g. code 600000 in market 1 gives
	 * (600000.SH).
	 */
	public String getCodeAndMarket() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		buffer.append(stockCode.code);
		buffer.append('.');
		switch (stockCode.market) {
		case 1:
			buffer.append("SH");
			break;
		case 2:
			buffer.append("SZ");
			break;
		default:
			buffer.append("UN");
			break;
		}
		buffer.append(')');
		return buffer.toString();
	}

	/**
	 * Same mapping without parentheses, e.g. code 000001 in market 2 gives 000001.SZ.
	 */
	public String getCodeAndMarket2() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(stockCode.code);
		buffer.append('.');
		switch (stockCode.market) {
		case 1:
			buffer.append("SH");
			break;
		case 2:
			buffer.append("SZ");
			break;
		default:
			buffer.append("UN");
			break;
		}
		return buffer.toString();
	}

	public static String getCodeAndMarket(String code, Byte market) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(code);
		buffer.append('.');
		// Switching on the boxed Byte unboxes it, so a null market throws NullPointerException,
		// while a null code is appended as the text null.
		switch (market) {
		case 1:
			buffer.append("SH");
			break;
		case 2:
			buffer.append("SZ");
			break;
		default:
			buffer.append("UN");
			break;
		}
		return buffer.toString();
	}

	@Override
	public String toString() {
		return "Stock [close=" + close + ", high=" + high + ", low=" + low
				+ ", mDecimalFractionNum=" + mDecimalFractionNum + ", name="
				+ name + ", open=" + open + ", stockCode=" + stockCode
				+ ", value=" + value + ", volume=" + volume + ", yesterday="
				+ yesterday + "]";
	}

}
