/*
 * Binds a RecyclerView of blog articles, setting the title, time, like state and counts on each
 * ArticleViewHolder. Clicks on a row or its like icon go to an OnArticleClickListener. Items are
 * appended by addList and cleared by reset. Text sizes are base sizes plus textSizeDiff, which is
 * read from the application at construction; preDiff keeps the earlier value, so a caller can tell
 * whether the size changed and then mark it seen with setPreDiff. The adapter itself is the click
 * handler for every row, dispatching by view id and reading the Blog from the view tag.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.Blog;
import com.fenbenex.live.utils.DateUtils;
import com.fenbenex.live.viewholder.ArticleViewHolder;
import com.fenbenex.live.views.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表Adapter
 *
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> implements View.OnClickListener {
    
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    private List<Blog> mList;
    
    private int textSizeDiff;

    /**
     * Size offset before the latest setTextSizeDiff; it equals textSizeDiff after construction and
     * after setPreDiff.
     */
    private int preDiff;
    
    private OnArticleClickListener mListener;
    
    public ArticleAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<Blog>();
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }
    
    /**
     * Clears and notifies, so old rows leave the screen even if no items follow.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }
    
    public void addList(List<Blog> items) {
        if (items != null && items.size() > 0) {
            mList.addAll(items);
            // Notifies only when something was added; a null or empty batch changes nothing.
            notifyDataSetChanged();
        }
    }
    
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = mInflater.inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        Blog item = mList.get(position);
        // Sizes are in sp; with textSizeDiff 2 the time is 14, the title 18 and the counts 16.
        // They are set on every bind, so a size change reaches the rows after the next notify.
        holder.mTxtTime.setTextSize(12 + textSizeDiff);
        holder.mTxtTitle.setTextSize(16 + textSizeDiff);
        holder.mTxtGoodCount.setTextSize(14 + textSizeDiff);
        holder.mTxtReadCount.setTextSize(14 + textSizeDiff);
        if (item.getBlog_top() > 0) {
            // The leading "1" is only a placeholder that the image span on range 0 to 1 draws
            // over; the two spaces separate the icon from the title.
            SpannableStringBuilder ssb = new SpannableStringBuilder("1  " + item.getBlog_title());
            CenterImageSpan imageSpan = new CenterImageSpan(mContext, R.drawable.icon_to_top);
            ssb.setSpan(imageSpan, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTxtTitle.setText(ssb);
        } else {
            holder.mTxtTitle.setText(item.getBlog_title());
        }
        // Expects blog_ct to be a date and a time separated by a space. A difference of 0 means
        // today and -1 yesterday, and each of those shows only the time part. On any exception the
        // time view keeps whatever text it had.
        try {
            int n = DateUtils.getDiffFromToday(item.getBlog_ct());
            if (n == 0) {
                holder.mTxtTime.setText("今天 " + item.getBlog_ct().split(" ")[1]);
            } else if (n == -1) {
                holder.mTxtTime.setText("昨天 " + item.getBlog_ct().split(" ")[1]);
            } else {
                holder.mTxtTime.setText(item.getBlog_ct());
            }
        } catch (Exception e) {
            // nothing to do    
        }
        if (item.isIs_good()) {
            holder.mImgGood.setImageResource(R.drawable.icon_set_good);
        } else {
            holder.mImgGood.setImageResource(R.drawable.icon_unset_good);
        }
        holder.mTxtGoodCount.setText(String.valueOf(item.getBlog_good()));
        holder.mTxtReadCount.setText("阅读" + String.valueOf(item.getBlog_count()));
        // The Blog goes into the tags so onClick can read it without a position lookup.
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
        holder.mImgGood.setTag(item);
        holder.mImgGood.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    
    public int getPreDiff() {
        return preDiff;
    }

    public void setPreDiff() {
        this.preDiff = this.textSizeDiff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    public void setTextSizeDiff(int textSizeDiff) {
        // Stores the old value first so getPreDiff and getTextSizeDiff can be compared; the new
        // size shows only after the caller notifies.
        this.preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }

    @Override
    public void onClick(View v) {
        // Any click other than on the like icon comes from the row root. mListener must be set
        // before a click arrives.
        if (v.getId() == R.id.img_good) {
            Blog item = (Blog) v.getTag();
            mListener.onSetGoodClick(item);
        } else {
            Blog item = (Blog) v.getTag();
            mListener.onArticleClick(item);
        }
    }
    
    public interface OnArticleClickListener {
        
        void onArticleClick(Blog item);
        
        void onSetGoodClick(Blog item);
    }
    
    public void setOnArticleClickListener(OnArticleClickListener listener) {
        mListener = listener;
    }
    
}
