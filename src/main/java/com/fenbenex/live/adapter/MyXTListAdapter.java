/*
 * Lists quote snapshots with a name, a stock name, a closing price colored by its change, and a
 * start and end date. The first row also shows a header and a top line, so the list reads as a
 * table with one heading. addList, reset and remove all change the backing list and refresh the
 * view.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.QuoteSnap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyXTListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<QuoteSnap> mList;

    public MyXTListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<QuoteSnap> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item, compared with equals. If nothing matches, the list
     * stays unchanged but the view still refreshes.
     */
    public void remove(QuoteSnap item) {
        mList.remove(item);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public QuoteSnap getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_my_xt_list, parent, false);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtStockName = (TextView) convertView.findViewById(R.id.text_stock_name);
            holder.mTxtPrice = (TextView) convertView.findViewById(R.id.text_price);
            holder.mTxtDate = (TextView) convertView.findViewById(R.id.text_date);
            holder.mTopLine = convertView.findViewById(R.id.top_line);
            holder.mHeaderContainer = (LinearLayout) convertView.findViewById(R.id.header_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuoteSnap item = getItem(position);
        // The header and top line appear only above the first row. Hiding them on every other row
        // clears that state from a recycled first row.
        if (position == 0) {
            holder.mHeaderContainer.setVisibility(View.VISIBLE);
            holder.mTopLine.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderContainer.setVisibility(View.GONE);
            holder.mTopLine.setVisibility(View.GONE);
        }

        holder.mTxtName.setText(item.getName());
        holder.mTxtStockName.setText(item.getStock_name());
        // The price color depends on the sign of the change: positive, zero and negative each get
        // their own fixed color.
        if (item.getUpdown_per() > 0) {
            holder.mTxtPrice.setTextColor(-1695198);
        } else if (item.getUpdown_per() == 0) {
            holder.mTxtPrice.setTextColor(-13421773);
        } else {
            holder.mTxtPrice.setTextColor(-12078574);
        }
        // Always prints two decimals and at least one integer digit. For example, 3.456 shows as
        // 3.46 and 0.5 as 0.50.
        holder.mTxtPrice.setText(new DecimalFormat("#0.00").format(item.getClose()));
        // Puts the start date above the end date, on two lines.
        holder.mTxtDate.setText(item.getStart_date() + "\n" + item.getEnd_date());
        return convertView;
    }

    class ViewHolder {
        View mTopLine;
        LinearLayout mHeaderContainer;
        TextView mTxtName;
        TextView mTxtStockName;
        TextView mTxtPrice;
        TextView mTxtDate;
    }
}
