/*
 * Backs a list of favourite live rooms. Each row shows a name, a room number, an avatar and a live
 * badge, plus a check mark while edit mode is on. Selection is kept in two places: the checked
 * flag on each FavoriteCastRoom, and mCheckedList holding those items. toggle and clearCheckedList
 * update both together, and removeDeleteItem drops the checked items from mList. None of reset,
 * setmEditMode, toggle, clearCheckedList or removeDeleteItem calls notifyDataSetChanged, so the
 * list redraws only when the caller notifies it.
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
import com.fenbenex.live.bean.FavoriteCastRoom;
import com.fenbenex.live.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FavoriteCastRoom> mList;
    /**
     * Read only by getView, so a change takes effect on the next redraw.
     */
    private boolean mEditMode = false;

    /**
     * Holds exactly the items whose checked flag is true, in the order they were checked, as long
     * as only toggle and clearCheckedList change those flags.
     */
    private List<FavoriteCastRoom> mCheckedList;

    public FavoriteAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mCheckedList = new ArrayList<>();
    }

    /**
     * Empties the data without notifying the list view; the old rows stay on screen until
     * something triggers a redraw.
     */
    public void reset() {
        mList.clear();
    }

    public void addList(List<FavoriteCastRoom> list) {
        // Null and empty input both leave the data and the view untouched.
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FavoriteCastRoom getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_favorite, parent, false);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtRoomNum = (TextView) convertView.findViewById(R.id.text_room_num);
            holder.mImgCheck = (ImageView) convertView.findViewById(R.id.img_check);
            holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
            holder.isLiving = convertView.findViewById(R.id.img_living);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FavoriteCastRoom item = getItem(position);
        holder.mTxtName.setText(item.getNick_name());
        holder.mTxtRoomNum.setText("直播室号:" + item.getCast_room_num());
        // Tagging requests with the context lets them be paused or cancelled as a group. The
        // default head shows while loading and on failure.
        Picasso.with(mContext).load(PicassoHelper.parseUrl(item.getHead_img())).fit().centerCrop()
                .error(R.drawable.icon_default_head).placeholder(R.drawable.icon_default_head).tag(mContext).into(holder.mImgHead);
        // Both visibility branches are set explicitly because a recycled row may still show the
        // previous item's badge or check mark.
        if (item.is_live()) {
            holder.isLiving.setVisibility(View.VISIBLE);
        } else {
            holder.isLiving.setVisibility(View.GONE);
        }
        if (mEditMode) {
            holder.mImgCheck.setVisibility(View.VISIBLE);
            if (item.isChecked()) {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_checked);
            } else {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_unchecked);
            }
        } else {
            holder.mImgCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTxtName;
        TextView mTxtRoomNum;
        ImageView mImgHead;
        ImageView mImgCheck;
        View isLiving;
    }

    public boolean ismEditMode() {
        return mEditMode;
    }

    public void setmEditMode(boolean mEditMode) {
        this.mEditMode = mEditMode;
    }

    public List<FavoriteCastRoom> getCheckedList() {
        // Returns the adapter's own list, so changes the caller makes to it change the selection
        // directly.
        return mCheckedList;
    }

    public void clearCheckedList() {
        // Flags are reset before the list is emptied, since clearing first would lose the items
        // whose flags need resetting.
        for (FavoriteCastRoom item : mCheckedList) {
            item.setChecked(false);
        }
        mCheckedList.clear();
    }

    public void removeDeleteItem() {
        for (FavoriteCastRoom item : mCheckedList) {
            // Uses List.remove(Object), which drops the first element equal to each checked item.
            // mCheckedList and the checked flags are left as they are.
            mList.remove(item);
        }
    }

    public void toggle(FavoriteCastRoom item) {
        // Example: an unchecked item gets its flag set and is appended; toggling it again clears
        // the flag and removes it. Through this method an item never sits in mCheckedList twice.
        if (item.isChecked()) {
            item.setChecked(false);
            mCheckedList.remove(item);
        } else {
            item.setChecked(true);
            mCheckedList.add(item);
        }
    }
}
