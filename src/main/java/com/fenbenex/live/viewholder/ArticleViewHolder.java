/*
 * Holds the views of one article row so a RecyclerView adapter can bind title, time, good and read
 * counts and the good image without looking them up on every bind.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTime;
    public TextView mTxtTitle;
    public TextView mTxtGoodCount;
    public TextView mTxtReadCount;
    public ImageView mImgGood;

    /**
     * Each lookup runs once per inflated row; an id missing from the layout leaves its field null,
     * and a view of another type makes the cast throw.
     */
    public ArticleViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtTitle = (TextView) itemView.findViewById(R.id.text_title);
        mTxtGoodCount = (TextView) itemView.findViewById(R.id.text_good_count);
        mTxtReadCount = (TextView) itemView.findViewById(R.id.text_read_count);
        mImgGood = (ImageView) itemView.findViewById(R.id.img_good);
    }
}
