/*
 * Appends TradeDetail records in arrival order and draws each as time, price and volume in the
 * item_trade_list layout. addList adds pages of records and clear empties the list, and both
 * notify. The colours come ready-made in each record, so the adapter makes no comparison of its
 * own.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.stock.newk.bean.TradeDetail;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.stocklibrary.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade-by-trade list (分时成交): time as "H:mm" from the HHmmssSSS record time, price in its
 * colorP and volume in lots in its colorV. Records are appended in arrival order.
 */
public class TradeListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<TradeDetail> mList;

    public TradeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addList(List<TradeDetail> list) {
        // Null or empty input is ignored without a notify, and records are never merged or checked
        // for duplicates.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TradeDetail getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_trade_list, parent, false);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtPrice = (TextView) convertView.findViewById(R.id.text_price);
            holder.mTxtVolume = (TextView) convertView.findViewById(R.id.text_volume);
            // Views are found once per inflated row and kept in the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradeDetail item = mList.get(position);
        holder.mTxtTime.setText(DateUtils.getTime(item.time));
        holder.mTxtPrice.setText(NumberUtils.doubleToString(item.price, 2));
        // colorP and colorV are used directly as colour ints.
        holder.mTxtPrice.setTextColor(item.colorP);
        // Volume is printed by String.valueOf with no unit or ten-thousand formatting, unlike the
        // two-decimal price.
        holder.mTxtVolume.setText(String.valueOf(item.volumn));
        holder.mTxtVolume.setTextColor(item.colorV);
        return convertView;
    }

    class ViewHolder {
        TextView mTxtTime, mTxtPrice, mTxtVolume;
    }
}
