/*
 * Holds one row's title, count, order view, head image and tag image, fetched once, for a
 * RecyclerView adapter.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.fenbenex.live.R;

public class JPKeViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTitle;
    public TextView mTxtCount;
    /**
     * Declared as the library's SuperTextView, so text_order must be that class or a subclass in
     * the layout, or the cast below throws ClassCastException.
     */
    public SuperTextView mTxtOrder;
    public ImageView mImgHead;
    public ImageView mImgTag;

    public JPKeViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTitle = (TextView) itemView.findViewById(R.id.text_title);
        mTxtCount = (TextView) itemView.findViewById(R.id.text_count);
        mTxtOrder = (SuperTextView) itemView.findViewById(R.id.text_order);
        mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
        mImgTag = (ImageView) itemView.findViewById(R.id.img_tag);
    }
}
