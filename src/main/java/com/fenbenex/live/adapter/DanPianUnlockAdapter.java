/*
 * Feeds a RecyclerView with unlocked items, using a video layout for items with is_vod and the
 * unlock layout for the rest. addList appends and redraws. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching holder, and the generic onBindViewHolder dispatches on
 * the holder's class to one of two overloads. Each bound row stores its item as the root view's
 * tag and uses the adapter as its click listener, so onClick reads the item back and passes it to
 * the listener set by setOnContentClickListener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.DanPianUnlock;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.TimeFormat;
import com.fenbenex.live.viewholder.ColumnVideoViewHolder;
import com.fenbenex.live.viewholder.DanPianUnlockViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DanPianUnlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DanPianUnlock> mList;

    public DanPianUnlockAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * Clears without notifying the RecyclerView, so the old rows stay on screen until a later
     * notify, such as addList with a non-empty list.
     */
    public void reset() {
        mList.clear();
    }

    public void addList(List<DanPianUnlock> list) {
        if (list != null && list.size() > 0) {
            // Null or empty input changes nothing.
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        DanPianUnlock item = mList.get(position);
        // Type 1 (video) and type 0 (unlock) must match the branches in onCreateViewHolder.
        if (item.is_vod) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.item_column_video, parent, false);
            return new ColumnVideoViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_danpian_unlock, parent, false);
            return new DanPianUnlockViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class; a holder of neither class is left unbound.
        if (holder instanceof DanPianUnlockViewHolder) {
            onBindViewHolder((DanPianUnlockViewHolder) holder, position);
        } else if (holder instanceof ColumnVideoViewHolder) {
            onBindViewHolder((ColumnVideoViewHolder) holder, position);
        }
    }

    public void onBindViewHolder(DanPianUnlockViewHolder holder, int position) {
        DanPianUnlock item = mList.get(position);
        // An empty image hides the thumbnail; visibility is set in both branches because the
        // holder may be recycled.
        if (TextUtils.isEmpty(item.img)) {
            holder.mImg.setVisibility(View.GONE);
        } else {
            holder.mImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(item.img))
                    .fit()
                    .centerCrop()
                    .tag(mContext)
                    .into(holder.mImg);
        }
        holder.mTxt.setText(item.service_title);
        holder.mTxtAuthor.setText(item.product_name);
        holder.mTxtTime.setText(TimeFormat.getFormatTime(item.ctime));

        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
    }

    public void onBindViewHolder(ColumnVideoViewHolder holder, int position) {
        DanPianUnlock item = mList.get(position);

        // Time and count are hidden and the play icon is shown for every video row.
        holder.mTxtTime.setVisibility(View.GONE);
        holder.mTxtCount.setVisibility(View.GONE);
        holder.mImgPlay.setVisibility(View.VISIBLE);

        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(item.img))
                .fit()
                .centerCrop()
                .tag(mContext)
                .into(holder.mImg);
        holder.mTxtTitle.setText(item.service_title);
        holder.mTxtAuthor.setText(item.comes_from);
        holder.mTxtTime.setText(TimeFormat.getFormatTime(item.ctime));

        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored. The tag is the item stored at bind time, so
        // it follows the row's current data.
        if (mListener != null) {
            DanPianUnlock item = (DanPianUnlock) v.getTag();
            mListener.onContentClick(item);
        }
    }

    private OnContentClickListener mListener;

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.mListener = listener;
    }

    public interface OnContentClickListener {
        void onContentClick(DanPianUnlock item);
    }

}
