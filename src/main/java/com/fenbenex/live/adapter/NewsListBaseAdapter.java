/*
 * Feeds a ListView from the news beans in mList, drawing each row as a single article, a series or
 * video entry, or an ad banner, with two more row kinds left for subclasses to draw. getView asks
 * getItemViewType for the row kind and hands off to the matching getXxxView. Each of those
 * inflates its layout once, keeps the child views in a holder stored as the view's tag, and
 * rebinds from the bean on every call. Content and ad rows carry their bean in the tag of the
 * tapped view. The adapter is their click listener and forwards each tap to the
 * OnContentClickListener set from outside.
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
import com.fenbenex.live.bean.ColumnListBean;
import com.fenbenex.live.bean.NewAdv;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class NewsListBaseAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Rows in display order; getCount is its size, and positions passed to the row methods index
     * into it.
     */
    protected List<NewsListBean> mList;
    protected Context mContext;
    protected List<ColumnListBean> columnList;
    protected LayoutInflater mInflater;
    /**
     * Ad bound by ad rows: adv1 for positions below 8, adv2 for positions above 8. Both start
     * null, and an ad row whose ad is unset gets no image or click handling.
     */
    protected NewAdv adv1;
    protected NewAdv adv2;
    private OnContentClickListener mListener;
    /**
     * Row-kind codes compared in getView. getItemViewType here yields only 0 to 2, so
     * HORIZON_COLUMN and DAPAN reach their views only when a subclass returns them.
     */
    protected int DANPIAN = 0;
    protected int SERIES = 1;
    protected int ADV = 2;
    protected int HORIZON_COLUMN = 3;
    protected int DAPAN = 4;
    /**
     * Five dp in pixels, computed once in the constructor and used as the gap between the source
     * text and its icon.
     */
    int dp5;

    public NewsListBaseAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        dp5 = DensityUtil.dip2px(mContext, 5);
    }

    /**
     * Clears and redraws, so the list empties even if no items follow.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end. Null or empty input is ignored with no redraw, so an empty page leaves
     * the list as it was.
     */
    public void addList(List<NewsListBean> musicList) {
        if (musicList != null && musicList.size() > 0) {
            mList.addAll(musicList);
            notifyDataSetChanged();
        }
    }

    /**
     * ListView recycles views only among rows that report the same kind, so each getXxxView can
     * cast the tag of the convertView it receives to its own holder type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        NewsListBean bean = mList.get(position);
        // cusType 1 marks an ad. Otherwise a bean that is not video-on-demand and has no
        // course_info is a single article, and anything else is a series. Example: is_vod false
        // with course_info set gives SERIES.
        if (bean.cusType == 1) {//广告位
            return ADV;
        } else {
            if (!bean.is_vod && bean.course_info == null) {//单篇资讯
                return DANPIAN;
            } else {//系列新闻
                return SERIES;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any code not matched below, DANPIAN included, falls through to the single-article view.
        int type = getItemViewType(position);
        if (type == SERIES) {
            return getSeriesView(position, convertView, parent);
        } else if (type == ADV) {
            return getAdvView(position, convertView, parent);
        } else if (type == HORIZON_COLUMN) {
            return getHorizonColumnView(position, convertView, parent);
        } else if (type == DAPAN) {
            return getDaPanView(position, convertView, parent);
        } else {
            return getDanPianView(position, convertView, parent);
        }
    }

    /**
     * Hook for subclasses; here it returns the recycled view unchanged, which may be null.
     */
    public View getDaPanView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    /**
     * Hook for subclasses; here it returns the recycled view unchanged, which may be null.
     */
    public View getHorizonColumnView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    public View getDanPianView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_news_list_base, parent, false);
            holder.mTxtExpand = (TextView) convertView.findViewById(R.id.text_expand);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mTxtAuthor = (TextView) convertView.findViewById(R.id.text_author);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.content = convertView.findViewById(R.id.linear_content);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsListBean bean = mList.get(position);
        // Every rebind resets state that a recycled view may carry over from another row: the
        // divider, image visibility, expand label, title line cap and icon padding.
        holder.line.setVisibility(View.VISIBLE);
        // Rows without an image hide the ImageView so the text takes its space. tag(mContext)
        // groups the request so Picasso can pause or cancel it by context.
        if (!TextUtils.isEmpty(bean.getImage())) {
            holder.mImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(bean.getImage()))
                    .fit()
                    .centerCrop()
                    .tag(mContext)
                    .into(holder.mImg);
        } else {
            holder.mImg.setVisibility(View.GONE);
        }
        holder.mTxtTitle.setText(bean.getTitle());
        holder.mTxtExpand.setVisibility(View.GONE);
        holder.mTxtTitle.setMaxLines(2);
        holder.mTxtAuthor.setText(bean.getComes_from());
        holder.mTxtAuthor.setCompoundDrawablePadding(dp5);
        // Express news clears the source text and icon padding and shows the express icon and the
        // expand toggle. A tap flips is_expand on the bean itself and redraws the list, so the
        // state survives recycling. Expanded titles allow 100 lines, collapsed ones 2.
        if (bean.is_express_news) {
            holder.mTxtAuthor.setText("");
            holder.mTxtAuthor.setCompoundDrawablePadding(0);
            holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_express_news, 0, 0, 0);
            holder.mTxtExpand.setVisibility(View.VISIBLE);
            holder.mTxtExpand.setOnClickListener(v -> {
                bean.is_expand = !bean.is_expand;
                notifyDataSetChanged();
            });
            if (bean.is_expand) {
                holder.mTxtTitle.setMaxLines(100);
                holder.mTxtExpand.setText("收起");
            } else {
                holder.mTxtTitle.setMaxLines(2);
                holder.mTxtExpand.setText("展开");
            }
        } else {
            // Icon priority is trial-read, then paid, then member column. Clearing the drawables
            // otherwise stops a recycled row from showing the previous row's icon.
            if (bean.getIs_try_read()) {
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shidu, 0, 0, 0);
            } else if (bean.getIs_charge()) {
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fufei, 0, 0, 0);
            } else if (bean.getIs_member_column()) {
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huiyuan, 0, 0, 0);
            } else {
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        holder.mTxtTime.setText(TimeFormat.getFormatTime(bean.getCtime()));
        // The bean rides on the content view's tag so onClick can pass it to the listener.
        holder.content.setTag(bean);
        holder.content.setOnClickListener(this);
        return convertView;
    }

    /**
     * Binds series rows. The play badge shows only for video. Example: course_total 12 with is_vod
     * true gives "  |  12" followed by the video unit, and with is_vod false the article unit. The
     * count is blank when course_info is null.
     */
    public View getSeriesView(final int position, View convertView, ViewGroup parent) {
        SeriesViewHolder holder;
        if (convertView == null) {
            holder = new SeriesViewHolder();
            convertView = mInflater.inflate(R.layout.item_column_video, parent, false);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mTxtAuthor = (TextView) convertView.findViewById(R.id.text_author);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtCount = (TextView) convertView.findViewById(R.id.text_count);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mImgPlay = (ImageView) convertView.findViewById(R.id.img_play);
            holder.content = convertView.findViewById(R.id.linear_content);
            convertView.setTag(holder);
        } else {
            holder = (SeriesViewHolder) convertView.getTag();
        }
        NewsListBean bean = mList.get(position);
        if (bean.is_vod) {
            holder.mImgPlay.setVisibility(View.VISIBLE);
        } else {
            holder.mImgPlay.setVisibility(View.GONE);
        }
        if (bean.course_info != null) {
            holder.mTxtCount.setText("  |  " + bean.course_info.course_total + (bean.is_vod ? "节视频" : "篇文章"));
        } else {
            holder.mTxtCount.setText("");
        }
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
        holder.content.setTag(bean);
        holder.content.setOnClickListener(this);
        return convertView;
    }

    /**
     * Receives the row position when an ad's close icon is tapped. It does nothing here and is
     * meant for subclasses to override.
     */
    public void onImageCloseClick(int position) {

    }

    public View getAdvView(final int position, View convertView, ViewGroup parent) {
        AdvViewHolder holder;
        if (convertView == null) {
            holder = new AdvViewHolder();
            convertView = mInflater.inflate(R.layout.item_adv, parent, false);
            holder.mImgAdv = (ImageView) convertView.findViewById(R.id.img_adv);
            holder.mImgClose = (ImageView) convertView.findViewById(R.id.img_close);
            holder.adv = convertView.findViewById(R.id.linear_adv);
            convertView.setTag(holder);
        } else {
            holder = (AdvViewHolder) convertView.getTag();
        }
        /**广告位1和2的间隔*/
        if (position < 8 && adv1 != null || position > 8 && adv2 != null) {
            // Example: at position 3 with adv1 set, adv1's image loads and the row is tagged with
            // adv1. At position 12 with adv2 set, adv2 is used.
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl((position < 8 ? adv1 : adv2).getImg()))
                    .fit()
                    .centerCrop()
                    .tag(mContext)
                    .into(holder.mImgAdv);
            holder.adv.setTag(position < 8 ? adv1 : adv2);
            holder.adv.setOnClickListener(this);
            // The listener captures this bind's position, so a fresh one replaces the previous one
            // each time the view is reused.
            holder.mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageCloseClick(position);
                }
            });
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: content rows pass their NewsListBean and ad rows their NewAdv. Taps
        // are dropped while no listener is set.
        if (v.getId() == R.id.linear_content) {
            NewsListBean bean = (NewsListBean) v.getTag();
            if (mListener != null) {
                mListener.onContentClick(bean);
            }
        } else if (v.getId() == R.id.linear_adv) {
            NewAdv bean = (NewAdv) v.getTag();
            if (mListener != null) {
                mListener.onAdvClick(bean);
            }
        }
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnContentClickListener(OnContentClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Child views of a single-article row, found once at inflation and kept as the row view's tag.
     */
    class ViewHolder {
        ImageView mImg;
        TextView mTxtTitle;
        TextView mTxtTime;
        TextView mTxtExpand;
        TextView mTxtAuthor;
        View content;
        View line;
    }

    /**
     * Child views of a series row, cached the same way.
     */
    class SeriesViewHolder {
        ImageView mImg;
        TextView mTxtTitle;
        TextView mTxtCount;
        TextView mTxtTime;
        TextView mTxtAuthor;
        ImageView mImgPlay;
        View content;
    }

    /**
     * Child views of an ad row; adv is the clickable container tagged with the NewAdv.
     */
    class AdvViewHolder {
        View adv;
        ImageView mImgAdv;
        ImageView mImgClose;
    }

    /**
     * Receives taps forwarded by onClick: onAdvClick for ad rows, onContentClick for both
     * single-article and series rows.
     */
    public interface OnContentClickListener {

        void onAdvClick(NewAdv bean);

        void onContentClick(NewsListBean bean);
    }

}
