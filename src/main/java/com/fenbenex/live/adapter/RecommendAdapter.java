/*
 * Feeds a ListView that mixes news rows with two kinds of advertisement rows. All rows use one
 * layout, and sections of it are shown or hidden per row. Callers fill two banner lists with
 * setBannerList and setSecondBannerList, then append news items with addList. getView picks a row
 * form from each item's cusType, and for ad rows takes a banner from the first or second list
 * through getAdv or getAdv2, depending on is_second_banner. Close buttons on ad rows remove that
 * item from the shared list and refresh.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.TimeFormat;
import com.fenbenex.live.views.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    protected Context mContext;
    private LayoutInflater mInflater;
    private List<NewsListBean> mList;
    private List<CarouselAdvV2> bannerList;
    private List<CarouselAdvV2> secondBannerList;

    int dp5;

    public RecommendAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        bannerList = new ArrayList<>();
        secondBannerList = new ArrayList<>();
        dp5 = DensityUtil.dip2px(context, 5);
    }

    /**
     * Appends rather than replaces, so repeated calls grow the list, while getAdv still reads only
     * the first two entries.
     */
    public void setBannerList(List<CarouselAdvV2> list) {
        bannerList.addAll(list);

    }

    public void setSecondBannerList(List<CarouselAdvV2> list) {
        secondBannerList.addAll(list);
    }

    /**
     * Picks one of the first two banners for an ad row of the given cusType, and needs at least
     * one entry. A single banner is returned for every type. Otherwise type 4 takes the first
     * entry if its style is "banner" and the second if not, and any other type runs the same test
     * against "scheme". Example: styles ["scheme","banner"] give the second entry for 4 and the
     * first for 5.
     */
    public CarouselAdvV2 getAdv(int index) {
        if (bannerList.size() == 1) {
            return bannerList.get(0);
        }
        CarouselAdvV2 adv1 = bannerList.get(0);
        CarouselAdvV2 adv2 = bannerList.get(1);

        if (index == 4) {
            return ("banner".equals(adv1.style)) ? adv1 : adv2;
        } else {
            return ("scheme".equals(adv1.style)) ? adv1 : adv2;
        }
    }

    /**
     * Same selection as getAdv, run on the second banner list for items flagged is_second_banner.
     */
    public CarouselAdvV2 getAdv2(int index) {
        if (secondBannerList.size() == 1) {
            return secondBannerList.get(0);
        }
        CarouselAdvV2 adv1 = secondBannerList.get(0);
        CarouselAdvV2 adv2 = secondBannerList.get(1);

        if (index == 4) {
            return ("banner".equals(adv1.style)) ? adv1 : adv2;
        } else {
            return ("scheme".equals(adv1.style)) ? adv1 : adv2;
        }
    }

    /**
     * Clears and notifies, so the list empties even if no items follow.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored and sends no notification.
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled row keeps its holder in the view tag. Each bind below must reset every
        // section it toggles, because the view may last have shown another row form.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_news_v2, parent, false);
            holder.mTxtTitle = view.findViewById(R.id.text_title);
            holder.mTxtAuthor = view.findViewById(R.id.text_author);
            holder.mTxtTime = view.findViewById(R.id.text_time);
            holder.mTxtReadCount = view.findViewById(R.id.text_read_count);
            holder.mImg = view.findViewById(R.id.img);

            //横跨式广告
            holder.mImgAdv = view.findViewById(R.id.img_adv);
            //横版广告 关闭按钮
            holder.mImgClose1 = view.findViewById(R.id.img_close1);
            //竖版广告 关闭按钮
            holder.mImgClose2 = view.findViewById(R.id.img_close2);

            holder.content = (View) view.findViewById(R.id.linear_content);
            holder.bannerAdv = (View) view.findViewById(R.id.linear_adv);
            holder.line = (View) view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        NewsListBean item = mList.get(position);

        // cusType 0 is a news row and 5 an inline ad row, and both use the content section. Every
        // other cusType becomes a full-width banner row.
        if (item.cusType == 0 || item.cusType == 5) {
            holder.content.setVisibility(View.VISIBLE);
            holder.bannerAdv.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            if (item.cusType == 0) {
                holder.mTxtReadCount.setVisibility(View.VISIBLE);
                holder.mImgClose1.setVisibility(View.GONE);
                holder.mTxtAuthor.setText(item.getComes_from());
                // Clears the ad icon that an earlier ad row may have left on this recycled view.
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The leading "1" is a placeholder that the badge image span covers from index 0
                // to 1, and the two spaces are a gap. Without a badge the builder is rebuilt from
                // the title alone, so the placeholder never shows. Try-read wins over paid, and
                // paid wins over member column.
                SpannableStringBuilder span = new SpannableStringBuilder("1  " + item.getTitle());

                if (item.getIs_try_read()) {
                    span.setSpan(new CenterImageSpan(mContext, R.drawable.icon_shidu), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (item.getIs_charge()) {
                    span.setSpan(new CenterImageSpan(mContext, R.drawable.icon_fufei), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (item.getIs_member_column()) {
                    span.setSpan(new CenterImageSpan(mContext, R.drawable.icon_huiyuan), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span = new SpannableStringBuilder(item.getTitle());
                }
                holder.mTxtTitle.setText(span);
                holder.mTxtReadCount.setText(NumberUtils.intToReadCount(item.pv));
                // Keeps the characters at index 5 through 9, so the formatted time must be at
                // least ten characters long.
                holder.mTxtTime.setText(TimeFormat.getFormatTime(item.getCtime()).substring(5, 10));
                if (TextUtils.isEmpty(item.getImage())) {
                    holder.mImg.setVisibility(View.GONE);
                } else {
                    holder.mImg.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(PicassoHelper.parseUrl(item.getImage())).fit().centerCrop().tag(mContext).into(holder.mImg);
                }
            } else {
                holder.mTxtReadCount.setVisibility(View.GONE);
                holder.mImgClose1.setVisibility(View.VISIBLE);
                // Blanks the time and author text that a news row may have left.
                holder.mTxtTime.setText("");
                holder.mTxtAuthor.setText("");
                holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_adv, 0, 0, 0);
                // For cusType 5 the selection takes the "scheme" path.
                CarouselAdvV2 adv = item.is_second_banner ? getAdv2(item.cusType) : getAdv(item.cusType);
                holder.mTxtTitle.setText(adv.title);
                holder.mImg.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(PicassoHelper.parseUrl(adv.img)).fit().centerCrop().tag(mContext).into(holder.mImg);
                // The listener is set again on every bind so it holds this row's item. Removal is
                // by object, not position.
                holder.mImgClose1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mList.remove(item);
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            //横跨式广告
            holder.content.setVisibility(View.GONE);
            holder.bannerAdv.setVisibility(View.VISIBLE);
            // Here cusType 4 selects the "banner" entry, and any other type falls to the "scheme"
            // test.
            CarouselAdvV2 adv = item.is_second_banner ? getAdv2(item.cusType) : getAdv(item.cusType);
            Picasso.with(mContext).load(PicassoHelper.parseUrl(adv.img)).fit().centerCrop().tag(mContext).into(holder.mImgAdv);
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
        View bannerAdv;
        View line;
    }

}
