/*
 * Backs a favorites list that mixes two row kinds: items with is_vod true use a series layout with
 * a play icon and a course count, and the rest use a single-item layout. getViewTypeCount and
 * getItemViewType report the two kinds, so the list hands each builder only recycled rows of its
 * own layout, which is what makes the holder casts valid. Check state lives in each bean's
 * is_checked field. Edit mode shows the check image and shifts the content to the right, and
 * getCheckSize, clearCheck and getCheckedNewsId read or reset those flags. Thumbnails load through
 * Picasso, tagged with the context.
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
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class MyFavAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<NewsListBean> mList;
    /**
     * View type codes. They must stay in the range 0 to getViewTypeCount() - 1, which here is 0
     * and 1.
     */
    protected int DANPIAN = 0;
    protected int SERIES = 1;

    public MyFavAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void reset() {
        mList.clear();
    }

    /**
     * Redraws every time, even when null or an empty list means nothing was appended.
     */
    public void addList(List<NewsListBean> mList) {
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /**
     * Read by both builders. setEditMode does not redraw, so the change appears on the next
     * notify.
     */
    private boolean mEditMode = false;

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a bean with is_vod true returns SERIES (1), and getView sends it to
        // getSeriesView.
        boolean is_vod = mList.get(position).is_vod;
        if (is_vod) {
            return SERIES;
        } else {
            return DANPIAN;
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
        if (getItemViewType(position) == SERIES) {
            return getSeriesView(position, convertView, parent);
        } else {
            return getDanPianView(position, convertView, parent);
        }
    }

    public View getDanPianView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_fav, parent, false);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mTxtAuthor = (TextView) convertView.findViewById(R.id.text_author);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mImgCheck = (ImageView) convertView.findViewById(R.id.img_check);
            holder.content = convertView.findViewById(R.id.linear_content);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsListBean bean = mList.get(position);
        holder.line.setVisibility(View.VISIBLE);
        // An empty image path hides the thumbnail and skips loading. Otherwise the path goes
        // through PicassoHelper.parseUrl and is fitted and center-cropped. The context tag lets
        // the requests be paused or cancelled as a group.
        if (TextUtils.isEmpty(bean.getImage())) {
            holder.mImg.setVisibility(View.GONE);
        } else {
            holder.mImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(bean.getImage()))
                    .fit()
                    .centerCrop()
                    .tag(mContext)
                    .into(holder.mImg);
        }
        holder.mTxtTitle.setText(bean.getTitle());
        // Badge precedence is try-read, then charge, then member column, and only the first one
        // that is true is drawn. The last branch clears any badge a recycled row still had.
        if (bean.getIs_try_read()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shidu, 0, 0, 0);
        } else if (bean.getIs_charge()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fufei, 0, 0, 0);
        } else if (bean.getIs_member_column()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huiyuan, 0, 0, 0);
        } else {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.mTxtAuthor.setText(bean.getComes_from());
        holder.mTxtTime.setText(TimeFormat.getFormatTime(bean.getCtime()));
        // Edit mode slides the content 40dp to the right to make room for the check image. Outside
        // edit mode the translation goes back to 0, so recycled rows do not stay shifted.
        if (mEditMode) {
            holder.mImgCheck.setVisibility(View.VISIBLE);
            holder.content.setTranslationX(DensityUtil.dip2px(mContext, 40));
            if (bean.is_checked) {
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

    public View getSeriesView(int position, View convertView, ViewGroup parent) {
        SeriesViewHolder holder;
        if (convertView == null) {
            holder = new SeriesViewHolder();
            convertView = mInflater.inflate(R.layout.item_column_video_fav, parent, false);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mTxtAuthor = (TextView) convertView.findViewById(R.id.text_author);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtCount = (TextView) convertView.findViewById(R.id.text_count);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mImgPlay = (ImageView) convertView.findViewById(R.id.img_play);
            holder.content = convertView.findViewById(R.id.linear_content);
            holder.mImgCheck = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (SeriesViewHolder) convertView.getTag();
        }
        NewsListBean bean = mList.get(position);
        // Through getView this is always true, since only is_vod rows are sent here; the else
        // branch covers direct calls.
        if (bean.is_vod) {
            holder.mImgPlay.setVisibility(View.VISIBLE);
        } else {
            holder.mImgPlay.setVisibility(View.GONE);
        }
        // With course_total 12 and is_vod true, the text is "  |  12" followed by the video
        // suffix. Without course_info the text is cleared, so a recycled row loses its old count.
        if (bean.course_info != null) {
            holder.mTxtCount.setText("  |  " + bean.course_info.course_total + (bean.is_vod ? "节视频" : "篇文章"));
        } else {
            holder.mTxtCount.setText("");
        }
        // Unlike the single-item rows, this always loads the image and has no check for an empty
        // path.
        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(bean.getImage()))
                .fit()
                .centerCrop()
                .tag(mContext)
                .into(holder.mImg);
        holder.mTxtTitle.setText(bean.getTitle());
        if (bean.getIs_try_read()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shidu, 0, 0, 0);
        } else if (bean.getIs_charge()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fufei, 0, 0, 0);
        } else if (bean.getIs_member_column()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huiyuan, 0, 0, 0);
        } else {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.mTxtAuthor.setText(bean.getComes_from());
        holder.mTxtTime.setText(TimeFormat.getFormatTime(bean.getCtime()));

        if (mEditMode) {
            holder.mImgCheck.setVisibility(View.VISIBLE);
            holder.content.setTranslationX(DensityUtil.dip2px(mContext, 40));
            if (bean.is_checked) {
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


    class ViewHolder {
        TextView mTxtTitle;
        TextView mTxtAuthor;
        TextView mTxtTime;
        ImageView mImg;
        ImageView mImgCheck;
        View line;
        View content;
    }

    class SeriesViewHolder {
        TextView mTxtTitle;
        TextView mTxtAuthor;
        TextView mTxtTime;
        TextView mTxtCount;
        ImageView mImg;
        ImageView mImgPlay;
        ImageView mImgCheck;
        View content;
    }


    /**
     * Counts the checked rows by scanning every bean each time it is called.
     */
    public int getCheckSize() {
        int i = 0;
        for (NewsListBean bean : mList) {
            if (bean.is_checked) {
                i++;
            }
        }
        return i;
    }

    /**
     * Resets the flags only; no redraw is triggered.
     */
    public void clearCheck() {
        for (NewsListBean bean : mList) {
            bean.is_checked = false;
        }
    }

    /**
     * Appends the id of each checked row, in list order, followed by "|". Ids 5 and 9 give "5|9|",
     * keeping the trailing separator, and no checked rows give an empty string.
     */
    public String getCheckedNewsId() {
        String newsId = "";
        for (NewsListBean bean : mList) {
            if (bean.is_checked) {
                newsId += bean.getNews_id() + "|";
            }
        }
        return newsId;
    }
}
