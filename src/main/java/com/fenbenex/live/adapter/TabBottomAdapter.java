/*
 * Lists the Menu entries of its own list by name, reusing the tab item layout with its delete mark
 * hidden. Entries come in through addAll, or through direct edits of the list from getList
 * followed by notifyDataSetChanged.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs not chosen yet, shown by name. getList hands out the adapter's own list, so callers edit it
 * in place and then notify.
 */
public class TabBottomAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Menu> mList;

    public TabBottomAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public List<Menu> getList() {
        return mList;
    }

    public void addAll(List<Menu> list) {
        // Appends after the current entries with no duplicate check, so adding a Menu twice shows
        // it twice.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Menu getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mTxtName;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tab, parent, false);
            // Hidden only on inflation; a recycled view keeps it hidden because this adapter never
            // shows it.
            convertView.findViewById(R.id.img_delete).setVisibility(View.GONE);
            mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            // The tag holds the name TextView itself rather than a holder object, since it is the
            // only view bound per row.
            convertView.setTag(mTxtName);
        } else {
            mTxtName = (TextView) convertView.getTag();
        }
        mTxtName.setText(mList.get(position).name);
        return convertView;
    }
}
