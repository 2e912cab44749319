/*
 * Holds the time, name, order and head image views of one row for a RecyclerView adapter.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class ToolViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTime;
    public TextView mTxtName;
    public TextView mTxtOrder;
    public ImageView mImgHead;

    /**
     * Uses the same four ids and types as FuFeiZhuanLanViewHolder, so either holder can be built
     * over a layout carrying those views.
     */
    public ToolViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtName = (TextView) itemView.findViewById(R.id.text_name);
        mTxtOrder = (TextView) itemView.findViewById(R.id.text_order);
        mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
    }
}
