/*
 * Backs a RecyclerView of unlockable series: addList appends items, and onBindViewHolder fills
 * each holder from a SeriesUnlock. The adapter itself is the click listener for every row. Each
 * bound row carries its item in the root view's tag, and onClick reads it back and passes it to
 * the listener set through setOnContentClickListener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.SeriesUnlock;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.viewholder.SeriesUnlockViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SeriesUnlockAdapter extends RecyclerView.Adapter<SeriesUnlockViewHolder> implements View.OnClickListener {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<SeriesUnlock> mList;
    private OnContentClickListener mListener;

    public SeriesUnlockAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Only empties the list. The view updates at the next notification, such as addList with
     * items.
     */
    public void reset() {
        mList.clear();
    }

    public void addList(List<SeriesUnlock> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public SeriesUnlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_series_unlock, parent, false);
        return new SeriesUnlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeriesUnlockViewHolder holder, int position) {
        SeriesUnlock item = mList.get(position);
        Picasso.with(mContext).load(PicassoHelper.parseUrl(item.image)).tag(mContext).into(holder.mImg);
        holder.mTxtTitle.setText(item.title);
        // Only type 1 shows the count line. For example, course_total 12 reads "12节视频" when is_vod
        // is true and "12篇文章" when it is false.
        if (item.type == 1) {
            holder.mTxtTime.setVisibility(View.VISIBLE);
            holder.mTxtTime.setText(item.course_total + (item.is_vod ? "节视频" : "篇文章"));
        } else {
            holder.mTxtTime.setVisibility(View.GONE);
        }
        holder.mIcon.setVisibility(item.is_vod ? View.VISIBLE : View.GONE);

        // The tag is rewritten on every bind, so a recycled holder reports its current item.
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null) {
            SeriesUnlock item = (SeriesUnlock) view.getTag();
            mListener.onContentClick(item);
        }
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.mListener = listener;
    }

    public interface OnContentClickListener {
        void onContentClick(SeriesUnlock item);
    }
}
