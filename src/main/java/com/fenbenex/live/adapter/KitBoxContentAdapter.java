/*
 * Shows the HTML content entries of a kit box or note as rows of a time plus rich text. getView
 * parses each entry with Html.fromHtml, letting CustomImageGetter supply inline images.
 * makeClickable then attaches ClickableSpans that forward image sources and link URLs to the
 * single OnImageClickListener. LinkMovementMethod lets those spans receive taps, and pkType only
 * changes the time label.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.KitBoxContent;
import com.fenbenex.live.utils.CustomImageGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Content entries of a bought kit box (pkType 0) or investment note (any other pkType). Each entry
 * is HTML: a tap on an image hands its source to onImageClick, a tap on a link its URL to
 * onUrlClick.
 */
public class KitBoxContentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<KitBoxContent> mList;
    /**
     * 0 labels rows with the update time; any other value labels them with the append time.
     */
    private int pkType;
    private OnImageClickListener mListener;

    public KitBoxContentAdapter(Context context, int pkType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        this.pkType = pkType;
    }

    /**
     * Unlike addList, this does not notify, so the view keeps showing the old rows until the next
     * change is announced.
     */
    public void reset() {
        mList.clear();
    }

    public void addList(List<KitBoxContent> list) {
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
    public KitBoxContent getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_kit_box_content, parent, false);
            holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.mTxtContent = (TextView) convertView.findViewById(R.id.text_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KitBoxContent item = mList.get(position);
        holder.mTxtTime.setText((pkType == 0 ? "更新时间: " : "追加时间: ") + item.getCreatetime());
        // Cleared first so a recycled row with empty content does not keep the link handling of
        // its previous entry.
        holder.mTxtContent.setMovementMethod(null);
        if (TextUtils.isEmpty(item.getContent())) {
            holder.mTxtContent.setText("");
        } else {
            // Images are fetched through a CustomImageGetter bound to this row's TextView; no tag
            // handler is passed.
            Spanned html = Html.fromHtml(item.getContent(),
                    new CustomImageGetter(holder.mTxtContent, mContext), null);
            holder.mTxtContent.setText(makeClickable(html));
            // Without LinkMovementMethod, the ClickableSpans added by makeClickable would never
            // receive taps.
            holder.mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return convertView;
    }

    /**
     * Lays a click span over each image and replaces each link span, so taps reach the listener
     * instead of the default link handling.
     */
    private CharSequence makeClickable(Spanned html) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(html);
        // The ImageSpan is kept so the picture still draws, and a ClickableSpan over the same
        // range adds the tap.
        for (final ImageSpan span : ssb.getSpans(0, ssb.length(), ImageSpan.class)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onImageClick(span.getSource());
                    }
                }
            }, ssb.getSpanStart(span), ssb.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Each link span is removed before its replacement is set, so a tap reaches only
        // onUrlClick and not the default URL handling.
        for (final URLSpan span : ssb.getSpans(0, ssb.length(), URLSpan.class)) {
            // Start and end are read before removeSpan, because after removal getSpanStart and
            // getSpanEnd return -1 for that span.
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.removeSpan(span);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onUrlClick(span.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    class ViewHolder {
        TextView mTxtTime;
        TextView mTxtContent;
    }

    /**
     * One listener serves both callbacks; with none set, taps on images and links do nothing.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(String url);

        void onUrlClick(String link);
    }
}
