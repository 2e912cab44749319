/*
 * Binds JPKe courses to RecyclerView rows with a title, a rounded cover, an item count, a type tag
 * and a price-or-purchased label, and passes the tapped course to one OnContentClickListener
 * through the row's tag.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.JPKe;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.RoundedTransformation;
import com.fenbenex.live.viewholder.JPKeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JPKeAdapter extends RecyclerView.Adapter<JPKeViewHolder> implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<JPKe> mList;

	public JPKeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<>();
	}

	/**
	 * Clears and notifies the RecyclerView.
	 */
	public void reset() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null or empty list is ignored and sends no notification.
	 */
	public void addList(List<JPKe> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}


	@Override
	public JPKeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = mInflater.inflate(R.layout.item_jpke, parent, false);
		return new JPKeViewHolder(root);
	}

	@Override
	public void onBindViewHolder(JPKeViewHolder holder, int position) {
		JPKe ke = mList.get(position);

		holder.mTxtTitle.setText(ke.course_title);

		// Corner radius of 5 dp, converted to pixels on each bind.
		Picasso.with(mContext).load(PicassoHelper.parseUrl(ke.course_image))
				.transform(new RoundedTransformation(DensityUtil.dip2px(mContext, 5), 0))
				.tag(mContext).into(holder.mImgHead);

		// course_type 1 shows the tag and labels the count in videos; any other value hides the
		// tag and labels it in articles. Visibility is set both ways because holders are recycled.
		holder.mImgTag.setVisibility(ke.course_type == 1 ? View.VISIBLE : View.GONE);
		holder.mTxtCount.setText(ke.course_total + (ke.course_type == 1 ? "节视频" : "篇文章"));

		// Subscribed courses show the purchased label instead of a price; otherwise the price,
		// turned into a string, is formatted by NumberUtils.subZeroAndDot after a yuan sign.
		holder.mTxtOrder.setCenterString(ke.is_subscribe ? "已购买" : "￥" + NumberUtils.subZeroAndDot("" + ke.price));


		holder.rootView.setTag(ke);
		holder.rootView.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a listener is set; the course comes from the tag set in
		// onBindViewHolder.
		if (mListener != null) {
			JPKe ke = (JPKe) v.getTag();
			mListener.onContentClick(ke);
		}
	}

	private OnContentClickListener mListener;

	public void setOnContentClickListener(OnContentClickListener listener) {
		mListener = listener;
	}

	public interface OnContentClickListener {
		void onContentClick(JPKe ke);
	}
}
