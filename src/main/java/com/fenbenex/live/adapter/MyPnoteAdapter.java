/*
 * Shows MyKitBox records as rows with the pnote name, subscription day, owner name, order number
 * and amount. Rows are built through a ViewHolder kept in the view's tag. The adapter is the click
 * listener for two labels per row: it reads the bound item from the clicked view's tag and, by the
 * view's id, calls either onDetailClick or onContactClick on the listener set through
 * setOnDetailClickListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.MyKitBox;
import com.fenbenex.live.utils.IntUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPnoteAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<MyKitBox> mList;

    public MyPnoteAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<MyKitBox>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<MyKitBox> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    /**
     * The return type is narrowed to MyKitBox so callers need no cast.
     */
    @Override
    public MyKitBox getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_my_pnote, parent, false);

            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtLiverName = (TextView) convertView.findViewById(R.id.text_liver_name);
            holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
            holder.mTxtDetail = (TextView) convertView.findViewById(R.id.text_watch_detail);
            holder.mTxtContract = (TextView) convertView.findViewById(R.id.text_watch_contract);
            holder.mTxtOrderId = (TextView) convertView.findViewById(R.id.text_order_id);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mContent = convertView.findViewById(R.id.linear_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyKitBox item = mList.get(position);

        holder.mTxtName.setText(item.getPnote_name());
        // Only the text before the first space of the subscribe time is shown; a value with no
        // space is shown whole.
        holder.mTxtTime.setText("订阅时间:" + item.getSubscribe_time().split(" ")[0]);
        holder.mTxtLiverName.setText("大咖: " + item.getOwner_name());
        holder.mTxtOrderId.setText("订单号: " + item.getOrder_id());

        // getTotal_amount is boxed, so the null check comes before the != 0 comparison unboxes it;
        // a null or zero amount shows 大咖添加, and any other amount gets red, 20dp styling from index
        // 0 to the length IntUtils.sizeOfInt gives.
        if (item.getTotal_amount() != null && item.getTotal_amount() != 0) {
            SpannableStringBuilder coin = new SpannableStringBuilder(item.getTotal_amount() + "元");
            coin.setSpan(new
                    ForegroundColorSpan(0xffe02828), 0, IntUtils.sizeOfInt(item.getTotal_amount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            coin.setSpan(new AbsoluteSizeSpan(20, true), 0, IntUtils.sizeOfInt(item.getTotal_amount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTxtCoin.setText(coin);
        } else {
            holder.mTxtCoin.setText("大咖添加");
        }

        // Both labels get the current item at every bind so clicks on a recycled row report the
        // item it now shows.
        holder.mTxtDetail.setTag(item);//添加tag
        holder.mTxtContract.setTag(item);
        holder.mTxtDetail.setOnClickListener(this);
        holder.mTxtContract.setOnClickListener(this);

        return convertView;
    }

    private OnDetailClickListener mListener;

    @Override
    public void onClick(View v) {
        MyKitBox item = (MyKitBox) v.getTag();
        // Dispatch goes by view id: the text_watch_contract view goes to onContactClick, the
        // detail label to onDetailClick, and a click from any other view does nothing.
        if (v.getId() == R.id.text_watch_contract) {
            mListener.onContactClick(item);
        } else if (v.getId() == R.id.text_watch_detail) {
            mListener.onDetailClick(item);
        }
    }


    public void setOnDetailClickListener(OnDetailClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback pair for the two row labels; one listener object receives both kinds of click.
     */
    public interface OnDetailClickListener {
        void onDetailClick(MyKitBox item);

        void onContactClick(MyKitBox item);
    }

    class ViewHolder {
        TextView mTxtName, mTxtTime, mTxtLiverName, mTxtCoin, mTxtDetail, mTxtContract, mTxtOrderId;
        ImageView mImg;
        View mContent;
    }

}
