/*
 * Caches one row's icon, title, time and image views for a RecyclerView adapter, looked up once
 * when the row is created.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.fenbenex.live.R;

public class SeriesUnlockViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    /**
     * mIcon is the library's SuperTextView, so text_icon must be declared with that class or a
     * subclass in the layout.
     */
    public SuperTextView mIcon;
    public TextView mTxtTitle;
    public TextView mTxtTime;
    public ImageView mImg;

    public SeriesUnlockViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mIcon = (SuperTextView) itemView.findViewById(R.id.text_icon);
        mTxtTitle = (TextView) itemView.findViewById(R.id.text_title);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mImg = (ImageView) itemView.findViewById(R.id.img);
    }
}
