/*
 * Backs a ListView of chapters. Callers append pages with addList or empty the list with reset.
 * getView binds each Chapter to a recycled row with a rounded cover image, title, update time, a
 * video badge and a lock icon. Row views are looked up once per inflated view and cached in its
 * tag.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.Chapter;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.RoundedTransformation;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<Chapter> mList;

    public SeriesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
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
     * Null or empty input is ignored and sends no notification.
     */
    public void addList(List<Chapter> list) {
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_series, parent, false);
            holder.mTxtTitle = view.findViewById(R.id.text_title);
            holder.mTxtTime = view.findViewById(R.id.text_time);
            holder.mTxtIcon = view.findViewById(R.id.text_icon);
            holder.mImg = view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Chapter item = mList.get(position);
        // The corner radius is 5 dp, converted to pixels on each bind. The request is tagged with
        // the context, so Picasso can pause or cancel this context's loads as a group.
        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(item.chapter_image))
                .transform(new RoundedTransformation(DensityUtil.dip2px(mContext, 5), 0))
                .tag(mContext)
                .into(holder.mImg);
        // Visibility is set both ways because the row may be a recycled view from another chapter.
        holder.mTxtIcon.setVisibility(item.is_vod ? View.VISIBLE : View.GONE);
        holder.mTxtTitle.setText(item.chapter_title);
        holder.mTxtTime.setText(item.chapter_last_update_time);
        // Puts the lock drawable at the end of the time text when the chapter is not subscribed.
        // Passing 0 clears a lock left by a recycled row.
        holder.mTxtTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, !item.is_subscribe_chapter ? R.drawable.icon_lock2 : 0, 0);
        return view;
    }

    class ViewHolder {
        TextView mTxtTitle;
        TextView mTxtTime;
        SuperTextView mTxtIcon;
        ImageView mImg;
    }

}
