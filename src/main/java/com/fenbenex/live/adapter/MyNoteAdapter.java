/*
 * Lists Note entries in one of two row forms picked by the position given at construction. A value
 * of 0 uses the reply layout with the replier's name, reply text, reply time and avatar; any other
 * value uses the unanswered layout with the owner's name, ask time and avatar. Both forms also
 * show the ask content and, when present, a stock code. The mode stays fixed for the adapter's
 * life, so every recycled row already has the layout and holder fields that the bind step uses.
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
import com.fenbenex.live.bean.Note;
import com.fenbenex.live.utils.PicassoHelper;
import com.zalvania.emoji.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyNoteAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Note> mList;
    /**
     * Layout selector set once in the constructor; getView checks it both when inflating and when
     * binding, and the two checks rely on it never changing.
     */
    private int fragmentPosition;


    public MyNoteAdapter(Context context, int position) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.fragmentPosition = position;
        mList = new ArrayList<Note>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored without a refresh.
     */
    public void addList(List<Note> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // In the unanswered layout mTxtReply and content are never looked up and stay null;
            // the bind step below touches mTxtReply only when fragmentPosition is 0.
            if (fragmentPosition == 0) {
                convertView = mInflater.inflate(R.layout.item_my_note_reply, parent, false);
                holder.separator = convertView.findViewById(R.id.separator);
                holder.content = convertView.findViewById(R.id.linear_reply_content);
                holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
                holder.mTxtAsk = (TextView) convertView.findViewById(R.id.text_ask_content);
                holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
                holder.mTxtReply = (TextView) convertView.findViewById(R.id.text_reply);
                holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
                holder.mTxtStockCode = (TextView) convertView.findViewById(R.id.text_stock_code);
            } else {
                convertView = mInflater.inflate(R.layout.item_my_note_not_reply, parent, false);
                holder.separator = convertView.findViewById(R.id.separator);
                holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
                holder.mTxtAsk = (TextView) convertView.findViewById(R.id.text_ask_content);
                holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
                holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
                holder.mTxtStockCode = (TextView) convertView.findViewById(R.id.text_stock_code);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Note item = mList.get(position);

        if (fragmentPosition == 0) {
            holder.mTxtName.setText(item.getReply_nick_name() + "回复:");
            // StringUtil.stringToSpannableString turns the reply text into a spannable built with
            // the context; the ask content further down goes through the same call.
            holder.mTxtReply.setText(StringUtil.stringToSpannableString(item.getReply_content(), mContext));
            holder.mTxtTime.setText(item.getReply_time());

            // The default head drawable shows while loading and again if loading fails; the
            // unanswered branch uses its own default drawable in both places.
            Picasso.with(mContext).load(PicassoHelper.parseUrl(item.getReply_header_img())).fit().centerCrop()
                    .error(R.drawable.icon_default_head)
                    .placeholder(R.drawable.icon_default_head)
                    .tag(mContext)
                    .into(holder.mImgHead);
        } else {
            holder.mTxtName.setText(item.getOwner_nick_name());
            holder.mTxtTime.setText(item.getAsk_time());

            Picasso.with(mContext).load(PicassoHelper.parseUrl(item.getOwner_header_img())).fit().centerCrop()
                    .error(R.drawable.icon_note_not_reply_default_header)
                    .placeholder(R.drawable.icon_note_not_reply_default_header)
                    .tag(mContext)
                    .into(holder.mImgHead);
        }

        String stock_code = item.getAsk_stockcode();
        // TextUtils.isEmpty treats null and "" alike and hides the code line; visibility is set in
        // both branches because a recycled row may carry the other state.
        if (TextUtils.isEmpty(stock_code)) {
            holder.mTxtStockCode.setVisibility(View.GONE);
        } else {
            holder.mTxtStockCode.setVisibility(View.VISIBLE);
            holder.mTxtStockCode.setText("股票代码: " + stock_code);
        }

        holder.mTxtAsk.setText(StringUtil.stringToSpannableString(item.getAsk_content(), mContext));

        return convertView;
    }

    class ViewHolder {
        View separator, content;
        TextView mTxtName, mTxtTime, mTxtAsk, mTxtReply, mTxtStockCode;
        ImageView mImgHead;
    }

}
