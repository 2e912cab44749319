/*
 * Shows stock search results, with the first occurrence of the keyword drawn in red in both name
 * and code. Callers fill it through clear, addAll and setKeyWord, none of which calls
 * notifyDataSetChanged, so the caller has to refresh the list afterwards.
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
import com.fenbenex.live.database.livedatabase.StockTable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockSearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<StockTable> mList;
    private String keyWord;

    public StockSearchAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<StockTable>();
    }

    public void clear() {
        mList.clear();
    }

    /**
     * A null or empty list adds nothing; it does not clear the existing rows.
     */
    public void addAll(List<StockTable> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_stock, parent, false);
            holder.mTxtStockName = (TextView) convertView.findViewById(R.id.text_stock_name);
            holder.mTxtStockCode = (TextView) convertView.findViewById(R.id.text_stock_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockTable stock = getItem(position);
        // Name and code are highlighted independently, so a keyword can be marked in either or
        // both.
        holder.mTxtStockName.setText(setKeyColor(stock.getStock_name()));
        holder.mTxtStockCode.setText(setKeyColor(stock.getStock_code()));
        return convertView;
    }

    /**
     * Only the first, case-sensitive occurrence is wrapped. Pattern.quote makes the keyword
     * literal, and quoteReplacement keeps "$" or "\" in it from being read as group references.
     * For example, keyword "600" with code "600600" gives a red "600" followed by a plain "600".
     * The text is parsed as HTML even when no keyword is set.
     */
    private Spanned setKeyColor(String text) {
        if (TextUtils.isEmpty(keyWord)) {
            return Html.fromHtml(text);
        }
        String tag = "<font color=\"#e62222\">" + keyWord + "</font>";
        String str = text.replaceFirst(Pattern.quote(keyWord), Matcher.quoteReplacement(tag));
        return Html.fromHtml(str);
    }

    class ViewHolder {
        TextView mTxtStockName;
        TextView mTxtStockCode;
    }
}
