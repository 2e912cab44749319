/*
 * Lists news-flash items under sticky day headers. getView renders each item's time, label and
 * content, and getHeaderView renders the day. getHeaderId groups rows by date so that rows of one
 * day share a header. All three split ctime on the space, so each item's ctime needs a date part
 * of at least ten characters and a time part of at least five.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.KuaiXun;
import com.fenbenex.live.views.sticky.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * News-flash timeline: rows of one day share a sticky "MM-dd" header, and each row shows its
 * "HH:mm" time, its prop label and its content. ctime is read as "yyyy-MM-dd HH:mm:ss", like
 * DataAdapter.
 */
public class KuaiXunAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    private List<KuaiXun> mList;

    public KuaiXunAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Clears and notifies.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends pages in the order given; null or empty pages cause no redraw.
     */
    public void addList(List<KuaiXun> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KuaiXun getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_data, parent, false);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mTxtContent = (TextView) convertView.findViewById(R.id.text_content);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KuaiXun item = mList.get(position);
        // Takes the part after the space and keeps its first five characters, so a time of
        // HH:mm:ss shows as HH:mm.
        holder.mTxtTime.setText(item.ctime.split(" ")[1].substring(0, 5));
        holder.mTxtContent.setText(item.content);
        String label = getPropLabel(item.prop);
        // Unknown prop values hide the label instead of showing an empty one. Visibility is set
        // both ways because rows are recycled.
        if (label == null) {
            holder.mTxtTitle.setVisibility(View.GONE);
        } else {
            holder.mTxtTitle.setVisibility(View.VISIBLE);
            holder.mTxtTitle.setText(label);
        }
        return convertView;
    }

    /**
     * prop 1 涨跌停快讯, 2 重大利好, 3 直播播报; any other value has no label.
     */
    private String getPropLabel(int prop) {
        // Values outside 1 to 3 fall through to null.
        switch (prop) {
            case 1:
                return "涨跌停快讯";
            case 2:
                return "重大利好";
            case 3:
                return "直播播报";
        }
        return null;
    }

    class ViewHolder {
        TextView mTxtTitle, mTxtContent, mTxtTime;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_item_data, parent, false);
            holder.mTxtHeader = (TextView) convertView.findViewById(R.id.text_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Characters 5 to 10 of a yyyy-MM-dd date part are MM-dd, so the header drops the year.
        holder.mTxtHeader.setText(mList.get(position).ctime.split(" ")[0].substring(5, 10));
        return convertView;
    }

    /**
     * The date digits as one number, e.g. "2019-03-08 09:30:00" gives 20190308, so rows of the same
     * day share a header.
     */
    @Override
    public long getHeaderId(int position) {
        return Long.parseLong(mList.get(position).ctime.split(" ")[0].replace("-", ""));
    }

    class HeaderViewHolder {
        TextView mTxtHeader;
    }
}
