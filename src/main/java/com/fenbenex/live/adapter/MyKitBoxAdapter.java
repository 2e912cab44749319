/*
 * Shows the user's MyKitBox subscriptions as list rows with title, subscription day, a nickname, a
 * price and a category icon. Rows reuse a ViewHolder kept in the view's tag. The adapter itself is
 * the click listener for each row's detail label and content area: it reads the bound item back
 * from the clicked view's tag and passes it to the OnDetailClickListener. The list changes only
 * through reset, which always notifies, and addList, which notifies only when it adds something.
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

public class MyKitBoxAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<MyKitBox> mList;

    public MyKitBoxAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<MyKitBox>();
    }

    public void reset() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Null or empty lists are ignored and trigger no refresh.
     */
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_kit_box, parent, false);

            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtLiverName = (TextView) convertView.findViewById(R.id.text_liver_name);
            holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
            holder.mTxtDetail = (TextView) convertView.findViewById(R.id.text_watch_detail);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mContent = convertView.findViewById(R.id.linear_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyKitBox item = mList.get(position);

        holder.mTxtName.setText(item.getTitle());
        // split(" ")[0] keeps only the text before the first space of the order time; a value with
        // no space is shown whole.
        holder.mTxtTime.setText("订阅时间:" + item.getOrder_time().split(" ")[0]);
        holder.mTxtLiverName.setText("大咖: " + item.getKit_box_export_nickname());

        // getCoin is boxed, so the null check must come first because the != 0 comparison unboxes
        // it; a null or zero amount shows the fixed 大咖添加 text instead of a price.
        if (item.getCoin() != null && item.getCoin() != 0) {
            // For an amount of 30 the text is "30元"; both spans run from index 0 to the length
            // IntUtils.sizeOfInt gives for the amount, with exclusive bounds, styling that leading
            // part in opaque red at 20 density-independent pixels.
            SpannableStringBuilder coin = new SpannableStringBuilder(item.getCoin() + "元");
            coin.setSpan(new
                    ForegroundColorSpan(0xffe02828), 0, IntUtils.sizeOfInt(item.getCoin()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            coin.setSpan(new AbsoluteSizeSpan(20, true), 0, IntUtils.sizeOfInt(item.getCoin()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTxtCoin.setText(coin);
        } else {
            holder.mTxtCoin.setText("大咖添加");
        }

        // Categories 0 to 3 each pick a drawable; any other value sets no image on this row.
        switch (item.getCategory()) {
            case 0:
                holder.mImg.setImageResource(R.drawable.img_kitbox_zhibiao);
                break;
            case 1:
                holder.mImg.setImageResource(R.drawable.img_kitbox_zhanfa);
                break;
            case 2:
                holder.mImg.setImageResource(R.drawable.img_kitbox_celue);
                break;
            case 3:
                holder.mImg.setImageResource(R.drawable.img_kitbox_zixuan);
                break;
        }

        // The item is stored on both clickable views at every bind so that onClick, shared by all
        // rows, gets the item now shown rather than one from a recycled row's earlier position.
        holder.mTxtDetail.setTag(item);//添加tag
        holder.mContent.setTag(item);
        holder.mTxtDetail.setOnClickListener(this);
        holder.mContent.setOnClickListener(this);

        return convertView;
    }

    private OnDetailClickListener mListener;

    @Override
    public void onClick(View v) {
        // The clicked view is either the detail label or the content area; both carry the same
        // item, so both lead to onDetailClick.
        MyKitBox item = (MyKitBox) v.getTag();
        mListener.onDetailClick(item);
    }


    public void setOnDetailClickListener(OnDetailClickListener listener) {
        mListener = listener;
    }

    public interface OnDetailClickListener {
        void onDetailClick(MyKitBox item);
    }

    class ViewHolder {
        TextView mTxtName, mTxtTime, mTxtLiverName, mTxtCoin, mTxtDetail;
        ImageView mImg;
        View mContent;
    }

}
