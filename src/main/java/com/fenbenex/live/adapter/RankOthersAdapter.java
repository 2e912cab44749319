/*
 * Lists CastRoom entries in a ranking ListView, reusing rows through a holder kept as each view's
 * tag. The type given at construction fixes the row form for the adapter's whole life. Type 1
 * shows a blog title with the host's nickname and hides the bottom stats block. Any other type
 * shows the nickname and introduction plus people count, scrip count and room number. While
 * isShowRank is true, the first three positions also get rank icons.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

public class RankOthersAdapter extends BaseAdapter {
    private List<CastRoom> mList;
    private Context mContext;
    /**
     * Set only in the constructor: 1 selects the article-style row, any other value the room-style
     * row.
     */
    private int type;
    private LayoutInflater mInflater;
    /**
     * Defaults to true. The setter does not redraw, so a change shows only on rows bound
     * afterwards.
     */
    private boolean isShowRank = true;

    public RankOthersAdapter(Context context, int type) {
        super();
        mInflater = LayoutInflater.from(context);
        this.type = type;
        this.mContext = context;
        mList = new ArrayList<>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end. Null or empty input is ignored with no redraw.
     */
    public void addList(List<CastRoom> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public boolean isShowRank() {
        return isShowRank;
    }

    public void setShowRank(boolean showRank) {
        isShowRank = showRank;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so callers such as item-click handlers can read the room at a
        // position.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rank_others, parent, false);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtIntroduction = (TextView) convertView.findViewById(R.id.text_introduction);
            holder.mTxtPeopleCount = (TextView) convertView.findViewById(R.id.text_people_count);
            holder.mTxtScriptCount = (TextView) convertView.findViewById(R.id.text_script_count);
            holder.mTxtRoomId = (TextView) convertView.findViewById(R.id.text_room_id);
            holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
            holder.mImgRank = (ImageView) convertView.findViewById(R.id.img_rank);
            holder.mBottom = convertView.findViewById(R.id.linear_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CastRoom room = mList.get(position);
        // Hidden first so a row recycled from positions 0 to 2 loses its icon at later positions.
        // Positions 0, 1 and 2 then get the first, second and third icons.
        holder.mImgRank.setVisibility(View.GONE);
        if (isShowRank) {
            if (position == 0) {
                holder.mImgRank.setVisibility(View.VISIBLE);
                holder.mImgRank.setImageResource(R.drawable.icon_rank_1);
            } else if (position == 1) {
                holder.mImgRank.setVisibility(View.VISIBLE);
                holder.mImgRank.setImageResource(R.drawable.icon_rank_2);
            } else if (position == 2) {
                holder.mImgRank.setVisibility(View.VISIBLE);
                holder.mImgRank.setImageResource(R.drawable.icon_rank_3);
            }
        }

        // Example: with type 1, a room's blog title takes up to two lines and its nickname goes
        // after the label. With any other type the name is held to one line and the stats block is
        // shown.
        if (type == 1) {
            holder.mBottom.setVisibility(View.GONE);
            holder.mTxtName.setMaxLines(2);
            holder.mTxtName.setText(room.getBlog_title());
            holder.mTxtIntroduction.setText("大咖: " + room.getNick_name());
        } else {
            holder.mBottom.setVisibility(View.VISIBLE);
            holder.mTxtName.setMaxLines(1);
            holder.mTxtName.setText(room.getNick_name());
            holder.mTxtIntroduction.setText("简介: " + room.getIntroduction());
            // toString is called on these counts, so they must be non-null objects for room-style
            // rows.
            holder.mTxtPeopleCount.setText("人数: " + room.getCurrent_people_count().toString());
            holder.mTxtScriptCount.setText("纸条: " + room.getCurrent_scrip_count().toString());
            holder.mTxtRoomId.setText("房间号: " + room.getCast_room_num());
        }

        // The default head image shows while loading and again if loading fails.
        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(room.getHead_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head)
                .placeholder(R.drawable.icon_default_head)
                .tag(mContext)
                .into(holder.mImgHead);
        return convertView;
    }

    class ViewHolder {
        TextView mTxtName;
        TextView mTxtIntroduction;
        TextView mTxtPeopleCount;
        TextView mTxtScriptCount;
        TextView mTxtRoomId;
        ImageView mImgHead;
        ImageView mImgRank;
        View mBottom;
    }

}
