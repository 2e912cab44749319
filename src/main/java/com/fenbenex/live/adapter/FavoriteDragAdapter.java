/*
 * Feeds a drag-and-drop favorites list from the draglistview library, holding each room in a Pair
 * whose index serves as its stable id. addList wraps rooms with their positions. onBindViewHolder
 * fills name, room number, head image and live marker, and in edit mode also shows a check icon
 * and drag handle. toggle flips a room's checked flag and keeps mCheckedList in step,
 * removeDeleteItem drops the checked pairs from the items, and clearCheckedList unchecks them and
 * empties the selection. Row clicks reach the listener with the pair stored as the row's tag.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.FavoriteCastRoom;
import com.fenbenex.live.utils.PicassoHelper;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDragAdapter extends DragItemAdapter<Pair<Integer, FavoriteCastRoom>, FavoriteDragAdapter.ViewHolder> {

    class ViewHolder extends DragItemAdapter.ViewHolder {
        View rootView, isLiving;
        TextView mTxtName, mTxtRoomNum;
        ImageView mImgCheck, mImgHead, mImgDrag;

        ViewHolder(View itemView) {
            // Dragging starts only from the img_drag handle, not by a long press on the whole row.
            super(itemView, R.id.img_drag, false);
            rootView = itemView;
            mTxtName = (TextView) itemView.findViewById(R.id.text_name);
            mTxtRoomNum = (TextView) itemView.findViewById(R.id.text_room_num);
            mImgCheck = (ImageView) itemView.findViewById(R.id.img_check);
            mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
            mImgDrag = (ImageView) itemView.findViewById(R.id.img_drag);
            isLiving = itemView.findViewById(R.id.img_living);
        }

        @Override
        public void onItemClicked(View view) {
            // The pair comes from the tag set at the end of onBindViewHolder. A listener must be
            // set before rows are clicked, since it is called without a null check.
            Pair<Integer, FavoriteCastRoom> dataItem = (Pair<Integer, FavoriteCastRoom>) view.getTag();
            mListener.onItemClicked(dataItem);
        }
    }

    private boolean mEditMode = false;
    private Context mContext;
    private OnClickListener mListener;
    private List<Pair<Integer, FavoriteCastRoom>> mCheckedList;

    public FavoriteDragAdapter(Context context) {
        mContext = context;
        // Stable ids come from getUniqueItemId, which returns the first element of each pair.
        setHasStableIds(true);
        mItemList = new ArrayList<>();
        mCheckedList = new ArrayList<>();
    }

    /**
     * Does not notify, so the emptied list shows only after a later addList or an outside notify
     * call.
     */
    public void reset() {
        mItemList.clear();
    }

    public void addList(List<FavoriteCastRoom> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The index restarts at 0 on each call, so ids stay unique only when reset
                // precedes each addList. For example, two calls with two rooms each give ids 0, 1,
                // 0, 1.
                mItemList.add(new Pair<>(i, list.get(i)));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public FavoriteDragAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        return new FavoriteDragAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteDragAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FavoriteCastRoom room = mItemList.get(position).second;
        holder.mTxtName.setText(room.getNick_name());
        holder.mTxtRoomNum.setText("房间号:" + room.getCast_room_num());
        Picasso.with(mContext)
            .load(PicassoHelper.parseUrl(room.getHead_img()))
            .fit()
            .centerCrop()
            .error(R.drawable.icon_default_head)
            .placeholder(R.drawable.icon_default_head)
            .tag(mContext)
            .into(holder.mImgHead);
        if (room.is_live()) {
            holder.isLiving.setVisibility(View.VISIBLE);
        } else {
            holder.isLiving.setVisibility(View.GONE);
        }

        // Check and drag icons appear only in edit mode, where the room's checked flag picks the
        // check icon.
        if (mEditMode) {
            holder.mImgCheck.setVisibility(View.VISIBLE);
            holder.mImgDrag.setVisibility(View.VISIBLE);
            if (room.isChecked()) {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_checked);
            } else {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_unchecked);
            }
        } else {
            holder.mImgCheck.setVisibility(View.GONE);
            holder.mImgDrag.setVisibility(View.GONE);
        }

        holder.rootView.setTag(mItemList.get(position));
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    public boolean ismEditMode() {
        return mEditMode;
    }

    public void setmEditMode(boolean mEditMode) {
        // Does not notify, so the caller must refresh the list for bound rows to show or hide
        // their edit icons.
        this.mEditMode = mEditMode;
    }

    public List<Pair<Integer, FavoriteCastRoom>> getCheckedList() {
        // Returns the live selection list itself, so callers see later toggles and clears.
        return mCheckedList;
    }

    public void clearCheckedList() {
        for (Pair<Integer, FavoriteCastRoom> dataItem : mCheckedList) {
            dataItem.second.setChecked(false);
        }
        mCheckedList.clear();
    }

    public void removeDeleteItem() {
        for (Pair<Integer, FavoriteCastRoom> dataItem : mCheckedList) {
            // Pair equality compares both elements, so this removes the matching pair from the
            // items. mCheckedList and the checked flags are left as they are, and nothing is
            // notified.
            mItemList.remove(dataItem);
        }
    }

    public void toggle(Pair<Integer, FavoriteCastRoom> dataItem) {
        // Keeps the room's checked flag and its membership in mCheckedList together. For example,
        // toggling the same pair twice leaves it unchecked and out of the list.
        if (dataItem.second.isChecked()) {
            dataItem.second.setChecked(false);
            mCheckedList.remove(dataItem);
        } else {
            dataItem.second.setChecked(true);
            mCheckedList.add(dataItem);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClicked(Pair<Integer, FavoriteCastRoom> dataItem);
    }
}
