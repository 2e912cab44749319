/*
 * Feeds a RecyclerView of column entries in two layouts, a plain article row and a video or course
 * row. getItemViewType picks the layout from the item, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder dispatches by holder class to one of two bind overloads. Each bound
 * row stores its item as the root view's tag and uses the adapter itself as its click listener.
 * onClick reads that tag back and forwards the item to the registered OnContentClickListener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.TimeFormat;
import com.fenbenex.live.viewholder.ColumnVideoViewHolder;
import com.fenbenex.live.viewholder.NewColumnViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private List<NewsListBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public NewColumnAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<NewsListBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the video layout, is chosen when the item is a video or carries course info; an
        // article with course_info set therefore also uses it. Every other item gets type 0.
        NewsListBean item = mList.get(position);
        if (item.is_vod || item.course_info != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == 1) {
            view = mInflater.inflate(R.layout.item_column_video, parent, false);
            holder = new ColumnVideoViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.item_new_column, parent, false);
            holder = new NewColumnViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts make Java pick the typed overloads below at compile time, so these calls do
        // not recurse into this method. A holder of any other class is left unbound.
        if (holder instanceof NewColumnViewHolder) {
            onBindViewHolder((NewColumnViewHolder) holder, position);
        } else if (holder instanceof ColumnVideoViewHolder) {
            onBindViewHolder((ColumnVideoViewHolder) holder, position);
        }
    }

    public void onBindViewHolder(NewColumnViewHolder holder, int position) {
        NewsListBean item = mList.get(position);
        // Rows without an image hide the image view. The visible branch must show it again because
        // holders are reused.
        if (TextUtils.isEmpty(item.getImage())) {
            holder.mImg.setVisibility(View.GONE);
        } else {
            holder.mImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(item.getImage()))
                    .fit()
                    .centerCrop()
                    .tag(mContext)
                    .into(holder.mImg);
        }
        holder.mTxtTitle.setText(item.getTitle());
        // Only one badge is shown: try-read takes priority over charged, and charged over member
        // column. The last branch clears the drawable to remove any badge left on a reused holder.
        if (item.getIs_try_read()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shidu,
                    0, 0, 0);
        } else if (item.getIs_charge()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fufei,
                    0, 0, 0);
        } else if (item.getIs_member_column()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huiyuan,
                    0, 0, 0);
        } else {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.mTxtAuthor.setText(item.getComes_from());
        holder.mTxtTime.setText(TimeFormat.getFormatTime(item.getCtime()));

        // The item travels with the view as its tag, which onClick reads back, so a single
        // listener serves every row.
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
    }

    public void onBindViewHolder(ColumnVideoViewHolder holder, int position) {
        NewsListBean item = mList.get(position);
        if (item.is_vod) {
            holder.mImgPlay.setVisibility(View.VISIBLE);
        } else {
            holder.mImgPlay.setVisibility(View.GONE);
        }
        // The count follows a separator and ends with a video or article suffix chosen by is_vod.
        // For example, a video course with 12 items reads "  |  12" plus the video suffix. Without
        // course info the text is cleared, so a reused holder does not keep an old count.
        if (item.course_info != null) {
            holder.mTxtCount.setText("  |  " + item.course_info.course_total
                    + (item.is_vod ? "节视频" : "篇文章"));
        } else {
            holder.mTxtCount.setText("");
        }
        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(item.getImage()))
                .fit()
                .centerCrop()
                .tag(mContext)
                .into(holder.mImg);
        holder.mTxtTitle.setText(item.getTitle());
        if (item.getIs_try_read()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shidu,
                    0, 0, 0);
        } else if (item.getIs_charge()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fufei,
                    0, 0, 0);
        } else if (item.getIs_member_column()) {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huiyuan,
                    0, 0, 0);
        } else {
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.mTxtAuthor.setText(item.getComes_from());
        holder.mTxtTime.setText(TimeFormat.getFormatTime(item.getCtime()));

        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mListener != null) {
            NewsListBean item = (NewsListBean) v.getTag();
            mListener.onContentClick(item);
        }
    }

    private OnContentClickListener mListener;

    public void setOnContentClickListener(OnContentClickListener listener) {
        mListener = listener;
    }

    public interface OnContentClickListener {
        void onContentClick(NewsListBean item);
    }
}
