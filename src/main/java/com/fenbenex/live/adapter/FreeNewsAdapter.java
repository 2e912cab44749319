/*
 * Adapts a list of NewsListBean rows for a ListView, where each row's cusType picks one of three
 * renderings from one recycled layout: 0 is a news entry, 5 is an ad drawn in the news style, and
 * any other value is a full-width banner ad. Ad rows carry no ad data; getView resolves it through
 * getAdv or getAdv2 from the banner lists, which must be filled through the setters before such
 * rows are drawn. Rows are appended with addList and cleared with reset, and tapping an ad's close
 * icon removes that row and redraws.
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
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.NewsListBean;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class FreeNewsAdapter extends BaseAdapter {
	private List<NewsListBean> mList;
	protected Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Ad pools read by getAdv and getAdv2; only their first two entries are ever used.
	 */
	private List<CarouselAdvV2> bannerList;
	private List<CarouselAdvV2> secondBannerList;
	/**
	 * Five density-independent pixels converted to pixels once, used as the gap between the author
	 * text and its badge icon.
	 */
	int dp5;

	public FreeNewsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<>();
		bannerList = new ArrayList<>();
		secondBannerList = new ArrayList<>();
		dp5 = DensityUtil.dip2px(context, 5);
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate entries while lookups still read
	 * only indexes 0 and 1.
	 */
	public void setBannerList(List<CarouselAdvV2> bannerList) {
		this.bannerList.addAll(bannerList);
	}

	public void setSecondBannerList(List<CarouselAdvV2> secondBannerList) {
		this.secondBannerList.addAll(secondBannerList);
	}

	/**
	 * Expects at least one banner. With one entry it is returned for every cusType; otherwise
	 * cusType 4 takes the first entry only if its style is "banner", other types only if it is
	 * "scheme", falling back to the second. Example: cusType 4 with styles ["scheme", "banner"]
	 * returns the second.
	 */
	public CarouselAdvV2 getAdv (int cusType) {
		if (bannerList.size() == 1) {
			return bannerList.get(0);
		} else {
			CarouselAdvV2 adv1 = bannerList.get(0);
			CarouselAdvV2 adv2 = bannerList.get(1);

			if (cusType == 4) {
				return "banner".equals(adv1.style) ? adv1 : adv2;
			} else {
				return "scheme".equals(adv1.style) ? adv1 : adv2;
			}
		}
	}

	/**
	 * Same selection as getAdv, but over secondBannerList, used for rows flagged is_second_banner.
	 */
	public CarouselAdvV2 getAdv2 (int cusType) {
		if (secondBannerList.size() == 1) {
			return secondBannerList.get(0);
		} else {
			CarouselAdvV2 adv1 = secondBannerList.get(0);
			CarouselAdvV2 adv2 = secondBannerList.get(1);

			if (cusType == 4) {
				return "banner".equals(adv1.style) ? adv1 : adv2;
			} else {
				return "scheme".equals(adv1.style) ? adv1 : adv2;
			}
		}
	}

	/**
	 * Clears and calls notifyDataSetChanged.
	 */
	public void reset() {
		mList.clear();
		notifyDataSetChanged();
	}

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
		View view;
		ViewHolder holder;
		// A new row inflates the layout and caches its children in a ViewHolder tag; a recycled
		// row reuses them, so each branch below must reset the visibility and text it relies on.
		if (convertView == null) {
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
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final NewsListBean item = mList.get(position);
		if (item.cusType != 0 && item.cusType != 5) {
			holder.content.setVisibility(View.GONE);
			holder.bannerAdv.setVisibility(View.VISIBLE);

			CarouselAdvV2 adv;
			if (item.is_second_banner) {
				adv = getAdv2(item.cusType);
			} else {
				adv = getAdv(item.cusType);
			}

			Picasso.with(mContext).load(PicassoHelper.parseUrl(adv.img))
					.fit()
					.centerCrop()
					.tag(mContext).into(holder.mImgAdv);

			holder.mImgClose2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the first element equal to the item captured at bind time, so a
					// position shift since binding does not change which row goes.
					mList.remove(item);
					notifyDataSetChanged();
				}
			});

		} else {
			// News and in-list ad rows share the content block; visibilities are set explicitly
			// because the recycled view may come from a banner row.
			holder.content.setVisibility(View.VISIBLE);
			holder.bannerAdv.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);

			if (item.cusType == 0) {

				holder.mTxtReadCount.setVisibility(View.VISIBLE);
				holder.mImgClose1.setVisibility(View.GONE);

				holder.mTxtAuthor.setText(item.getComes_from());
				holder.mTxtAuthor.setCompoundDrawablePadding(dp5);
				// Only one badge shows, checked in order: try-read, then charge, then member
				// column; the final branch clears a badge left by a recycled row.
				if (item.getIs_try_read()) {
					holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shidu, 0, 0, 0);
				} else if (item.getIs_charge()) {
					holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fufei, 0, 0, 0);
				} else if (item.getIs_member_column()) {
					holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huiyuan, 0, 0, 0);
				} else {
					holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}


				holder.mTxtReadCount.setText(NumberUtils.intToReadCount(item.pv));
				// Keeps characters 5 through 9 of the formatted time, so the formatter's output
				// must be at least ten characters long.
				holder.mTxtTime.setText(TimeFormat.getFormatTime(item.getCtime()).substring(5, 10));
				if (TextUtils.isEmpty(item.getImage())) {
					holder.mImg.setVisibility(View.GONE);
				} else {
					holder.mImg.setVisibility(View.VISIBLE);
					Picasso.with(mContext).load(PicassoHelper.parseUrl(item.getImage()))
							.fit()
							.centerCrop()
							.tag(mContext).into(holder.mImg);
				}
				holder.mTxtTitle.setText(item.getTitle());
			} else {
				// cusType 5: the read count is hidden, the close icon shown, the thumbnail forced
				// visible, and time and author cleared of values a recycled news row may have
				// left.
				holder.mTxtReadCount.setVisibility(View.GONE);
				holder.mImgClose1.setVisibility(View.VISIBLE);
				holder.mImg.setVisibility(View.VISIBLE);
				holder.mTxtTime.setText("");
				holder.mTxtAuthor.setText("");
				holder.mTxtAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_adv, 0, 0, 0);


				CarouselAdvV2 adv;
				if (item.is_second_banner) {
					adv = getAdv2(item.cusType);
				} else {
					adv = getAdv(item.cusType);
				}

				holder.mTxtTitle.setText(adv.title);


				Picasso.with(mContext).load(PicassoHelper.parseUrl(adv.img))
						.fit()
						.centerCrop()
						.tag(mContext).into(holder.mImg);

				holder.mImgClose1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mList.remove(item);
						notifyDataSetChanged();
					}
				});

			}

		}

		return view;
	}


	class ViewHolder {
		TextView mTxtTitle;
		TextView mTxtAuthor;
		TextView mTxtTime;
		TextView mTxtReadCount;
		ImageView mImg;

		View content;
		View bannerAdv;

		View line;
		ImageView mImgAdv;
		ImageView mImgClose1;
		ImageView mImgClose2;
	}
}
