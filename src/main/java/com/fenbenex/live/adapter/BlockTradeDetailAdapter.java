/*
 * Backs a ListView of block trade details, one row per BlockTradeDetail, showing the trade date,
 * prices, volume, value, a percent field, and the buyer and seller. Here reset notifies at once,
 * and addList notifies only for non-empty batches. Rows are recycled through a ViewHolder kept in
 * the view tag, so each bind must set every field or a row would keep the previous item's values.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.BlockTradeDetail;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockTradeDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Rows in display order; only reset and addList change this list.
     */
    private List<BlockTradeDetail> mList;

    public BlockTradeDetailAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<BlockTradeDetail>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Notifies only when at least one item arrives. Reset notifies by itself, so an empty or null
     * batch after reset leaves the list empty.
     */
    public void addList(List<BlockTradeDetail> items) {
        if (items != null && items.size() > 0) {
            mList.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BlockTradeDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    class ViewHolder {
        TextView tv_date;
        TextView tv_close;
        TextView tv_d_close;
        TextView tv_volume;
        TextView tv_value;
        TextView tv_pr;
        TextView tv_buyer;
        TextView tv_seller;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row inflates item_blocktradedetail and caches its eight text views; a recycled row
        // takes them from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_blocktradedetail, parent, false);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_close = (TextView) view.findViewById(R.id.tv_close);
            holder.tv_d_close = (TextView) view.findViewById(R.id.tv_d_close);
            holder.tv_volume = (TextView) view.findViewById(R.id.tv_volume);
            holder.tv_value = (TextView) view.findViewById(R.id.tv_value);
            holder.tv_pr = (TextView) view.findViewById(R.id.tv_pr);
            holder.tv_buyer = (TextView) view.findViewById(R.id.tv_buyer);
            holder.tv_seller = (TextView) view.findViewById(R.id.tv_seller);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        BlockTradeDetail item = mList.get(position);
        holder.tv_date.setText(item.getTradedate());
        // Every numeric field goes through NumberUtils.doubleToString2 with the same second
        // argument, 2.
        holder.tv_close.setText(NumberUtils.doubleToString2(item.getClose(), 2));
        holder.tv_d_close.setText(NumberUtils.doubleToString2(item.getD_close(), 2));
        holder.tv_volume.setText(NumberUtils.doubleToString2(item.getVolume(), 2));
        holder.tv_value.setText(NumberUtils.doubleToString2(item.getValue(), 2));

        // Text and color both come from the same pr value, so the color follows the percent that
        // is shown.
        holder.tv_pr.setText(NumberUtils.getPercent(item.getPr()));
        holder.tv_pr.setTextColor(NumberUtils.getColor(item.getPr()));

        // Buyer and seller are shown through String.valueOf rather than through NumberUtils
        // formatting.
        holder.tv_buyer.setText(String.valueOf(item.getBuyer()));
        holder.tv_seller.setText(String.valueOf(item.getSeller()));

        return view;
    }

}
