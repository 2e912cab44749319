/*
 * Holds one interaction row's name, content, time and image views, plus the text_is_liver label,
 * for a RecyclerView adapter to bind.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class InteractionViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtName;
    public TextView mTxtContent;
    public TextView mTxtTime;
    public TextView mTxtIsLiver;
    public ImageView mImg;

    /**
     * All five views come from itemView by id; a null field means that id is missing from the
     * inflated layout.
     */
    public InteractionViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtName = (TextView) itemView.findViewById(R.id.text_name);
        mTxtContent = (TextView) itemView.findViewById(R.id.text_content);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtIsLiver = (TextView) itemView.findViewById(R.id.text_is_liver);
        mImg = (ImageView) itemView.findViewById(R.id.img);
    }
}
