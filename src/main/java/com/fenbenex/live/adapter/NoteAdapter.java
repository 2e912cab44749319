/*
 * Shows live question-and-reply notes in a RecyclerView, one item_note layout per note. Each text
 * size is a base of 12, 14 or 16 plus textSizeDiff, an offset read from the application at
 * construction. preDiff holds the offset that was in force before the last setTextSizeDiff. A
 * caller can compare getPreDiff with getTextSizeDiff to see whether the size changed, then align
 * the two with setPreDiff.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.LiveNote;
import com.fenbenex.live.viewholder.NoteViewHolder;
import com.zalvania.emoji.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> {
    private List<LiveNote> mList;
    private Context mContext;
    private int textSizeDiff;
    private int preDiff;
    private LayoutInflater mInflater;

    public NoteAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<LiveNote> musicList) {
        if (musicList != null && musicList.size() > 0) {
            mList.addAll(musicList);
            notifyDataSetChanged();
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_note, parent, false);
        return new NoteViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        LiveNote note = mList.get(position);
        // Sizes are reapplied on every bind so recycled holders pick up a changed offset. Example:
        // an offset of 2 gives times of 14, names of 16 and contents of 18.
        holder.mTxtTime.setTextSize(textSizeDiff + 12);
        holder.mTxtStockCode.setTextSize(textSizeDiff + 12);
        holder.mTxtAskName.setTextSize(textSizeDiff + 14);
        holder.mTxtReplyName.setTextSize(textSizeDiff + 14);
        holder.mTxtAskContent.setTextSize(textSizeDiff + 16);
        holder.mTxtReplyContent.setTextSize(textSizeDiff + 16);
        holder.mTxtIconAsk.setTextSize(textSizeDiff + 12);
        holder.mTxtIconReply.setTextSize(textSizeDiff + 12);
        // Both contents go through StringUtil.stringToSpannableString before display rather than
        // being set as plain strings.
        holder.mTxtAskContent.setText(StringUtil.stringToSpannableString(note.getAsk_content(), mContext));
        holder.mTxtReplyContent.setText(StringUtil.stringToSpannableString(note.getReply_content(), mContext));
        holder.mTxtAskName.setText(note.getAsk_nick_name() + ": ");
        holder.mTxtReplyName.setText(note.getReply_nick_name() + ": ");
        holder.mTxtTime.setText(note.getReply_time());
        // Null or empty stock info hides the code line. Otherwise only the first six characters
        // are shown after the label.
        if (TextUtils.isEmpty(note.getAsk_relation_stockinfo())) {
            holder.mTxtStockCode.setVisibility(View.GONE);
        } else {
            holder.mTxtStockCode.setText("股票代码: " + note.getAsk_relation_stockinfo().substring(0, 6));
            holder.mTxtStockCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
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

    /**
     * Saves the old offset into preDiff before overwriting it. Rows already bound keep their sizes
     * until they are rebound.
     */
    public void setTextSizeDiff(int textSizeDiff) {
        preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }
}
