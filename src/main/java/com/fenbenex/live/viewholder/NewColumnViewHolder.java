/*
 * Caches the title, author, time, image and line views of one row, looked up once, for a
 * RecyclerView adapter.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class NewColumnViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTitle;
    public TextView mTxtAuthor;
    public TextView mTxtTime;
    public ImageView mImg;
    /**
     * line is a plain View, so only View methods such as setVisibility apply to it without a cast.
     */
    public View line;

    public NewColumnViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTitle = (TextView) itemView.findViewById(R.id.text_title);
        mTxtAuthor = (TextView) itemView.findViewById(R.id.text_author);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mImg = (ImageView) itemView.findViewById(R.id.img);
        line = itemView.findViewById(R.id.line);
    }
}
