/*
 * Binds Interaction messages to RecyclerView rows with avatar, sender name, time, content and a
 * marker for messages from the liver, and reports row taps to one listener. Text sizes follow a
 * global offset read from LiveApplication at construction, and the adapter remembers the previous
 * offset so callers can tell whether it changed.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.Interaction;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;
import com.fenbenex.live.viewholder.InteractionViewHolder;
import com.zalvania.emoji.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractionAdapter extends RecyclerView.Adapter<InteractionViewHolder> implements
		View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Interaction> mList;

	/**
	 * Offset added to each base text size; preDiff holds the value in force before the last
	 * setTextSizeDiff call.
	 */
	private int textSizeDiff;
	private int preDiff;

	public InteractionAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<>();

		textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
		preDiff = textSizeDiff;

	}

	public void reset() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void addList(List<Interaction> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}


	@Override
	public InteractionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View root = mInflater.inflate(R.layout.item_interaction, viewGroup, false);
		return new InteractionViewHolder(root);
	}

	@Override
	public void onBindViewHolder(InteractionViewHolder holder, int i) {
		Interaction item = mList.get(i);
		// Base sizes 16, 14, 12 and 12 in scaled pixels plus the offset; with offset 2 the content
		// is 18 sp and the name 16 sp.
		holder.mTxtContent.setTextSize(textSizeDiff + 16);
		holder.mTxtName.setTextSize(textSizeDiff + 14);
		holder.mTxtTime.setTextSize(textSizeDiff + 12);
		holder.mTxtIsLiver.setTextSize(textSizeDiff + 12);

		// Set both ways because the holder may be recycled from a row in the other state.
		if (item.is_liver()) {
			holder.mTxtIsLiver.setVisibility(View.VISIBLE);
		} else {
			holder.mTxtIsLiver.setVisibility(View.GONE);
		}
		holder.mTxtContent.setText(StringUtil.stringToSpannableString(item.getSender_content(), mContext));
		holder.mTxtName.setText(item.getSender_nick_name());
		holder.mTxtTime.setText(item.getSender_time());
		// The grey circle shape shows while loading and when the load fails.
		Picasso.with(mContext).load(PicassoHelper.parseUrl(item.getSender_head_img()))
				.fit().centerCrop()
				.error(R.drawable.shape_circle15dp_solid_e2e2e2)
				.placeholder(R.drawable.shape_circle15dp_solid_e2e2e2)
				.transform(new CircleTransform())
				.tag(mContext).into(holder.mImg);


		holder.rootView.setTag(item);
		holder.rootView.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public int getPreDiff() {
		return preDiff;
	}

	/**
	 * Marks the current offset as seen, so getPreDiff equals getTextSizeDiff until the next
	 * change.
	 */
	public void setPreDiff() {
		preDiff = textSizeDiff;
	}

	public int getTextSizeDiff() {
		return textSizeDiff;
	}

	/**
	 * Keeps the old offset in preDiff before replacing it; nothing is redrawn here, so rows take
	 * the new sizes only when next bound.
	 */
	public void setTextSizeDiff(int textSizeDiff) {
		preDiff = this.textSizeDiff;
		this.textSizeDiff = textSizeDiff;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a listener is set; the item comes from the root's tag set in
		// onBindViewHolder.
		if (mListener != null) {
			Interaction item = (Interaction) v.getTag();
			mListener.OnInteractionClick(item);
		}
	}

	private OnInteractionClickListener mListener;

	public void setOnInteractionClickListener(OnInteractionClickListener listener) {
		mListener = listener;
	}

	public interface OnInteractionClickListener {
		void OnInteractionClick(Interaction interaction);
	}
}
