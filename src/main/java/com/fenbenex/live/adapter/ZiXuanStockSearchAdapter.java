/*
 * Lists stocks either as search history or as search results, highlights the keyword the same way
 * StockSearchAdapter does, and marks stocks already in myStockTableList by matching code and
 * market type. flag picks the mode: in HISTORY mode the first row shows a top header and the last
 * row shows a clear control. Taps on a row, on add or on clear all go through one onClick, which
 * dispatches by view id to OnStockClickListener. The data setters do not notify, so the caller
 * refreshes the list.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.database.livedatabase.MyStockTable;
import com.fenbenex.live.database.livedatabase.StockTable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZiXuanStockSearchAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<StockTable> mList;
    private String keyWord;
    /**
     * Held by reference, so later changes the caller makes to this list show up the next time rows
     * are drawn.
     */
    private List<MyStockTable> myStockTableList;

    public static final int HISTORY = 0;
    public static final int SEARCH = 1;
    /**
     * Starts in history mode until setFlag switches it.
     */
    private int flag = HISTORY;

    private OnStockClickListener mListener;

    public ZiXuanStockSearchAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<StockTable>();
    }

    public void setMyStockTableList(List<MyStockTable> myStockTableList) {
        this.myStockTableList = myStockTableList;
    }

    public void clear() {
        mList.clear();
    }

    public void addAll(List<StockTable> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StockTable getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_zixuan_stock, parent, false);
            holder.mTxtStockName = (TextView) convertView.findViewById(R.id.text_stock_name);
            holder.mTxtStockCode = (TextView) convertView.findViewById(R.id.text_stock_code);
            holder.mTxtAdd = (TextView) convertView.findViewById(R.id.text_add);
            holder.clear = (TextView) convertView.findViewById(R.id.text_clear);
            holder.content = convertView.findViewById(R.id.linear_content);
            holder.mTop = convertView.findViewById(R.id.linear_top);
            holder.mTopLine = convertView.findViewById(R.id.top_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows may still show the header or have listeners from another position, so both
        // are reset here before the mode logic turns them back on.
        holder.mTop.setVisibility(View.GONE);
        holder.mTopLine.setVisibility(View.GONE);
        holder.clear.setOnClickListener(null);
        holder.mTxtAdd.setOnClickListener(null);

        // In history mode, row 0 gets the header and the last row gets clear. A single-item list
        // shows both on the same row.
        if (flag == HISTORY) {
            if (position == 0) {
                holder.mTop.setVisibility(View.VISIBLE);
                holder.mTopLine.setVisibility(View.VISIBLE);
            }
            if (position == mList.size() - 1) {
                holder.clear.setVisibility(View.VISIBLE);
                holder.clear.setOnClickListener(this);
            } else {
                holder.clear.setVisibility(View.GONE);
            }
        } else {
            // Search results never show the clear control.
            holder.clear.setVisibility(View.GONE);
        }

        StockTable stock = getItem(position);
        holder.mTxtStockName.setText(setKeyColor(stock.getStock_name()));
        holder.mTxtStockCode.setText(setKeyColor(stock.getStock_code()));

        // The position is stored rather than the stock, because the callback receives the whole
        // list together with the index.
        holder.content.setTag(position);
        holder.content.setOnClickListener(this);

        // Stocks already added show only a label, and their add listener stays cleared from above,
        // so tapping does nothing. Others get the add icon and carry the stock in the tag for
        // onAdd.
        if (isAdd(stock)) {
            holder.mTxtAdd.setText("已添加");
            holder.mTxtAdd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.mTxtAdd.setText("");
            holder.mTxtAdd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_stock, 0, 0, 0);
            holder.mTxtAdd.setTag(stock);
            holder.mTxtAdd.setOnClickListener(this);
        }
        return convertView;
    }

    private Spanned setKeyColor(String text) {
        if (TextUtils.isEmpty(keyWord)) {
            return Html.fromHtml(text);
        }
        String tag = "<font color=\"#e62222\">" + keyWord + "</font>";
        String str = text.replaceFirst(Pattern.quote(keyWord), Matcher.quoteReplacement(tag));
        return Html.fromHtml(str);
    }

    /**
     * Linear scan that requires both code and market type to match, so the same code in another
     * market counts as not added. A null or empty list means nothing is added.
     */
    private boolean isAdd(StockTable stock) {
        if (myStockTableList == null || myStockTableList.size() == 0) {
            return false;
        }

        for (MyStockTable table : myStockTableList) {
            if (stock.getStock_code().equals(table.getStock_code()) &&
                    stock.getMarket_type().equals(table.getMarket_type())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_content) {
            // The Integer tag set in getView is unboxed back to the row position.
            int position = (int) v.getTag();
            mListener.onStockClick(mList, position);
        } else if (v.getId() == R.id.text_add) {
            StockTable table = (StockTable) v.getTag();
            mListener.onAdd(table);
        } else {
            // Besides the row and add views, only the clear control has this listener, so any
            // other id is treated as clear.
            mListener.onClear();
        }
    }

    public interface OnStockClickListener {
        void onStockClick(List<StockTable> list, int position);

        void onAdd(StockTable stockTable);

        void onClear();
    }

    public void setOnStockClickListener(OnStockClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder {
        TextView mTxtStockName;
        TextView mTxtStockCode;
        TextView mTxtAdd;
        TextView clear;

        View content;

        View mTop;
        View mTopLine;
    }
}
