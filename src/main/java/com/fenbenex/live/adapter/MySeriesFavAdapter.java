/*
 * Lists favorited course series and supports an edit mode, in which each row shows a check image
 * and its content slides right. Selection is stored on the items themselves in is_checked, so
 * getView, getCheckSize, clearCheck and getCheckedNewsId all read or write the same list.
 * setEditMode, reset and clearCheck do not refresh the view themselves; their effect appears once
 * notifyDataSetChanged runs, for example through addList.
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
import com.fenbenex.live.bean.JPKe;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

public class MySeriesFavAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected List<JPKe> mList;
    protected Context mContext;
    private boolean mEditMode = false;

    public MySeriesFavAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Empties the list without notifying the view. A later addList call triggers the refresh, even
     * when its input is null or empty.
     */
    public void reset() {
        mList.clear();
    }

    public void addList(List<JPKe> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows pick it up on their next getView.
     */
    public void setEditMode(boolean mode) {
        mEditMode = mode;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_series_fav, parent, false);
            holder.mImgCheck = (ImageView) convertView.findViewById(R.id.img_check);
            holder.mIcon = (SuperTextView) convertView.findViewById(R.id.text_icon);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.content = convertView.findViewById(R.id.linear_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JPKe item = mList.get(position);
        // Tagging the request with the context lets Picasso pause, resume or cancel, as a group,
        // every image load started for that context.
        Picasso.with(mContext).load(PicassoHelper.parseUrl(item.course_image)).tag(mContext).into(holder.mImg);
        holder.mTxtTitle.setText(item.course_title);
        holder.mTxtTime.setText(item.course_total + "个内容");
        // Only course_type 1 shows the icon. The else branch is needed so that a recycled row does
        // not keep the icon visible.
        if (item.course_type == 1) {
            holder.mIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIcon.setVisibility(View.GONE);
        }

        // In edit mode the content shifts right by 40 dp, converted to pixels, to make room for
        // the check image. Leaving edit mode hides the check and resets the shift to 0.
        if (mEditMode) {
            holder.mImgCheck.setVisibility(View.VISIBLE);
            holder.content.setTranslationX(DensityUtil.dip2px(mContext, 40));
            if (item.is_checked) {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_checked);
            } else {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_unchecked);
            }
        } else {
            holder.mImgCheck.setVisibility(View.GONE);
            holder.content.setTranslationX(0);
        }

        return convertView;
    }

    public int getCheckSize() {
        int size = 0;
        for (JPKe item : mList) {
            if (item.is_checked) {
                size++;
            }
        }
        return size;
    }

    public void clearCheck() {
        for (JPKe item : mList) {
            item.is_checked = false;
        }
    }

    /**
     * Joins the ids of checked items, each followed by "|". For example, checked ids 5 and 9 give
     * "5|9|", and no checked items give an empty string.
     */
    public String getCheckedNewsId() {
        String id = "";
        for (JPKe item : mList) {
            if (item.is_checked) {
                id += item.course_id + "|";
            }
        }
        return id;
    }

    class ViewHolder {
        View content;
        ImageView mImgCheck;
        SuperTextView mIcon;
        TextView mTxtTitle;
        TextView mTxtTime;

        ImageView mImg;
    }
}
