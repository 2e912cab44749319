/*
 * Lists the user's messages. Each row shows a send time, with the sender and title joined on two
 * lines, rendered as HTML with clickable links when the text looks like HTML. Rows with a
 * non-empty memo are clickable: getView stores the row's position in the view tag, and onClick
 * uses it to read the memo. onClick then reports either a coupon click or a message id to the
 * single OnMessageClickListener. With no listener set, clicks do nothing.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class MyMessageAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Message> mList;
    private MyMessageAdapter.OnMessageClickListener mListener;

    public MyMessageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void reset() {
        mList.clear();
    }

    public void addList(List<Message> list) {
        // A null or empty list still triggers a redraw, so calling reset and then addList(null)
        // shows an empty list.
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        if (list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; getView and onClick read mList by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_message, parent, false);
            holder.content = convertView.findViewById(R.id.linear_content);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtContent = (TextView) convertView.findViewById(R.id.text_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still carry a link movement method and click listener from an earlier
        // item, so both are cleared before binding.
        holder.mTxtContent.setMovementMethod(null);
        holder.content.setOnClickListener(null);
        Message item = mList.get(position);
        holder.mTxtTime.setText(item.getSend_time());
        // Sender and title are joined with a newline into one string and shown in a single
        // TextView.
        setLink(item.getSender() + "\n" + item.getTitle(), holder.mTxtContent);
        if (!TextUtils.isEmpty(item.getMemo())) {
            // The tag records the position so onClick can find the message from the clicked view
            // alone.
            holder.content.setTag(position);
            holder.content.setOnClickListener(this);
        }
        return convertView;
    }

    // 动态设置超链接
    private void setLink(String title, TextView textView) {
        // Link clicks are enabled only when the text is HTML and Validator.urlPatten matches
        // somewhere in the raw text. Plain text is set as is, with no movement method.
        if (DetectHtml.isHtml(title)) {
            textView.setText(Html.fromHtml(title));
            Matcher matcher = Validator.urlPatten.matcher(title);
            if (matcher.find()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            textView.setText(title);
        }
    }

    class ViewHolder {
        View content;
        TextView mTxtTime;
        TextView mTxtContent;
    }

    @Override
    public void onClick(View v) {
        // The position was stored in getView. If mList shrinks between binding and the click, get
        // throws IndexOutOfBoundsException.
        int position = (int) v.getTag();
        Message item = mList.get(position);
        long bbox_id = 0;
        String memo = item.getMemo();
        // Any memo containing "coupon" as a substring, JSON or not, goes to onCouponClick.
        if (memo.contains("coupon")) {
            if (mListener != null) {
                mListener.onCouponClick();
            }
        } else {
            // Otherwise the memo is parsed as JSON and "bbx_id" is read with optLong, which gives
            // 0 when the key is absent or not numeric. For example {"bbx_id":42} yields 42, while
            // an unparsable memo leaves bbox_id at 0 and onMessageClick(0) is still called.
            try {
                JSONObject message = new JSONObject(memo);
                bbox_id = message.optLong("bbx_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mListener != null) {
                mListener.onMessageClick(bbox_id);
            }
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        mListener = listener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(long bbox_id);

        void onCouponClick();
    }
}
