/*
 * Backs a list of coupons, drawing each one as a card with name, validity range, rule text,
 * platform and cost. The card whose coupon_user_id equals checkedId gets the highlighted border
 * and the selected icon, and every other card gets the plain ones. flag is fixed at construction
 * and decides whether the status icon shows at all: 0 hides it. Rows are appended with addList and
 * removed with reset.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.Coupon;
import com.fenbenex.live.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Coupon> mList;
    /**
     * 10dp converted to pixels once in the constructor and used as card padding.
     */
    private int divider;
    private int flag;
    /**
     * coupon_user_id of the highlighted card, 0 until set. setCheckedId does not redraw, so the
     * change appears on the next redraw.
     */
    private int checkedId;

    public MyCouponAdapter(Context context, int flag) {
        this.mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        divider = DensityUtil.dip2px(context, 10);
        this.flag = flag;
    }

    /**
     * Clears the rows without notifying the list.
     */
    public void reset() {
        mList.clear();
    }

    /**
     * Only a non-empty input appends and redraws.
     */
    public void addList(List<Coupon> mList) {
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
            notifyDataSetChanged();
        }
    }

    public int getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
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
            convertView = mInflater.inflate(R.layout.item_my_coupon, parent, false);
            holder.mTxtCouponName = (TextView) convertView.findViewById(R.id.text_coupon_name);
            holder.mTxtCouponTime = (TextView) convertView.findViewById(R.id.text_coupon_time);
            holder.mTxtCouponMsg = (TextView) convertView.findViewById(R.id.text_coupon_msg);
            holder.mTxtCouponPlatform = (TextView) convertView.findViewById(R.id.text_coupon_platform);
            holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
            holder.mImgStatus = (ImageView) convertView.findViewById(R.id.img_coupon_status);
            holder.mRoot = (LinearLayout) convertView.findViewById(R.id.root);
            holder.mContent = (LinearLayout) convertView.findViewById(R.id.linear_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first card is padded on all four sides and each later card drops its top padding, so
        // two cards are separated by one divider rather than two. With a divider of 30px, the
        // first card has 30 above it and the second card has 0 above it, sitting 30 below the
        // first.
        if (position == 0) {
            holder.mRoot.setPadding(divider, divider, divider, divider);
        } else {
            holder.mRoot.setPadding(divider, 0, divider, divider);
        }
        Coupon coupon = mList.get(position);
        holder.mTxtCouponName.setText(coupon.getCoupon_name());
        // Builds the validity line from a label, the start date, a separator character and the end
        // date.
        holder.mTxtCouponTime.setText("有效期: " + coupon.getCoupon_sdate() + "至" + coupon.getCoupon_edate());
        holder.mTxtCouponMsg.setText(coupon.getCoupon_role_text());
        holder.mTxtCouponPlatform.setText(coupon.getCoupon_role_use_platform_txt());
        holder.mTxtCoin.setText(coupon.getCoupon_cost().toString());
        // Both branches set the background and the icon, so a recycled card never keeps an earlier
        // highlight.
        if (checkedId == coupon.getCoupon_user_id()) {
            holder.mContent.setBackgroundResource(R.drawable.shape_rect_corner6dp_stroke_white_ff9999);
            holder.mImgStatus.setImageResource(R.drawable.icon_coupon_selected);
        } else {
            holder.mContent.setBackgroundResource(R.drawable.shape_rect_corner6dp_stroke_white_cccccc);
            holder.mImgStatus.setImageResource(R.drawable.icon_coupon_unselected);
        }
        // Visibility is set after the icon, so a hidden icon still holds the right image if flag
        // allows it to show.
        if (flag == 0) {
            holder.mImgStatus.setVisibility(View.GONE);
        } else {
            holder.mImgStatus.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout mRoot;
        LinearLayout mContent;
        TextView mTxtCoin;
        TextView mTxtCouponName;
        TextView mTxtCouponTime;
        TextView mTxtCouponPlatform;
        TextView mTxtCouponMsg;
        ImageView mImgStatus;
    }

}
