/*
 * Lists Order records as rows with product name, order time, order id, price and a colored status
 * label. Callers load data through reset and addList, and getView inflates a row only when no
 * recycled view is passed in, otherwise reusing the ViewHolder kept in that view's tag.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.Order;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Order> mList;

    public MyOrderAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<Order>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and skips the refresh.
     */
    public void addList(List<Order> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_my_order, parent, false);

            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtOrderId = (TextView) convertView.findViewById(R.id.text_order_id);
            holder.mTxtStatus = (TextView) convertView.findViewById(R.id.text_status);
            holder.mTxtPrice = (TextView) convertView.findViewById(R.id.text_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Order item = mList.get(position);

        holder.mTxtName.setText(item.product_name);
        // Every "T" in ctime becomes a space, not just the first, so a value like "aTbTc" shows as
        // "a b c".
        holder.mTxtTime.setText("订单时间: " + item.ctime.replace("T", " "));
        holder.mTxtOrderId.setText("订单编号: " + item.order_id);
        // need_pay becomes a string by concatenation with "" before NumberUtils.subZeroAndDot
        // formats it, and the result is prefixed with the ￥ sign.
        holder.mTxtPrice.setText("￥" + NumberUtils.subZeroAndDot("" + item.need_pay));
        holder.mTxtStatus.setText(item.order_status_name);

        // Status codes 1 and 2 get the highlight color 0xFFFC4431 and all others grey; both
        // branches set a color because a recycled row keeps the last one applied.
        if (item.order_status == 1 || item.order_status == 2)
            holder.mTxtStatus.setTextColor(0xFFFC4431);
        else
            holder.mTxtStatus.setTextColor(0xFF666666);

        return convertView;
    }

    class ViewHolder {
        TextView mTxtName, mTxtTime, mTxtOrderId, mTxtStatus, mTxtPrice;
    }

}
