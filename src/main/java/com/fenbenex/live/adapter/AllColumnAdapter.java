/*
 * Backs a ListView of columns grouped under letter headers. updateList replaces the source list,
 * and filterList copies the passing items into the shown list and sorts them by pinyin, ignoring
 * case. getView then draws each row. Two lists are kept: mOriginList holds every item given and
 * mList holds what is displayed, so changing the filter rebuilds mList without losing data. A row
 * shows a header when its getItemId, the first pinyin character, differs from the row above;
 * sorting is what puts equal first letters next to each other. Follow taps go to a listener that
 * must be set before any row is tapped.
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
import com.fenbenex.live.bean.AllColumn;
import com.fenbenex.live.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllColumnAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Displayed rows: the filtered and sorted copy that getCount, getItem and getView read.
     */
    private List<AllColumn> mList;

    /**
     * Every item from the last updateList call; a null or empty argument leaves it empty.
     */
    private List<AllColumn> mOriginList;

    private String mFilter;

    /**
     * Orders rows by pinyin without regard to case; compareToIgnoreCase throws if an item's pinyin
     * is null.
     */
    private Comparator<AllColumn> mNameComparator = new Comparator<AllColumn>() {

        @Override
        public int compare(AllColumn lhs, AllColumn rhs) {
            return lhs.pinyin.compareToIgnoreCase(rhs.pinyin);
        }

    };

    public AllColumnAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<AllColumn>();
        mOriginList = new ArrayList<AllColumn>();
    }

    public void updateList(List<AllColumn> list) {
        mOriginList.clear();
        if (list != null && list.size() > 0) {
            mOriginList.addAll(list);
        }
        // Filter before notifying, so the list view reads the rebuilt mList and not the stale one.
        filterList();
        notifyDataSetChanged();
    }

    public void updateFilter(String key) {
        mFilter = key;
        filterList();
        notifyDataSetChanged();
    }

    public void filterList() {
        mList.clear();
        for (AllColumn item : mOriginList) {
            if (doFilter(item, mFilter)) {
                mList.add(item);
            }
        }
        Collections.sort(mList, mNameComparator);
    }

    private boolean doFilter(AllColumn item, String key) {
        return TextUtils.isEmpty(key) ? true : false;
    }

    /**
     * Returns the first row whose pinyin starts with the character whose code equals sectionIndex;
     * for example, 66 finds the first row starting with 'B'. Returns -1 if there is no such row.
     * The match is case-sensitive.
     */
    public int getPositionForSection(int sectionIndex) {
        if (!isEnabled(0)) {
            return -1;
        }

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).pinyin.charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row 0 always gets a header. For rows with pinyin "an", "ba", "bo" the ids are 'a', 'b', 'b',
     * so rows 0 and 1 show a header and row 2 shows the divider line instead.
     */
    private boolean previousPositionHasSameHeader(int position) {
        return position == 0 ? false : getItemId(position) == getItemId(position - 1);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AllColumn getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The first pinyin character is the id, so rows sharing a letter share an id and ids are
        // not unique per row. An empty pinyin throws here and in getView's substring.
        return mList.get(position).pinyin.charAt(0);
    }

    class ViewHolder {
        View line;

        View content;

        ImageView mImgHead;

        TextView mTxtHead;

        TextView mTxtName;

        TextView mTxtDesc;

        ImageView mImgFollow;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_all_column, parent, false);
            holder.line = view.findViewById(R.id.line);
            holder.content = view.findViewById(R.id.linear_content);
            holder.mImgHead = (ImageView) view.findViewById(R.id.img_head);
            holder.mTxtHead = (TextView) view.findViewById(R.id.text_head);
            holder.mTxtName = (TextView) view.findViewById(R.id.text_name);
            holder.mTxtDesc = (TextView) view.findViewById(R.id.text_desc);
            holder.mImgFollow = (ImageView) view.findViewById(R.id.img_follow);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final AllColumn column = mList.get(position);
        if (!previousPositionHasSameHeader(position)) {
            holder.mTxtHead.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            holder.mTxtHead.setText(column.pinyin.substring(0, 1));
        } else {
            holder.mTxtHead.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.mTxtDesc.setText(column.description);
        holder.mTxtName.setText(column.name);
        if (column.is_follow) {
            holder.mImgFollow.setImageResource(R.drawable.icon_list_follow);
        } else {
            holder.mImgFollow.setImageResource(R.drawable.icon_list_unfollow);
        }
        // A new listener is set on every bind, so a recycled row reports the column it currently
        // shows.
        holder.mImgFollow.setOnClickListener((v)-> {
            mClickListener.onFollow(column);
        });
        // Tagging the request with the context lets Picasso pause or cancel all of that context's
        // image loads together.
        Picasso.with(mContext).load(PicassoHelper.parseUrl(column.avatar)).fit().centerCrop().tag(mContext)
                .into(holder.mImgHead);
        return view;
    }

    public interface OnFollowClickListener {
        void onFollow(AllColumn column);
    }

    OnFollowClickListener mClickListener;

    public void setOnFollowClickListener(OnFollowClickListener clickListener) {
        mClickListener = clickListener;
    }

}
