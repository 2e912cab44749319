/*
 * Keeps a full list of rooms plus a filtered, sorted copy that backs the visible list, and matches
 * the filter text against nickname and room number. updateList and updateFilter both rebuild the
 * copy through filterList, which tells the search listener whether the result is empty, sorts by
 * pinyin and is followed by a refresh. Rows show a letter header when their pinyin initial differs
 * from the row above; getItemId supplies that initial, and getPositionForSection finds the first
 * row that has it. Both listeners must be set before use, because filterList and onClick call them
 * without null checks.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.database.livedatabase.AllCastRoomTable;
import com.fenbenex.live.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveRoomListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AllCastRoomTable> mList;
    private List<AllCastRoomTable> mOriginList;
    private OnSearchListener mSearchListener;
    private OnRoomClickListener mClickListener;
    private String mFilter;

    public LiveRoomListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // mList is what the list shows; mOriginList is the unfiltered source, which only
        // updateList replaces.
        mList = new ArrayList<AllCastRoomTable>();
        mOriginList = new ArrayList<AllCastRoomTable>();
    }

    /**
     * The entries are copied into the adapter's own list, and a null or empty argument leaves it
     * empty. The current filter is then reapplied to the new data.
     */
    public void updateList(List<AllCastRoomTable> list) {
        mOriginList.clear();
        if (list != null && list.size() > 0) {
            mOriginList.addAll(list);
        }
        filterList();
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty filter shows every room.
     */
    public void updateFilter(String filter) {
        mFilter = filter;
        filterList();
        this.notifyDataSetChanged();
    }

    /**
     * The search listener is told about empty or non-empty results before sorting, so it sees the
     * count but not the final order.
     */
    public void filterList() {
        mList.clear();
        for (AllCastRoomTable table : mOriginList) {
            if (doFilter(table, mFilter)) {
                mList.add(table);
            }
        }
        if (mList.size() == 0) {
            mSearchListener.onSearchEmpty();
        } else {
            mSearchListener.onSearch();
        }
        Collections.sort(mList, mNameComparator);
    }

    /**
     * A plain case-sensitive substring match on either field. For example, "88" matches room
     * number "10088" even when the nickname does not contain it.
     */
    private boolean doFilter(AllCastRoomTable table, String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return true;
        }

        boolean isExists = false;

        final String name = table.getNick_name();
        if (name != null) {
            // Null fields leave isExists unchanged, so a room is excluded only when neither field
            // contains the keywords.
            isExists |= name.contains(keywords);
        }
        final String num = table.getCast_room_num();
        if (num != null) {
            isExists |= num.contains(keywords);
        }
        return isExists;
    }


    /**
     * Case-insensitive order by pinyin. Every entry needs a non-null pinyin, or sorting throws.
     */
    private Comparator<AllCastRoomTable> mNameComparator = new Comparator<AllCastRoomTable>() {
        @Override
        public int compare(AllCastRoomTable p1, AllCastRoomTable p2) {
            return p1.getCast_name_pinyin().compareToIgnoreCase(p2.getCast_name_pinyin());
        }
    };

    /**
     * section is compared as a character code, for example 'B' (66), and the first row whose
     * pinyin begins with exactly that character is returned. The scan is linear, and -1 means no
     * match.
     */
    public int getPositionForSection(int section) {
        if (!isEnabled(0)) {
            return -1;
        }
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getCast_name_pinyin();
            // Assumes a non-empty pinyin; an empty string makes charAt(0) throw.
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Because getItemId is the pinyin initial, this is true when the row shares its initial with
     * the row above. That is what groups the sorted rows under one header.
     */
    private boolean previousPositionHasSameHeader(int position) {
        return position != 0 && getItemId(position) == getItemId(position - 1);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AllCastRoomTable getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first pinyin character, not a unique key, so rows with the same initial
        // share an id.
        return mList.get(position).getCast_name_pinyin().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are recycled through ViewHolder, so every branch below sets visibility in both
        // directions to clear state left by an earlier row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_live_room_list,
                    parent, false);
            holder.line = convertView.findViewById(R.id.line);
            holder.content = convertView.findViewById(R.id.linear_content);
            holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
            holder.mImgLiving = (ImageView) convertView.findViewById(R.id.img_living);
            holder.mImgGoDaoshi = (ImageView) convertView.findViewById(R.id.img_go_daoshi);
            holder.mTxtHead = (TextView) convertView.findViewById(R.id.text_head);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtRoomNum = (TextView) convertView.findViewById(R.id.text_room_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllCastRoomTable table = mList.get(position);

        //判断当前位置是否需要显示悬挂索引
        if (!previousPositionHasSameHeader(position)) {
            holder.mTxtHead.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            // The header text is the same first character that getItemId uses for grouping.
            holder.mTxtHead.setText(table.getCast_name_pinyin().substring(0, 1));
        } else {
            holder.mTxtHead.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }


        //设置直播小图标
        if (table.is_live()) {
            holder.mImgLiving.setVisibility(View.VISIBLE);
        } else {
            holder.mImgLiving.setVisibility(View.GONE);
        }

        // The Integer is null-checked before unboxing, and only positive values show the button.
        if (table.getColumn_category() != null && table.getColumn_category() > 0) {
            holder.mImgGoDaoshi.setVisibility(View.VISIBLE);
            // The row's table is put in the tag so the shared onClick can tell which room was
            // tapped.
            holder.mImgGoDaoshi.setTag(table);
            holder.mImgGoDaoshi.setOnClickListener(this);
        } else {
            holder.mImgGoDaoshi.setVisibility(View.GONE);
        }


        holder.content.setTag(table);
        holder.content.setOnClickListener(this);
        holder.mTxtName.setText(table.getNick_name());
        holder.mTxtRoomNum.setText("房间号:" + table.getCast_room_num());
        // Tagging the request with the context allows image loads to be paused or cancelled per
        // screen, and the default head image covers both loading and failure.
        Picasso.with(mContext).load(PicassoHelper.parseUrl(table.getHead_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head)
                .placeholder(R.drawable.icon_default_head)
                .tag(mContext)
                .into(holder.mImgHead);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the room or the second button callback. mClickListener must be
        // set first.
        if (v.getId() == R.id.linear_content) {
            AllCastRoomTable table = (AllCastRoomTable) v.getTag();
            mClickListener.onRoomClick(table);
        } else if (v.getId() == R.id.img_go_daoshi) {
            AllCastRoomTable bean = (AllCastRoomTable) v.getTag();
            mClickListener.onDaoshiClick(bean);
        }
    }

    class ViewHolder {
        View line;
        View content;
        ImageView mImgHead;
        ImageView mImgLiving;
        ImageView mImgGoDaoshi;
        TextView mTxtHead;
        TextView mTxtName;
        TextView mTxtRoomNum;
    }

    public interface OnSearchListener {
        public void onSearchEmpty();

        public void onSearch();
    }

    public interface OnRoomClickListener {
        public void onRoomClick(AllCastRoomTable table);

        public void onDaoshiClick(AllCastRoomTable bean);
    }

    public void setOnSearchEmptyListener(OnSearchListener listener) {
        mSearchListener = listener;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        mClickListener = listener;
    }
}
