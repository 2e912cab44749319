/*
 * Binds FufeiUnlock entries to RecyclerView rows showing a circular avatar, a name and an expiry
 * line, and forwards taps to one OnContentClickListener. Both the row and its order button carry
 * the bound item as their tag, and onClick tells them apart by view id.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.FufeiUnlock;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.viewholder.FuFeiZhuanLanViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FuFeiZhuanLanAdapter extends RecyclerView.Adapter<FuFeiZhuanLanViewHolder> implements
		View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FufeiUnlock> mList;

	public FuFeiZhuanLanAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<>();
	}

	/**
	 * Clears without notifying; the view updates at the next notifyDataSetChanged, which addList
	 * sends when given a non-empty list.
	 */
	public void reset() {
		mList.clear();
	}

	/**
	 * A null or empty list is ignored and sends no notification.
	 */
	public void addList(List<FufeiUnlock> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}


	@Override
	public FuFeiZhuanLanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View root = mInflater.inflate(R.layout.item_fufeizhuanlan, viewGroup, false);
		return new FuFeiZhuanLanViewHolder(root);
	}

	@Override
	public void onBindViewHolder(FuFeiZhuanLanViewHolder holder, int i) {
		FufeiUnlock item = mList.get(i);
		Picasso.with(mContext).load(PicassoHelper.parseUrl(item.img)).fit().centerCrop().transform(new
				CircleTransform())
				.tag(mContext).into(holder.mImgHead);
		holder.mTxtName.setText(item.name);
		// Shows the part of etime before its first "T"; a value with no "T" is shown whole.
		holder.mTxtTime.setText("有效期至: " + item.etime.split("T")[0]);

		// Tags carry the item so the shared onClick can find it without a position lookup.
		holder.rootView.setTag(item);
		holder.rootView.setOnClickListener(this);

		holder.mTxtOrder.setTag(item);
		holder.mTxtOrder.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			if (v.getId() == R.id.text_order) {
				FufeiUnlock ke = (FufeiUnlock) v.getTag();
				mListener.onOrderClick(ke);
			} else {
				FufeiUnlock ke = (FufeiUnlock) v.getTag();
				mListener.onContentClick(ke);
			}
		}
	}

	private OnContentClickListener mListener;

	public void setOnContentClickListener(OnContentClickListener listener) {
		mListener = listener;
	}

	public interface OnContentClickListener {
		void onContentClick(FufeiUnlock item);

		void onOrderClick(FufeiUnlock item);
	}
}
