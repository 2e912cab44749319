/*
 * Holds one row's views: time, category, content text and image, a second text and image set under
 * the present ids, and the two containers linear_content and linear_present.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class LiveViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTime;
    public TextView mTxtCategory;
    public ImageView mImg;
    public TextView mTxtContent;
    public TextView mTxtPresent;
    public TextView mTxtPresentContent;
    public ImageView mImgPresent;
    public View content;
    public View present;
    public LiveViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtCategory = (TextView) itemView.findViewById(R.id.text_category);
        mTxtContent = (TextView) itemView.findViewById(R.id.text_content);
        mTxtPresent = (TextView) itemView.findViewById(R.id.text_present);
        mTxtPresentContent = (TextView) itemView.findViewById(R.id.text_present_content);
        mImg = (ImageView) itemView.findViewById(R.id.img);
        mImgPresent = (ImageView) itemView.findViewById(R.id.img_present);
        // The containers are kept as plain View, so only View operations such as setVisibility or
        // click listeners apply to them without a cast.
        content = itemView.findViewById(R.id.linear_content);
        present = itemView.findViewById(R.id.linear_present);
    }
}
