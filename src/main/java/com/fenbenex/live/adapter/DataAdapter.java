/*
 * Backs a sticky-header list of news items. addList appends items and refreshes. getView fills
 * each row with title, content, an hh:mm time and up to three clickable tags. getHeaderId groups
 * adjacent rows by the date part of ctime, so getHeaderView shows one MM-DD header per day. Tags
 * built from an item's stocks come first, and its comma-separated tags fill the remaining slots.
 * Clicking a tag hands the string stored on it to the listener set through setOnTagClickListener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.DataKuaixun;
import com.fenbenex.live.bean.DataStock;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.views.sticky.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    private List<DataKuaixun> mList;
    Context context;
    OnTagClickListener mListener;
    /**
     * Tag size and spacing in pixels, converted once from 60, 25 and 10 dp in the constructor and
     * shared by every tag that addTag creates.
     */
    int width, height, margin;

    public DataAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        width = DensityUtil.dip2px(context, 60);
        height = DensityUtil.dip2px(context , 25);
        margin = DensityUtil.dip2px(context , 10);
    }

    /**
     * Clears and notifies, so the list empties even if no items follow.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored without notifying, so the rows already shown stay as they
     * are.
     */
    public void addList(List<DataKuaixun> list) {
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
    public DataKuaixun getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_data, parent, false);
            holder.mTxtContent = (TextView) convertView.findViewById(R.id.text_content);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mContainer = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataKuaixun dataKuaixun = mList.get(position);
        // Visibility is set on both branches because a recycled row may still hide the title from
        // an earlier item.
        if (TextUtils.isEmpty(dataKuaixun.title)) {
            holder.mTxtTitle.setVisibility(View.GONE);
        } else {
            holder.mTxtTitle.setVisibility(View.VISIBLE);
            holder.mTxtTitle.setText(dataKuaixun.title);
        }
        holder.mTxtContent.setText(dataKuaixun.content);
        // Takes the text after the first space of ctime and keeps its first five characters, so a
        // value shaped like "YYYY-MM-DD hh:mm:ss" shows "hh:mm". ctime must hold a space followed
        // by at least five characters, or split or substring throws here.
        holder.mTxtTime.setText(dataKuaixun.ctime.split(" ")[1].substring(0, 5));
        // Recycled rows still carry the tags of the item they last showed, so those are removed
        // before new ones are added.
        holder.mContainer.removeAllViews();
        final int max = 3;
        int current = 0;
        // At most three tags in total, and stocks fill the slots first. For example, two stocks
        // leave one slot for plain tags, and three or more leave none.
        int stockLength = Math.min(max, dataKuaixun.stocks.size());
        for (int j = 0; j < stockLength; j++) {
            DataStock dataStock = dataKuaixun.stocks.get(j);
            // The click payload joins name, code and mk with commas, while the plain tags below
            // carry only their own text.
            addTag(holder.mContainer, dataStock.stockname, dataStock.stockname + "," + dataStock.stockcode + "," + dataStock.mk);
            current++;
        }

        // An empty entry, as in "a,,b", still uses up one of the remaining slots even though no
        // tag is drawn for it.
        String[] tags = dataKuaixun.tags.split(",");
        int pre = max - current;
        int tagLength = Math.min(pre, tags.length);
        for (int i = 0; i < tagLength; i++) {
            String tag = tags[i];
            if (!TextUtils.isEmpty(tag)) {
                addTag(holder.mContainer, tag, tag);
            }
        }
        return convertView;
    }

    private void addTag(LinearLayout container, String content, String obj) {
        SuperTextView tag = new SuperTextView(context);
        tag.getCenterTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setCenterString(content)
                .setShapeSelectorNormalColor(0xFFF6F7FA)
                .setShapeSelectorPressedColor(0xFFF6F7FA)
                .setCenterTextColor(0xFF666666)
                .setShapeCornersRadius(999f)
                .useShape()
                .setBottomDividerLineColor(0x00FFFFFF);
        // The click handler reads the payload back from the view tag, so each tag reports its own
        // string.
        tag.setTag(obj);
        tag.setOnClickListener(v -> {
            if (mListener != null) {
                String tagStr = (String) v.getTag();
                mListener.onTagClick(tagStr);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.rightMargin = margin;
        container.addView(tag, lp);
    }

    class ViewHolder {
        TextView mTxtTitle, mTxtContent, mTxtTime;
        LinearLayout mContainer;
    }

    private boolean previousPositionHasSameHeader(int position) {
        if (position == 0)
            return false;
        return getHeaderId(position) == getHeaderId(position - 1);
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
        // Keeps characters 5 to 10 of the date part, turning "YYYY-MM-DD" into "MM-DD". This is
        // the same day that getHeaderId groups by.
        String time = mList.get(position).ctime.split(" ")[0];
        holder.mTxtHeader.setText(time.substring(5, 10));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        DataKuaixun dataKuaixun = mList.get(position);
        String[] arr = dataKuaixun.ctime.split("-");
        // Splitting "YYYY-MM-DD hh:mm" on "-" gives "YYYY", "MM" and "DD hh:mm". The first two
        // characters of the last piece are appended, so the id is the number YYYYMMDD and all
        // adjacent items of one day share a header.
        return Long.parseLong(arr[0] + arr[1] + arr[2].substring(0, 2).trim());
    }

    class HeaderViewHolder {
        TextView mTxtHeader;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
