/*
 * Feeds a ListView with news rows, in-list ads and one horizontally scrolling strip of columns,
 * choosing a layout by each row's cusType. Rows come from addList into mList. Ad content is looked
 * up on bind from two ad lists filled by setBannerList and setSecondBannerList. The column strip
 * is drawn from columnList, set by setColumnList. getView sends cusType 2 rows to
 * getHorizonColumnView and all others to the news/ad layout, while follow state, follow clicks,
 * the more link and scroll setup go to an OnHotColumnActionListener, which must be set before a
 * cusType 2 row is bound.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.ColumnListBean;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.TimeFormat;
import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.views.CenterImageSpan;
import com.fenbenex.live.views.HorizontalRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends BaseAdapter {
    protected Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows in display order; getCount, getItem and the view-type lookup all index this list, and
     * the ad close buttons remove from it.
     */
    private List<NewsListBean> mList;
    private List<CarouselAdvV2> bannerList;//插入列表的广告
    private List<CarouselAdvV2> secondBannerList;//插入列表的第二组广告
    /**
     * Columns shown in the horizontal strip; stays null until the first setColumnList call, and
     * getHorizonColumnView checks for null before reading it.
     */
    protected List<ColumnListBean> columnList;
    private OnHotColumnActionListener listener;

    /**
     * Set when new columns arrive so the next strip bind rebuilds its children even though the
     * recycled container is not empty; that bind clears it again.
     */
    private boolean isNeedRefresh = false;

    public ColumnAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
        bannerList = new ArrayList<>();
        secondBannerList = new ArrayList<>();
        dp5 = DensityUtil.dip2px(context, 5);
    }


    /**
     * Replaces the strip's columns only when the new list has entries; a null or empty list keeps
     * the previous columns and does not redraw.
     */
    public void setColumnList(List<ColumnListBean> list) {
        if (columnList == null) {
            columnList = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            columnList.clear();
            isNeedRefresh = true;
            columnList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the ListView hands back a recycled
        // view of the same layout and the holder casts in getView hold.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // cusType 2 marks the column strip row (type 0); every other cusType uses the news/ad
        // layout (type 1).
        if (mList.get(position).cusType == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Binds the column strip row; position is not read. The child views are built once per holder
     * and rebuilt only when the container is empty or isNeedRefresh is set, so ordinary scrolling
     * does not re-inflate rows or reload avatars.
     */
    public View getHorizonColumnView(int position, View view, ViewGroup parent) {
        HotViewHolder holder;
        if (view == null) {
            holder = new HotViewHolder();
            view = mInflater.inflate(R.layout.item_horizon_column, parent, false);
            holder.mTxtMore = (TextView) view.findViewById(R.id.text_more);
            holder.container = (LinearLayout) view.findViewById(R.id.hot_container);
            holder.horizontalScrollView = (HorizontalRefreshScrollView) view.findViewById(R.id.horizontal_scroll);
            view.setTag(holder);
        } else {
            holder = (HotViewHolder) view.getTag();
        }
        // Clearing the flag here means only the first strip bind after setColumnList rebuilds;
        // later binds reuse the children already added.
        if (holder.container.getChildCount() == 0 || isNeedRefresh) {
            isNeedRefresh = false;
            holder.container.removeAllViews();
            if (columnList != null && columnList.size() > 0) {
                for (int i = 0; i < columnList.size(); i++) {
                    ColumnListBean item = columnList.get(i);
                    View columnItemView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_column, null);
                    TextView name = (TextView) columnItemView.findViewById(R.id.text_name);
                    ImageView img = (ImageView) columnItemView.findViewById(R.id.img);
                    SuperTextView followView = (SuperTextView) columnItemView.findViewById(R.id.text_follow);
                    // The listener decides how the follow button looks for is_follow; it is called
                    // without a null check, so it must already be set.
                    listener.setFollowState(followView, item.is_follow);
                    name.setText(item.getName());
                    Picasso.with(mContext)
                            .load(PicassoHelper.parseUrl(item.getAvatar()))
                            .fit()
                            .centerCrop()
                            .transform(new CircleTransform())
                            .tag(mContext)
                            .into(img);
                    holder.container.addView(columnItemView);
                    columnItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String webUrl = "https://apph5.livesite.example/Column/waplive/LiveRoom";
                            // Builds the column page URL with the item's category as CMSColumn,
                            // then passes it as the page parameter of a gateway URL that also
                            // carries the session, and opens that URL in SSWebActivity under the
                            // "url" extra.
                            String param = new UrlBuilder().url(webUrl).addParams("CMSColumn", item.getCategory())
                                    .build();
                            String authorUrl = new UrlBuilder().url("https://appgateway.livesite.example/Account/GetAuthorView").addSession()
                                    .addPageUrl(param).build();
                            Intent intent = new Intent(mContext, SSWebActivity.class);
                            intent.putExtra("url", authorUrl);
                            mContext.startActivity(intent);
                        }
                    });
                    // Each column's follow button reports its own button view and bean to the
                    // listener.
                    followView.setOnClickListener(view1 -> listener.onFollowClick(followView, item));
                }
            }
            // A freshly rebuilt strip starts at its left edge.
            holder.horizontalScrollView.scrollTo(0, 0);
        }
        // Runs on every bind, rebuilt or not, handing the listener the current scroll view.
        listener.onSetScroll(holder.horizontalScrollView);

        // Set again on each bind because the holder is reused.
        holder.mTxtMore.setOnClickListener(view1 -> {
            listener.onMoreClick();
        });
        return view;
    }

    public void setOnHotColumnActionListener(OnHotColumnActionListener listener) {
        this.listener = listener;
    }

    int dp5;

    class HotViewHolder {
        HorizontalRefreshScrollView horizontalScrollView;
        LinearLayout container;
        TextView mTxtMore;
    }

    public interface OnHotColumnActionListener {
        void setFollowState(SuperTextView followView, boolean isFollow);

        void onFollowClick(SuperTextView followView, ColumnListBean item);

        void onMoreClick();

        void onSetScroll(HorizontalRefreshScrollView scrollView);
    }

    /**
     * Appends without clearing, so repeated calls grow the list, while getAdv reads only its first
     * two entries.
     */
    public void setBannerList(List<CarouselAdvV2> list) {
        bannerList.addAll(list);
    }

    public void setSecondBannerList(List<CarouselAdvV2> list) {
        secondBannerList.addAll(list);
    }

    /**
     * Picks the ad for an in-list ad row from bannerList. With one entry that entry is returned
     * for any cusType. Otherwise only the first two are compared: cusType 4 wants the "banner"
     * style, other types the "scheme" style, and the second entry is returned when the first does
     * not match. Example: with [scheme, banner], cusType 4 gives the second entry and cusType 5
     * the first. An empty list throws IndexOutOfBoundsException, so ads must be set before ad rows
     * are bound.
     */
    public CarouselAdvV2 getAdv(int cusType) {
        if (bannerList.size() == 1) {
            return bannerList.get(0);
        } else {
            CarouselAdvV2 f = bannerList.get(0);
            CarouselAdvV2 s = bannerList.get(1);
            if (cusType == 4) {
                return "banner".equals(f.style) ? f : s;
            } else {
                return "scheme".equals(f.style) ? f : s;
            }
        }
    }

    /**
     * Same choice as getAdv, made over secondBannerList for rows flagged is_second_banner.
     */
    public CarouselAdvV2 getAdv2(int cusType) {
        if (secondBannerList.size() == 1) {
            return secondBannerList.get(0);
        } else {
            CarouselAdvV2 f = secondBannerList.get(0);
            CarouselAdvV2 s = secondBannerList.get(1);
            if (cusType == 4) {
                return "banner".equals(f.style) ? f : s;
            } else {
                return "scheme".equals(f.style) ? f : s;
            }
        }
    }

    /**
     * Clears and notifies, so the list view sees the change at once.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws; null or empty input changes nothing.
     */
    public void addList(List<NewsListBean> list) {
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
    public NewsListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Column strip rows skip the holder below; their recycled view carries a HotViewHolder tag
        // instead.
        if (getItemViewType(position) == 0) {
            return getHorizonColumnView(position, view, parent);
        }
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_news_v2, parent, false);
            holder.mTxtTitle = (TextView) view.findViewById(R.id.text_title);
            holder.mTxtAuthor = (TextView) view.findViewById(R.id.text_author);
            holder.mTxtTime = (TextView) view.findViewById(R.id.text_time);
            holder.mTxtReadCount = (TextView) view.findViewById(R.id.text_read_count);
            holder.mImg = (ImageView) view.findViewById(R.id.img);
            holder.mImgAdv = (ImageView) view.findViewById(R.id.img_adv);
            holder.mImgClose1 = (ImageView) view.findViewById(R.id.img_close1);
            holder.mImgClose2 = (ImageView) view.findViewById(R.id.img_close2);
            holder.content = view.findViewById(R.id.linear_content);
            holder.bannerAdv = view.findViewById(R.id.linear_adv);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NewsListBean item = mList.get(position);

        // cusType 0 is a news article and cusType 5 an image-and-text ad, both in the content
        // layout; any other type other than 2 shows the full-width banner ad.
        if (item.cusType == 0 || item.cusType == 5) {
            holder.content.setVisibility(View.VISIBLE);
            holder.bannerAdv.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            if (item.cusType == 0) {
                holder.mTxtReadCount.setVisibility(View.VISIBLE);
                holder.mImgClose1.setVisibility(View.GONE);
                holder.mTxtAuthor.setText(item.getComes_from());
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                SpannableStringBuilder ssb;
                //标题前的试读/付费/会员图标
                ssb = new SpannableStringBuilder("1  " + item.getTitle());

                // The leading "1" is a placeholder character that the image span over range 0..1
                // draws as the icon, and the two spaces separate it from the title. Try-read wins
                // over paid, and paid over member; with none set, the builder is replaced by the
                // bare title.
                if (item.getIs_try_read()) {
                    ssb.setSpan(new CenterImageSpan(mContext, R.drawable.icon_shidu), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (item.getIs_charge()) {
                    ssb.setSpan(new CenterImageSpan(mContext, R.drawable.icon_fufei), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (item.getIs_member_column()) {
                    ssb.setSpan(new CenterImageSpan(mContext, R.drawable.icon_huiyuan), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    ssb = new SpannableStringBuilder(item.getTitle());
                }
                holder.mTxtTitle.setText(ssb);

                holder.mTxtReadCount.setText(NumberUtils.intToReadCount(item.pv));
                // Shows only characters 5 to 9 of the formatted time, so the formatted string must
                // be at least 10 characters long.
                holder.mTxtTime.setText(TimeFormat.getFormatTime(item.getCtime()).substring(5, 10));
                // An empty image hides the thumbnail; visibility is set in both branches because
                // the view may be recycled from another row.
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
            } else {//图文样式的广告
                // Ad rows reuse the news layout: read count and time are blanked, the author line
                // shows only the ad icon, and the first close button is shown.
                holder.mTxtReadCount.setVisibility(View.GONE);
                holder.mImgClose1.setVisibility(View.VISIBLE);
                holder.mTxtTime.setText("");
                holder.mTxtAuthor.setText("");
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_adv, 0, 0, 0);

                CarouselAdvV2 bannerAdv;
                // is_second_banner chooses which ad list supplies the content; cusType then picks
                // the style within that list.
                if (item.is_second_banner) {
                    bannerAdv = getAdv2(item.cusType);
                } else {
                    bannerAdv = getAdv(item.cusType);
                }
                holder.mTxtTitle.setText(bannerAdv.title);
                holder.mImg.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(PicassoHelper.parseUrl(bannerAdv.img))
                        .fit()
                        .centerCrop()
                        .tag(mContext)
                        .into(holder.mImg);
                // Set again on each bind so it captures this row's item; closing removes that item
                // from mList and redraws, which moves later rows up.
                holder.mImgClose1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mList.remove(item);
                        notifyDataSetChanged();
                    }
                });
            }
        } else {//横幅样式的广告
            // Banner rows hide the news content and show only the ad image with its own close
            // button, which removes the row the same way.
            holder.content.setVisibility(View.GONE);
            holder.bannerAdv.setVisibility(View.VISIBLE);
            CarouselAdvV2 bannerAdv;
            if (item.is_second_banner) {
                bannerAdv = getAdv2(item.cusType);
            } else {
                bannerAdv = getAdv(item.cusType);
            }
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(bannerAdv.img))
                    .fit()
                    .centerCrop()
                    .tag(mContext)
                    .into(holder.mImgAdv);
            holder.mImgClose2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mList.remove(item);
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    class ViewHolder {
        TextView mTxtTitle;
        TextView mTxtAuthor;
        TextView mTxtTime;
        TextView mTxtReadCount;
        ImageView mImg;
        ImageView mImgAdv;
        ImageView mImgClose1;
        ImageView mImgClose2;
        View content;
        View line;
        View bannerAdv;
    }

}
