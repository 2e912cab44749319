/*
 * Backs a ListView of messages that all belong to one category, drawing each row as a timeline
 * entry with a category icon, a send time, title text and, in edit mode, a check image. Rows are
 * appended through addList. The caller sets category before rows are drawn, because getView picks
 * the icon from it and onClick picks the JSON id key from it. Clicks on the check image, and on
 * content that has a memo, arrive in onClick and are passed to the registered
 * OnMessageClickListener. toggle, selectAll, deSelectAll and clearCheckedList keep each message's
 * checked flag and mCheckedList in step.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.Message;
import com.fenbenex.live.utils.DetectHtml;
import com.fenbenex.live.utils.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<Message> mList;
    /**
     * Messages that are currently checked. toggle, selectAll, deSelectAll and clearCheckedList
     * keep it matching each message's checked flag; removeDeleteItem reads it but leaves it
     * filled.
     */
    private List<Message> mCheckedList;
    private Context mContext;
    private boolean isEditMode;
    private OnMessageClickListener mListener;
    /**
     * One category code shared by every row. It defaults to 0, which matches no case in getView,
     * so the icon is left as the layout or a recycled row had it.
     */
    private int category;

    public MsgListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mCheckedList = new ArrayList<>();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Empties the rows without notifying the list, so the view changes only on the next addList or
     * notifyDataSetChanged; the checked list is left as it is.
     */
    public void reset() {
        mList.clear();
    }

    /**
     * Appends and redraws only when the input has at least one element; null or empty input
     * changes nothing and triggers no redraw.
     */
    public void addList(List<Message> mList) {
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
            notifyDataSetChanged();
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
            convertView = mInflater.inflate(R.layout.item_msg_list, parent, false);
            holder.lineTop = convertView.findViewById(R.id.line_top);
            holder.lineBot = convertView.findViewById(R.id.line_bot);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtContent = (TextView) convertView.findViewById(R.id.text_content);
            holder.mImgCheck = (ImageView) convertView.findViewById(R.id.img_check);
            holder.mImgCategory = (ImageView) convertView.findViewById(R.id.img_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both connector lines are first made visible again, because a recycled row may have had
        // one hidden. The first row then hides its top line and the last row hides its bottom
        // line, so a single-row list hides both.
        holder.lineTop.setVisibility(View.VISIBLE);
        holder.lineBot.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.lineTop.setVisibility(View.INVISIBLE);
        }
        if (position == mList.size() - 1) {
            holder.lineBot.setVisibility(View.INVISIBLE);
        }
        // category: 1 kitbox, 2 coupon, 3 system, 115 pnote
        switch (category) {
            case 115:
                holder.mImgCategory.setImageResource(R.drawable.icon_pnote_msg_list);
                break;
            case 1:
                holder.mImgCategory.setImageResource(R.drawable.icon_kitbox_msg_list);
                break;
            case 3:
                holder.mImgCategory.setImageResource(R.drawable.icon_system_msg_list);
                break;
            case 2:
                holder.mImgCategory.setImageResource(R.drawable.icon_coupon_msg_list);
                break;
            default:
                break;
        }
        // Drops the link handling and click listener left by a recycled row; setLink and the memo
        // check below add them back only where this row needs them.
        holder.mTxtContent.setMovementMethod(null);
        holder.mTxtContent.setOnClickListener(null);
        Message pnoteMessage = mList.get(position);
        holder.mTxtTime.setText(pnoteMessage.getSend_time());
        setLink(pnoteMessage.getTitle(), holder.mTxtContent);
        // Only messages with a non-empty memo get a content click. The position goes into the tag
        // so that onClick can read the memo again from mList.
        if (!TextUtils.isEmpty(pnoteMessage.getMemo())) {
            holder.mTxtContent.setTag(position);
            holder.mTxtContent.setOnClickListener(this);
        }
        if (isEditMode) {
            holder.mImgCheck.setVisibility(View.VISIBLE);
            if (pnoteMessage.isChecked()) {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_checked);
            } else {
                holder.mImgCheck.setImageResource(R.drawable.icon_favorite_unchecked);
            }
        } else {
            holder.mImgCheck.setVisibility(View.GONE);
        }
        // The check image always carries its message and the click listener, even while it is
        // hidden outside edit mode.
        holder.mImgCheck.setTag(pnoteMessage);
        holder.mImgCheck.setOnClickListener(this);
        return convertView;
    }

    /**
     * Titles detected as HTML are rendered as spans, and link movement is turned on only if the
     * raw title also matches the URL pattern, so HTML without a link stays non-clickable. Non-HTML
     * titles are shown as plain text.
     */
    private void setLink(String title, TextView textview) {

        if (DetectHtml.isHtml(title)) {
            Spanned text = Html.fromHtml(title);
            textview.setText(text);
            Matcher m = Validator.urlPatten.matcher(title);
            if (m.find()) {
                textview.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            textview.setText(title);
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        View lineTop;
        View lineBot;
        TextView mTxtTime;
        TextView mTxtContent;
        ImageView mImgCheck;
        ImageView mImgCategory;
    }

    public List<Message> getCheckedList() {
        return mCheckedList;
    }

    public void clearCheckedList() {
        for (Message pnoteMessage : mCheckedList) {
            pnoteMessage.setChecked(false);
        }
        mCheckedList.clear();
    }

    /**
     * Removes each checked message from the rows by equality. It neither clears mCheckedList nor
     * calls notifyDataSetChanged.
     */
    public void removeDeleteItem() {
        for (Message message : mCheckedList) {
            mList.remove(message);
        }
    }

    /**
     * Flips the message's checked flag and adds it to or removes it from mCheckedList in the same
     * step; the view is not refreshed here.
     */
    public void toggle(Message message) {
        if (message.isChecked()) {
            message.setChecked(false);
            mCheckedList.remove(message);
        } else {
            message.setChecked(true);
            mCheckedList.add(message);
        }
    }

    /**
     * Marks every row checked and rebuilds mCheckedList from an empty state, so no message is held
     * twice.
     */
    public void selectAll() {
        for (Message pnoteMessage : mList) {
            pnoteMessage.setChecked(true);
        }
        mCheckedList.clear();
        mCheckedList.addAll(mList);
        notifyDataSetChanged();
    }

    public void deSelectAll() {
        for (Message pnoteMessage : mList) {
            pnoteMessage.setChecked(false);
        }
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares only the two sizes, which relies on mCheckedList holding each checked row once.
     */
    public boolean isSelectAll() {
        return mCheckedList.size() == mList.size();
    }

    @Override
    public void onClick(View view) {
        // A click on the check image carries its Message in the tag; any other click comes from
        // the content text and carries the row position set in getView.
        if (view.getId() == R.id.img_check) {
            Message message = (Message) view.getTag();
            mListener.onToggle(message);
        } else {
            int position = (int) view.getTag();
            String memo = mList.get(position).getMemo();
            // A memo containing "coupon" goes to onCouponClick and skips JSON parsing.
            if (memo.contains("coupon")) {
                if (mListener != null) {
                    mListener.onCouponClick();
                }
                return;
            }
            // id stays 0 when the memo is not valid JSON, when the key is absent, or when the
            // category is neither 1 nor 115, and the listener is still called with it. For
            // example, category 115 with memo {"pnote_id":42} gives 42.
            long id = 0;
            try {
                JSONObject jsonObject = new JSONObject(memo);
                if (category == 1) {
                    id = jsonObject.optLong("bbx_id");
                } else if (category == 115) {
                    id = jsonObject.optLong("pnote_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mListener != null) {
                mListener.onMessageClick(id);
            }
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.mListener = listener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(long id);

        void onToggle(Message message);

        void onCouponClick();
    }
}
