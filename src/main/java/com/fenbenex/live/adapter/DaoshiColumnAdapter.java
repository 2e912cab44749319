/*
 * Feeds a ListView with CastRoom entries, each showing a head image, nick name and introduction
 * plus an order button. getView recycles rows through a ViewHolder tag and stores each entry on
 * its order button. The adapter's own onClick then reads that entry back and passes it to the
 * listener set by setOnOrderClickedListener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

public class DaoshiColumnAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CastRoom> mList;

    public DaoshiColumnAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Clears without notifying; the list keeps showing old rows until notifyDataSetChanged runs,
     * for example through addList with a non-empty list.
     */
    public void reset() {
        mList.clear();
    }

    /**
     * Appends and redraws; null or empty input changes nothing.
     */
    public void addList(List<CastRoom> list) {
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_daoshi_column, parent, false);
            holder.mTxtName = (TextView) view.findViewById(R.id.text_name);
            holder.mTxtDesc = (TextView) view.findViewById(R.id.text_desc);

            holder.mImgHead = (ImageView) view.findViewById(R.id.img);
            holder.mImgOrder = (ImageView) view.findViewById(R.id.img_order);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CastRoom item = mList.get(position);

        // The default head is shown while loading and when the load fails, so a recycled row does
        // not keep the previous head.
        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(item.getHead_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head)
                .placeholder(R.drawable.icon_default_head)
                .tag(mContext)
                .into(holder.mImgHead);
        holder.mTxtName.setText(item.getNick_name());
        holder.mTxtDesc.setText("简介: " + item.getIntroduction());
        // Tagged again on each bind so a click on a recycled button reports the entry now shown.
        holder.mImgOrder.setTag(item);
        holder.mImgOrder.setOnClickListener(this);


        return view;
    }

    class ViewHolder {
        TextView mTxtName;
        TextView mTxtDesc;
        ImageView mImgHead;
        ImageView mImgOrder;
    }


    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (mListener != null) {
            CastRoom item = (CastRoom) v.getTag();
            mListener.onOrderClick(item);
        }
    }

    public interface OnOrderClickedListener {
        void onOrderClick(CastRoom item);
    }

    OnOrderClickedListener mListener;

    public void setOnOrderClickedListener(OnOrderClickedListener listener) {
        this.mListener = listener;
    }
}
