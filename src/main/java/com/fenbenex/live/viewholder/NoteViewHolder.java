/*
 * Holds one note row's views: time, an ask name and content, a reply name and content, a stock
 * code, and two icon labels, all TextViews fetched once for a RecyclerView adapter.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class NoteViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTime;
    public TextView mTxtAskName;
    public TextView mTxtAskContent;
    public TextView mTxtReplyName;
    public TextView mTxtReplyContent;
    public TextView mTxtStockCode;
    /**
     * The icon fields are TextViews, not ImageViews, so their layout ids must name TextViews or
     * subclasses, otherwise the casts below throw.
     */
    public TextView mTxtIconAsk;
    public TextView mTxtIconReply;

    public NoteViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtAskName = (TextView) itemView.findViewById(R.id.text_ask_name);
        mTxtAskContent = (TextView) itemView.findViewById(R.id.text_ask_content);
        mTxtReplyName = (TextView) itemView.findViewById(R.id.text_reply_name);
        mTxtReplyContent = (TextView) itemView.findViewById(R.id.text_reply_content);
        mTxtStockCode = (TextView) itemView.findViewById(R.id.text_stock_code);
        mTxtIconAsk = (TextView) itemView.findViewById(R.id.text_icon_ask);
        mTxtIconReply = (TextView) itemView.findViewById(R.id.text_icon_reply);
    }
}
