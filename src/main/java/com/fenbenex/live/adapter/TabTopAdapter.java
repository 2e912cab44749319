/*
 * Binds the Menu items kept by BaseDynamicGridAdapter to tab cells and controls their delete
 * marks. setEdit switches edit mode for all cells by redrawing, and getView shows the mark only
 * from validPosition on. A click on the mark goes through onClick to the listener, with the Menu
 * taken from the mark's tag.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.Menu;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

/**
 * The chosen tabs in the draggable grid. The first validPosition tabs are fixed;
 * in edit mode every other tab shows a delete mark that hands the tab to OnDeleteClickListener.
 */
public class TabTopAdapter extends BaseDynamicGridAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    /**
     * Number of leading tabs that never get a delete mark. With 2, positions 0 and 1 stay plain
     * and positions 2 onward show the mark in edit mode.
     */
    private int validPosition;
    private boolean isEdit;
    private OnDeleteClickListener mListener;

    public TabTopAdapter(Context context, int validPosition) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.validPosition = validPosition;
    }

    /**
     * Shows or hides the delete marks at once.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_tab, parent, false);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mImgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Menu item = (Menu) getItem(position);
        holder.mTxtName.setText(item.name);
        if (isEdit && position >= validPosition) {
            holder.mImgDelete.setVisibility(View.VISIBLE);
            // The mark carries the Menu itself, so onClick needs no position lookup.
            holder.mImgDelete.setTag(item);
            holder.mImgDelete.setOnClickListener(this);
        } else {
            holder.mImgDelete.setVisibility(View.GONE);
            // A recycled cell may still carry this adapter as its listener from an earlier
            // edit-mode bind. Clearing it keeps a hidden mark from reporting a stale tab.
            holder.mImgDelete.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onDelete((Menu) v.getTag());
        }
    }

    class ViewHolder {
        TextView mTxtName;
        ImageView mImgDelete;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }

    public interface OnDeleteClickListener {
        void onDelete(Menu item);
    }
}
