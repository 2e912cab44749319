/*
 * Turns a list of live-room messages (Opinion) into RecyclerView rows, and hands row taps and
 * image taps to one registered listener. Callers fill the list through reset, addList (appends at
 * the end) and addNewestList (puts messages at the front, then caps the list at 500). As a result,
 * index 0 holds the newest message and the last index the oldest, which getNewestMsgId and
 * getOldestMsgId read back. onBindViewHolder chooses the visible parts and the styled text from
 * each message's category. It scales every text size by a shared offset that setTextSizeDiff
 * changes and preDiff remembers.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.Opinion;
import com.fenbenex.live.bean.OpinionData;
import com.fenbenex.live.utils.DetectHtml;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.viewholder.LiveViewHolder;
import com.zalvania.emoji.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LiveAdapter extends RecyclerView.Adapter<LiveViewHolder> implements View.OnClickListener {

    /**
     * 500 matches the limit addNewestList applies when it trims the list.
     */
    private static final int MAX_COUNT = 500;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Messages in display order, with the newest at index 0 and the oldest at the end; binding,
     * counting and the id getters all read this list.
     */
    private List<Opinion> mList;
    /**
     * Receives both row taps and image taps; onClick calls it without a null check, so it must be
     * set before any tap arrives.
     */
    private OnImageClickListener mListener;
    /**
     * Points added to the base text sizes on every bind (12 for time and tag, 16 for body texts);
     * it starts from the application-wide setting.
     */
    private int textSizeDiff;
    /**
     * The value textSizeDiff had before the last setTextSizeDiff call, kept until setPreDiff makes
     * the two equal again.
     */
    private int preDiff;

    /**
     * Reads the starting text-size offset from the application object, so preDiff and textSizeDiff
     * start out equal.
     */
    public LiveAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    /**
     * Clears and notifies, so the view empties even if no messages follow.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends messages after the current oldest; null or empty input changes nothing and triggers
     * no refresh.
     */
    public void addList(List<Opinion> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts newer messages in front, keeping their given order, then trims the tail so at most
     * 500 remain.
     */
    public void addNewestList(List<Opinion> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(0, list);
            // Removes from the end backwards, so the indices below i stay valid. For example, 480
            // held plus 40 new gives 520, and indices 519 down to 500 go, dropping the 20 oldest.
            for (int i = mList.size() - 1; i > 499; i--) {
                mList.remove(i);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Index 0 is the newest because addNewestList prepends; -1 means the list is empty.
     */
    public long getNewestMsgId() {
        if (mList != null && mList.size() > 0) {
            return mList.get(0).getMsg_id();
        } else {
            return -1;
        }
    }

    /**
     * Reads the last element, which is the oldest message; also returns -1 when the list is empty.
     */
    public long getOldestMsgId() {
        if (mList != null && mList.size() > 0) {
            int size = mList.size();
            return mList.get(size - 1).getMsg_id();
        } else {
            return -1;
        }
    }

    /**
     * Every row uses the same item layout; the category only changes which parts of it are shown
     * and what they say.
     */
    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_live, parent, false);
        return new LiveViewHolder(v);
    }

    /**
     * Binds one message. Holders are recycled, so the first steps undo what an earlier message may
     * have set (link handling, the image listener, visibility, pending image loads) before the
     * category switch configures the row.
     */
    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        holder.mTxtContent.setMovementMethod(null);
        holder.mImg.setOnClickListener(null);
        holder.mTxtContent.setVisibility(View.GONE);
        holder.mTxtCategory.setVisibility(View.VISIBLE);


        // Sizes are in sp; with an offset of 2, the time and tag become 14 and the body texts
        // become 18.
        holder.mTxtTime.setTextSize(12 + textSizeDiff);
        holder.mTxtCategory.setTextSize(12 + textSizeDiff);
        holder.mTxtContent.setTextSize(16 + textSizeDiff);
        holder.mTxtPresent.setTextSize(16 + textSizeDiff);
        holder.mTxtPresentContent.setTextSize(16 + textSizeDiff);

        Opinion o = mList.get(position);
        OpinionData d = o.getData();
        int category = o.getCategory();
        // The row's tag carries the message, so onClick can pass it to onItemClick without knowing
        // the position.
        holder.rootView.setTag(o);
        holder.rootView.setOnClickListener(this);
        // Cancels loads still aimed at these image views from an earlier bind, so an old picture
        // cannot land in a reused row.
        Picasso.with(mContext)
                .cancelRequest(holder.mImg);
        Picasso.with(mContext)
                .cancelRequest(holder.mImgPresent);
        holder.content.setVisibility(View.VISIBLE);
        holder.present.setVisibility(View.VISIBLE);
        holder.mImg.setVisibility(View.GONE);
        // Shows only the part after the space for messages dated today, and the full stamp
        // otherwise.
        holder.mTxtTime.setText(getDisplayTime(o.getCreate_time()));
        String con = o.getContent();
        // The body text becomes visible only when content exists; the system, flower and reward
        // branches make it visible themselves with text they build.
        if (!TextUtils.isEmpty(con)) {
            holder.mTxtContent.setVisibility(View.VISIBLE);
        }
        //消息类别：3、9系统类，4鲜花，5公告，6礼物，8富文本，37打赏
        switch (category) {
            // Plain messages: the content may be HTML or plain text and gets clickable links. It
            // is then passed through StringUtil.stringToSpannableString, and an optional picture
            // opens through onImageClick.
            case 1:
            case 2:
            case 5:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setVisibility(View.GONE);

                setLink(con, holder.mTxtContent);
                // Setting the movement method after the text makes the TextView keep its text as a
                // Spannable, which the cast on the next line depends on.
                holder.mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString pp = (SpannableString) holder.mTxtContent.getText();
                holder.mTxtContent.setText(StringUtil.stringToSpannableString(pp, mContext));
                if (d != null) {
                    if (!TextUtils.isEmpty(d.getImgurl())) {
                        holder.mImg.setVisibility(View.VISIBLE);
                        // The URL is kept as the view's tag, so onClick can pass it to
                        // onImageClick.
                        holder.mImg.setTag(d.getImgurl());
                        holder.mImg.setOnClickListener(this);
                        Picasso.with(mContext)
                                .load(PicassoHelper.parseUrl(d.getImgurl()))
                                .fit()
                                .centerCrop()
                                .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                                .error(R.drawable.shape_rect_solid_e2e2e2)
                                .tag(mContext)
                                .into(holder.mImg);
                    } else {
                        holder.mImg.setVisibility(View.GONE);
                    }
                }
                break;
            // System notice: type 1 and every other type use different fixed sentences around
            // nick_name and bbx_name, with the nickname coloured blue and bbx_name red.
            case 3:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.system);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_2e70d4);
                if (d != null) {
                    if (d.getType() == 1) {
                        String n = d.getNick_name();
                        String roomName = d.getBbx_name();
                        SpannableStringBuilder sb = new SpannableStringBuilder(n + "直播室刚刚发布了一个新百宝箱" + roomName);
                        sb.setSpan(new ForegroundColorSpan(0xff2e70d4), 0, n.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 14 is the length of the fixed text after the nickname, so the red span
                        // covers exactly bbx_name. With a 3-character nickname and a 4-character
                        // name, it spans 17 to 21.
                        sb.setSpan(new ForegroundColorSpan(0xffff0000), n.length() + 14, n.length() + roomName.length() + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(sb);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    } else {
                        String n = d.getNick_name();
                        String roomName = d.getBbx_name();
                        SpannableStringBuilder sb = new SpannableStringBuilder(n + "直播室刚刚对" + roomName + "添加新内容，请注意查看。");
                        sb.setSpan(new ForegroundColorSpan(0xff2e70d4), 0, n.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Here the fixed text between the two names is 6 characters long, so the
                        // red span starts at the nickname length plus 6.
                        sb.setSpan(new ForegroundColorSpan(0xffff0000), n.length() + 6, n.length() + roomName.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(sb);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Flower message: nick_name is blue and view_count red, where 7 is the length of the
            // fixed text between them.
            case 4:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.vote);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_33d846);
                String n = d.getNick_name();
                String viewCount = d.getView_count();
                SpannableStringBuilder sb = new SpannableStringBuilder(n + "赠送了该直播室" + viewCount + "朵鲜花");
                sb.setSpan(new ForegroundColorSpan(0xff2e70d4), 0, n.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(0xffff0000), n.length() + 7, n.length() + viewCount.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTxtContent.setText(sb);
                holder.mTxtContent.setVisibility(View.VISIBLE);
                break;
            // Gift message: hides the normal content block and fills the separate present block,
            // with sender and receiver both in blue; 4 is the length of the text before the
            // receiver.
            case 6:
                holder.content.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.present);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_e036aa);
                String send = d.getSend();
                String receive = d.getReceive();
                SpannableStringBuilder sb1 = new SpannableStringBuilder(send + ": 送给" + receive + "一个礼物");
                sb1.setSpan(new ForegroundColorSpan(0xff2e70d4), 0, send.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb1.setSpan(new ForegroundColorSpan(0xff2e70d4), send.length() + 4, send.length() + receive.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTxtPresent.setText(sb1);
                // The postscript line appears only when the gift carries text of its own.
                if (TextUtils.isEmpty(d.getContent())) {
                    holder.mTxtPresentContent.setVisibility(View.GONE);
                } else {
                    holder.mTxtPresentContent.setVisibility(View.VISIBLE);
                    holder.mTxtPresentContent.setText("附言:" + d.getContent());
                }

                // Loads the gift picture into its own image view; this branch sets no click
                // listener on it.
                Picasso.with(mContext)
                        .load(PicassoHelper.parseUrl(d.getImgurl()))
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                        .error(R.drawable.shape_rect_solid_e2e2e2)
                        .tag(mContext)
                        .into(holder.mImgPresent);
                break;
            // Rich-text message: the content is always parsed as HTML, with no picture shown, and
            // the movement method stays cleared from the reset at the top.
            case 8:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setVisibility(View.GONE);
                holder.mTxtContent.setText(Html.fromHtml(con));
                if (d != null) {
                    holder.mImg.setVisibility(View.GONE);
                }
                break;
            // Same layout as category 3, but built from pnote_name; the fixed text before the note
            // name is 15 characters for type 1 and 6 otherwise.
            case 9:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.system);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_2e70d4);
                if (d != null) {
                    if (d.getType() == 1) {
                        String n1 = d.getNick_name();
                        String psRoomName = d.getPnote_name();
                        SpannableStringBuilder sb2 = new SpannableStringBuilder(n1 + "直播室刚刚发布了一个新投资笔记" + psRoomName);
                        sb2.setSpan(new ForegroundColorSpan(0xff2e70d4), 0, n1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb2.setSpan(new ForegroundColorSpan(0xffff0000), n1.length() + 15, n1.length() + psRoomName.length() + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(sb2);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    } else {
                        String n1 = d.getNick_name();
                        String psRoomName = d.getPnote_name();
                        SpannableStringBuilder sb2 = new SpannableStringBuilder(n1 + "直播室刚刚对" + psRoomName + "添加新内容，请注意查看。");
                        sb2.setSpan(new ForegroundColorSpan(0xff2e70d4), 0, n1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb2.setSpan(new ForegroundColorSpan(0xffff0000), n1.length() + 6, n1.length() + psRoomName.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(sb2);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Reward message: uses the flower case's span scheme, with nick_name in blue and
            // view_count in red after 7 fixed characters; the tag text is a literal rather than a
            // resource.
            case 37:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText("打赏");
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_33d846);
                String nm = d.getNick_name();
                String reward = d.getView_count();
                SpannableStringBuilder rewardText = new SpannableStringBuilder(nm + "打赏了该直播室" + reward + "元");
                rewardText.setSpan(new ForegroundColorSpan(0xff2e70d4), 0, nm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rewardText.setSpan(new ForegroundColorSpan(0xffff0000), nm.length() + 7, nm.length() + reward.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTxtContent.setText(rewardText);
                holder.mTxtContent.setVisibility(View.VISIBLE);
                break;
            // Any category not listed is shown the same way as the plain messages in cases 1, 2
            // and 5.
            default:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setVisibility(View.GONE);
                setLink(con, holder.mTxtContent);
                holder.mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString ps = (SpannableString) holder.mTxtContent.getText();
                holder.mTxtContent.setText(StringUtil.stringToSpannableString(ps, mContext));
                if (d != null) {
                    if (!TextUtils.isEmpty(d.getImgurl())) {
                        holder.mImg.setVisibility(View.VISIBLE);
                        holder.mImg.setTag(d.getImgurl());
                        holder.mImg.setOnClickListener(this);
                        Picasso.with(mContext)
                                .load(PicassoHelper.parseUrl(d.getImgurl()))
                                .fit()
                                .centerCrop()
                                .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                                .error(R.drawable.shape_rect_solid_e2e2e2)
                                .tag(mContext)
                                .into(holder.mImg);
                    } else {
                        holder.mImg.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Category 5 runs through the plain-message branch, which hides the tag, so its
        // announcement tag is restored here after the switch.
        if (category == 5) {
            holder.mTxtCategory.setVisibility(View.VISIBLE);
            holder.mTxtCategory.setText(R.string.live_list_announcement);
            holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_ff9d1d);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Parses the text as HTML only when DetectHtml.isHtml accepts it and otherwise sets it
     * unchanged; the caller then adds link handling and spans on top.
     */
    private void setLink(String con, TextView txt_item_content) {
        if (DetectHtml.isHtml(con)) {
            txt_item_content.setText(Html.fromHtml(con));
        } else
            txt_item_content.setText(con);
    }

    /**
     * Parses only the date part of a stamp; every bind shares this one instance.
     */
    private static DateFormat COMMON_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Expects a date, a space, then a time. If the date part names today, only the piece after the
     * space is shown; otherwise the whole string is.
     */
    private String getDisplayTime(String t) {
        String[] times = t.split(" ");
        long currentTime = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();//今天
        today.setTimeInMillis(currentTime);
        Calendar target = Calendar.getInstance();
        // If parsing fails, target keeps the current time, so the message is treated as today's
        // and only the piece after the space is returned.
        try {
            target.setTime(COMMON_DATE_FORMAT.parse(times[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean sameDay = isSameDay(today, target);
        String result = sameDay ? times[1] : t;
        return result;
    }

    /**
     * Compares the year and the day of the year, which is enough to tell two calendar days apart.
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Image views are told apart by their id and carry a URL tag; any other clicked view is a row
     * root carrying an Opinion tag.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img) {
            String url = (String) view.getTag();
            mListener.onImageClick(url);
        } else {
            Opinion o = (Opinion) view.getTag();
            mListener.onItemClick(o);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback for the two kinds of tap that onClick routes.
     */
    public interface OnImageClickListener {
        void onItemClick(Opinion o);

        void onImageClick(String url);
    }

    /**
     * The previous offset; it differs from getTextSizeDiff only between a setTextSizeDiff call and
     * the next setPreDiff.
     */
    public int getPreDiff() {
        return preDiff;
    }

    /**
     * Marks the current offset as the previous one, so getPreDiff matches getTextSizeDiff again.
     */
    public void setPreDiff() {
        preDiff = textSizeDiff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    /**
     * Saves the old offset into preDiff before replacing it. Nothing is notified here, so rows
     * already bound keep their old sizes until they are bound again.
     */
    public void setTextSizeDiff(int textSizeDiff) {
        preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }
}
