/*
 * Caches the time, name and image views of one row, found once from the row's root view, for a
 * RecyclerView adapter to bind.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class KitBoxViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTime;
    public TextView mTxtName;
    public ImageView mImg;

    public KitBoxViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtName = (TextView) itemView.findViewById(R.id.text_name);
        mImg = (ImageView) itemView.findViewById(R.id.img);
    }
}
