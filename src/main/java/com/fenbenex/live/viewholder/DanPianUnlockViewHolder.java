/*
 * Caches the text, author, time and image views of one row for a RecyclerView adapter, looked up
 * once when the row is created.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class DanPianUnlockViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxt;
    public TextView mTxtAuthor;
    public TextView mTxtTime;
    public ImageView mImg;

    public DanPianUnlockViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // The main text sits under the plain id text, unlike the text_title used by the sibling
        // holders.
        mTxt = (TextView) itemView.findViewById(R.id.text);
        mTxtAuthor = (TextView) itemView.findViewById(R.id.text_author);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mImg = (ImageView) itemView.findViewById(R.id.img);
    }
}
