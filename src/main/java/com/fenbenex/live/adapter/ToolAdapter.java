/*
 * Shows FufeiUnlock items in the item_fufeizhuanlan layout through ToolViewHolder, with an image
 * loaded by Picasso, the name and an expiry line. The row and its order button both carry the item
 * as a tag and share this adapter as their click listener. onClick sorts each click by view id and
 * calls one of the two listener methods.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.FufeiUnlock;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.viewholder.ToolViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlocked tools, bound like FuFeiZhuanLanAdapter into the same four ids. A row click reports the
 * content, the order button the purchase.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FufeiUnlock> mList;
    private OnContentClickListener mListener;

    public ToolAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Clears without notifying the RecyclerView.
     */
    public void reset() {
        // Pair this with a later non-empty addList, whose notify redraws the emptied and refilled
        // list together.
        mList.clear();
    }

    public void addList(List<FufeiUnlock> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.item_fufeizhuanlan, parent, false);
        return new ToolViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        FufeiUnlock item = mList.get(position);
        // The image is cropped to fit the view and cut to a circle. The request is tagged with the
        // Context so Picasso can pause or cancel it by that tag.
        Picasso.with(mContext).load(PicassoHelper.parseUrl(item.img)).fit().centerCrop()
                .transform(new CircleTransform()).tag(mContext).into(holder.mImgHead);
        holder.mTxtName.setText(item.name);
        // The date part of an ISO-style timestamp.
        holder.mTxtTime.setText("有效期至: " + item.etime.split("T")[0]);

        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
        holder.mTxtOrder.setTag(item);
        holder.mTxtOrder.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            FufeiUnlock item = (FufeiUnlock) v.getTag();
            // The order button is told apart by its id text_order. Any other tagged view, here the
            // row root, counts as a content click.
            if (v.getId() == R.id.text_order) {
                mListener.onOrderClick(item);
            } else {
                mListener.onContentClick(item);
            }
        }
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        mListener = listener;
    }

    public interface OnContentClickListener {
        void onContentClick(FufeiUnlock item);

        void onOrderClick(FufeiUnlock item);
    }
}
