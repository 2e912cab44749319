/*
 * Adapts a list of KCB records to four-column rows for one table, chosen by index at construction.
 * Callers clear it with reset and append pages with addList. getView recycles rows through a
 * ViewHolder and maps the record's fields onto the columns of that table.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.KCB;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one 科创板 table. index picks the columns, in the order of KCBActivity's headers:
 * 0 plan list (name, apply date, stage, industry), 1 guidance (name, announcement date, stage,
 * sponsor), 2 shadow stocks (name, shadow stock, change; the third column is hidden), 3 statistics
 * (name, market cap, two yearly profits).
 */
public class KCBAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<KCB> mList;
    /**
     * Fixed for the adapter's life; any value other than 0, 1 or 2 falls through to the statistics
     * columns.
     */
    private int index;

    public KCBAdapter(Context context, int index) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        this.index = index;
    }

    /**
     * Clears and notifies.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<KCB> list) {
        // Null or empty pages are ignored and cause no redraw.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KCB getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_kcb, parent, false);
            holder.mTxt0 = (TextView) convertView.findViewById(R.id.text0);
            holder.mTxt1 = (TextView) convertView.findViewById(R.id.text1);
            holder.mTxt2 = (TextView) convertView.findViewById(R.id.text2);
            holder.mTxt3 = (TextView) convertView.findViewById(R.id.text3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KCB item = mList.get(position);
        // Set on every bind because convertView may be reused. Table 2 drops the third column, so
        // its change value sits in the last one.
        holder.mTxt2.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        // Resets the default dark grey on each bind, so only the change column of table 2 gets the
        // color NumberUtils picks.
        holder.mTxt3.setTextColor(0xff333333);
        if (index == 0) {
            holder.mTxt0.setText(item.COM_NAME);
            holder.mTxt1.setText(item.APLY_DCL_DATE);
            holder.mTxt2.setText(item.REG_SCH);
            holder.mTxt3.setText(item.CSRC_INDU);
        } else if (index == 1) {
            holder.mTxt0.setText(item.COM_NAME);
            holder.mTxt1.setText(item.DECLAREDATE);
            holder.mTxt2.setText(item.REG_SCH);
            holder.mTxt3.setText(item.SPON_ORG);
        } else if (index == 2) {
            holder.mTxt0.setText(item.COM_NAME);
            holder.mTxt1.setText(item.STOCKSNAME);
            // CHG is shown as a percent, and NumberUtils derives the text color from the same
            // value.
            holder.mTxt3.setText(NumberUtils.getPercent(item.CHG));
            holder.mTxt3.setTextColor(NumberUtils.getColor(item.CHG));
        } else {
            holder.mTxt0.setText(item.STKSNAME);
            holder.mTxt1.setText(item.MKTCAP);
            holder.mTxt2.setText(item.INC_I_1);
            holder.mTxt3.setText(item.INC_I_2);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTxt0, mTxt1, mTxt2, mTxt3;
    }
}
