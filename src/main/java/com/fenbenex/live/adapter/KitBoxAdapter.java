/*
 * Shows PNoteListBean rows in a RecyclerView. addList appends pages and reset empties the list.
 * Each bound row takes its text sizes from the current offset and stores its item as the root
 * view's tag, so one shared click handler can pass that item to the listener. preDiff holds the
 * offset that was in force before the last setTextSizeDiff, so callers can compare old and new
 * sizes; setPreDiff makes the two equal again.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.PNoteListBean;
import com.fenbenex.live.viewholder.KitBoxViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's kit boxes (investment notes): name and service time per row. Text sizes follow the same
 * offset scheme as NoteAdapter.
 */
public class KitBoxAdapter extends RecyclerView.Adapter<KitBoxViewHolder> implements View.OnClickListener {
    private List<PNoteListBean> mList;
    private LayoutInflater mInflater;
    private int textSizeDiff;
    private int preDiff;
    private OnKitBoxClickListener mListener;

    public KitBoxAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        // Starts from the app-wide offset; with an offset of 2, names draw at 18 sp and times at
        // 14 sp.
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<PNoteListBean> list) {
        // Null or empty pages are ignored and trigger no redraw.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public KitBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_kit_box, parent, false);
        return new KitBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KitBoxViewHolder holder, int position) {
        PNoteListBean item = mList.get(position);
        holder.mTxtName.setTextSize(textSizeDiff + 16);
        holder.mTxtTime.setTextSize(textSizeDiff + 12);
        holder.mTxtName.setText(item.getPnote_name());
        holder.mTxtTime.setText(item.getPnote_server_time());
        // onClick reads this tag back, so the listener gets the bound item itself rather than a
        // position.
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before a listener is set are dropped.
        if (mListener != null) {
            mListener.onKitBoxClick((PNoteListBean) v.getTag());
        }
    }

    public int getPreDiff() {
        return preDiff;
    }

    public void setPreDiff() {
        preDiff = textSizeDiff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    public void setTextSizeDiff(int textSizeDiff) {
        // Keeps the old offset before replacing it. Nothing is redrawn here, so callers must
        // notify the adapter themselves.
        preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }

    public void setOnKitBoxClickListener(OnKitBoxClickListener listener) {
        mListener = listener;
    }

    public interface OnKitBoxClickListener {
        void onKitBoxClick(PNoteListBean item);
    }
}
