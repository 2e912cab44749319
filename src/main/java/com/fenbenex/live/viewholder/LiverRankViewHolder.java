/*
 * Holds one ranking row's separator, name, introduction, people and script counts, room number,
 * head image and content container for a RecyclerView adapter.
 */
package com.fenbenex.live.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;

public class LiverRankViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public View separator;
    public TextView mTxtName;
    public TextView mTxtIntroduction;
    public TextView mTxtPeopleCount;
    public TextView mTxtScriptCount;
    public TextView mTxtRoomNum;
    public ImageView mImgHead;
    public View mContent;
    public TextView mTxtTime;

    public LiverRankViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // separator is a plain View found by id, so binding can change its visibility per position
        // without a cast.
        separator = itemView.findViewById(R.id.separator);
        mTxtName = (TextView) itemView.findViewById(R.id.text_name);
        mTxtIntroduction = (TextView) itemView.findViewById(R.id.text_introduction);
        mTxtPeopleCount = (TextView) itemView.findViewById(R.id.text_people_count);
        mTxtScriptCount = (TextView) itemView.findViewById(R.id.text_script_count);
        // mTxtRoomNum is read from the id text_room_id; the field and id names differ, so search
        // by the id when editing the layout.
        mTxtRoomNum = (TextView) itemView.findViewById(R.id.text_room_id);
        mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
        mContent = itemView.findViewById(R.id.linear_content);
    }
}
