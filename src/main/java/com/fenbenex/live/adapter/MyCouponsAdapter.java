/*
 * Backs a read-only coupon list in which each row shows the value, name, date range and
 * description. Rows are appended with addList; reset clears them and refreshes the view in the
 * same call.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.Coupons;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Coupons> mList;

    public MyCouponsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Clears the data and refreshes the view.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only a non-empty input appends and redraws; null or empty input is ignored.
     */
    public void addList(List<Coupons> mList) {
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
            notifyDataSetChanged();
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
            convertView = mInflater.inflate(R.layout.item_my_coupons, parent, false);
            holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
            holder.mTxtCouponName = (TextView) convertView.findViewById(R.id.text_coupon_name);
            holder.mTxtCouponTime = (TextView) convertView.findViewById(R.id.text_coupon_time);
            holder.mTxtCouponMsg = (TextView) convertView.findViewById(R.id.text_coupon_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Coupons coupons = mList.get(position);
        // The value is turned into a String, since TextView.setText with an int would treat it as
        // a resource id.
        holder.mTxtCoin.setText(String.valueOf(coupons.getCoupon_value()));
        holder.mTxtCouponName.setText(coupons.getCoupon_name());
        // The start and end dates are joined by a separator character with no label.
        holder.mTxtCouponTime.setText(coupons.getStart_date() + "至" + coupons.getEnd_date());
        holder.mTxtCouponMsg.setText(coupons.getDescription());
        return convertView;
    }

    /**
     * Holds the row's text views in the row's tag for reuse.
     */
    class ViewHolder {
        TextView mTxtCoin;
        TextView mTxtCouponName;
        TextView mTxtCouponTime;
        TextView mTxtCouponMsg;
    }
}
