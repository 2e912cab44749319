/*
 * Shows recharge records in a list, one record per row. Callers empty it with reset and append
 * pages with addList, and both refresh the screen. getView binds each row through a ViewHolder
 * stored as the row view's tag. Because rows are recycled, every field is set on each bind so that
 * no value from an earlier row stays visible.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

public class MyRechargeRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Backing list, created empty and owned by the adapter. Only addList grows it and only reset
     * empties it; getCount and getView read it directly.
     */
    private List<RechargeRecord> mList;

    public MyRechargeRecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Clears the backing list and refreshes the list on screen.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page of records. Null or empty input returns early and skips the refresh, so
     * nothing on screen changes.
     */
    public void addList(List<RechargeRecord> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. A new row is inflated with
        // attachToRoot false, because the list attaches it itself. Its child views are looked up
        // once and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_recharge_record, parent, false);
            holder.separator = (View) convertView.findViewById(R.id.separator);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtOrderId = (TextView) convertView.findViewById(R.id.text_order_id);
            holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
            holder.mTxtStatus = (TextView) convertView.findViewById(R.id.text_status);
            holder.mTxtCoupon = (TextView) convertView.findViewById(R.id.text_coupon);
            holder.mTxtVoucher = (TextView) convertView.findViewById(R.id.text_voucher);
            holder.mTxtRecharge = (TextView) convertView.findViewById(R.id.text_recharge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RechargeRecord item = mList.get(position);
        // Both branches are needed because a recycled row may come from another position. The
        // first row hides the separator, and every later row must turn it back on.
        if (position == 0) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        holder.mTxtTime.setText("时间:" + item.getOrder_ct());
        holder.mTxtOrderId.setText("订单号:" + item.getOrder_id());
        // The text has two lines, case text then charge text. For example, case "AB" and charge
        // "CD" give "AB\nCD". The two spans below cover indexes 0 to 2, so only the first line
        // gets the fixed color and the 14 dp size. The exclusive-exclusive flag keeps text
        // inserted at either edge out of the style.
        SpannableStringBuilder builder =
                new SpannableStringBuilder(
                        item.getOrder_case_type_text() + "\n" + item.getOrder_charge_type_text());
        builder.setSpan(
                new ForegroundColorSpan(0xFFE02828),
                0,
                item.getOrder_case_type_text().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new AbsoluteSizeSpan(14, true),
                0,
                item.getOrder_case_type_text().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTxtRecharge.setText(builder);

        holder.mTxtCoin.setText(String.valueOf(item.getMoney_cost()));
        holder.mTxtVoucher.setText(String.valueOf(item.getEcard_cost()));
        holder.mTxtCoupon.setText(String.valueOf(item.getCoupon_cost()));
        // Maps the four known status codes to display text. Any other code, or null, leaves status
        // null, which TextView shows as empty text.
        String status = null;
        if ("SUCCESS".equals(item.getOrder_status())) {
            status = "成功";
        } else if ("WAIT".equals(item.getOrder_status())) {
            status = "等待确认";
        } else if ("FAIL".equals(item.getOrder_status())) {
            status = "失败";
        } else if ("CANCEL".equals(item.getOrder_status())) {
            status = "取消";
        }
        holder.mTxtStatus.setText(status);
        return convertView;
    }

    class ViewHolder {
        View separator;
        TextView mTxtTime;
        TextView mTxtOrderId;
        TextView mTxtCoin;
        TextView mTxtStatus;
        TextView mTxtCoupon;
        TextView mTxtVoucher;
        TextView mTxtRecharge;
    }
}
