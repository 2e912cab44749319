/*
 * Caches the views of one video row, namely title, author, time, count, picture and play icon, for
 * a RecyclerView adapter to fill on each bind.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class ColumnVideoViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTitle;
    public TextView mTxtAuthor;
    public TextView mTxtTime;
    public TextView mTxtCount;
    public ImageView mImg;
    public ImageView mImgPlay;

    /**
     * Views are found once here and reused as the row is recycled, so a binder has to reset every
     * view it may have changed for a previous item.
     */
    public ColumnVideoViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTitle = (TextView) itemView.findViewById(R.id.text_title);
        mTxtAuthor = (TextView) itemView.findViewById(R.id.text_author);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtCount = (TextView) itemView.findViewById(R.id.text_count);
        mImg = (ImageView) itemView.findViewById(R.id.img);
        mImgPlay = (ImageView) itemView.findViewById(R.id.img_play);
    }
}
