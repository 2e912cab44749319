/*
 * Builds a sectioned room list from three source lists. The setters replace the blog, recommended
 * and best contents, and appendList merges them in that order into mList, which alone feeds the
 * list, and then notifies. Each CastRoom's getType value, also returned as its item id, decides
 * how getView fills the row. It also decides whether a section header is shown, which happens only
 * on the first row of each run of equal types. onClick dispatches clicks on the room area, the
 * blog area or the blog section header to the listener by view id. The inflated layout and the ad
 * views looked up both depend on the ad SDK setting read from LiveApplication.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.AdvJson;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class EntryMainAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CastRoom> blogList;
    private List<CastRoom> recommendedList;
    private List<CastRoom> bestList;
    /**
     * The list actually displayed. It changes only in appendList, so setter calls show nothing
     * until appendList runs.
     */
    private List<CastRoom> mList;
    private OnLiveClickListener mListener;
    private RelativeLayout.LayoutParams rllp;
    /**
     * Type codes compared against CastRoom.getType(): 1 for recommended rooms, 4 for best rooms
     * and 999 for blog posts.
     */
    private int recommend, best, blog;
    /**
     * Picked once in the constructor. getView later looks up ad views using the same getAdSdk()
     * test, so both must agree for the holder to match the inflated layout.
     */
    private int layout;

    public EntryMainAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        blogList = new ArrayList<>();
        recommendedList = new ArrayList<>();
        bestList = new ArrayList<>();
        mList = new ArrayList<>();
        recommend = Integer.parseInt("1");
        best = Integer.parseInt("4");
        blog = Integer.parseInt("999");
        layout = LiveApplication.getInstance().getAdSdk() == 0 ? R.layout.item_entry_room_baidu : R.layout.item_entry_room;
    }

    /**
     * Empties only the recommended and best sources. blogList and the shown mList stay as they are
     * until the next set calls and appendList.
     */
    public void clearAll() {
        recommendedList.clear();
        bestList.clear();
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter. A null
     * list throws.
     */
    public void setRecommendedList(List<CastRoom> list) {
        recommendedList.clear();
        recommendedList.addAll(list);
    }

    public void setBestList(List<CastRoom> list) {
        bestList.clear();
        bestList.addAll(list);
    }

    public void setBlogList(List<CastRoom> list) {
        blogList.clear();
        blogList.addAll(list);
    }

    public void appendList() {
        mList.clear();
        mList.addAll(blogList);
        mList.addAll(recommendedList);
        mList.addAll(bestList);
        notifyDataSetChanged();
    }

    private boolean previousPositionHasSameHeader(int position) {
        if (position == 0)
            return false;
        // Item ids are the row types, so this compares types. For example, types 999, 999, 1, 4, 4
        // give headers at positions 0, 2 and 3.
        return getItemId(position) == getItemId(position - 1);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CastRoom getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Serves as the section key rather than a unique id, so all rooms of one type share it.
        return mList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(layout, parent, false);
            holder.separator = convertView.findViewById(R.id.separator);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.mHeadLayout = convertView.findViewById(R.id.linear_head);
            holder.mHeadIcon = convertView.findViewById(R.id.head_icon);
            holder.mTxtHead = convertView.findViewById(R.id.text_head);
            holder.mTxtName = convertView.findViewById(R.id.text_name);
            holder.mTxtIntroduction = convertView.findViewById(R.id.text_introduction);
            holder.mTxtPeopleCount = convertView.findViewById(R.id.text_people_count);
            holder.mTxtScriptCount = convertView.findViewById(R.id.text_script_count);
            holder.mTxtRoomNum = convertView.findViewById(R.id.text_room_id);
            holder.mTxtGoodCount = convertView.findViewById(R.id.text_good_count);
            holder.mTxtTitle = convertView.findViewById(R.id.text_title);
            holder.mTxtNameStock = convertView.findViewById(R.id.text_name_stock);
            holder.mImgHead = convertView.findViewById(R.id.img_head);
            holder.mImgCircle = convertView.findViewById(R.id.img_circle);
            holder.mImgRight = convertView.findViewById(R.id.img_right);
            holder.mImgRightArrow = convertView.findViewById(R.id.img_right_arrow);
            holder.mContent = convertView.findViewById(R.id.linear_content);
            holder.mStock = convertView.findViewById(R.id.linear_stock);
            // Both ad branches look up the same id but keep it in different holder fields of
            // different view types, matching the layout chosen in the constructor.
            if (LiveApplication.getInstance().getAdSdk() == 0) {
                holder.advParent = convertView.findViewById(R.id.advParent);
            } else {
                holder.adv = convertView.findViewById(R.id.advParent);
                holder.mTxtAdvDes = convertView.findViewById(R.id.text_ad_des);
                holder.mTxtAdvTitle = convertView.findViewById(R.id.text_ad_title);
                holder.mImgAd0 = convertView.findViewById(R.id.img_ad0);
                holder.mImgAd1 = convertView.findViewById(R.id.img_ad1);
                holder.mImgAd2 = convertView.findViewById(R.id.img_ad2);
                holder.mImgAdClose = convertView.findViewById(R.id.img_close_ad);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int type = mList.get(position).getType();
        CastRoom room = getItem(position);
        // Every optional part is hidden and the head click is cleared first, since a recycled row
        // may carry state from an item of another type. The branches below turn on only what this
        // item needs.
        holder.mStock.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        if (LiveApplication.getInstance().getAdSdk() == 0) {
            holder.advParent.setVisibility(View.GONE);
            holder.advParent.removeAllViews();
        }else{
            holder.adv.setVisibility(View.GONE);
        }
        holder.mImgRightArrow.setVisibility(View.GONE);
        // Only blog headers are clickable, so a recycled row must drop a listener it was given
        // while showing a blog header.
        holder.mHeadLayout.setOnClickListener(null);
        if (!previousPositionHasSameHeader(position)) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.mHeadLayout.setVisibility(View.VISIBLE);
            if (type == recommend) {
                holder.mContent.setVisibility(View.VISIBLE);
                holder.mHeadIcon.setBackgroundResource(R.drawable.icon_recommend);
                holder.mTxtHead.setText(R.string.recommend_everyday);
            } else if (type == best) {
                holder.mContent.setVisibility(View.VISIBLE);
                holder.mHeadIcon.setBackgroundResource(R.drawable.icon_best_teacher);
                holder.mTxtHead.setText(R.string.best_teacher);
                LiveApplication.getInstance().getAdSdk();
            } else if (type == blog) {
                holder.mStock.setVisibility(View.VISIBLE);
                holder.mHeadIcon.setBackgroundResource(R.drawable.icon_blog);
                // Only blog headers get the right arrow and make the whole head area call
                // onHeadClick.
                holder.mTxtHead.setText("股市解读");
                holder.mImgRightArrow.setVisibility(View.VISIBLE);
                holder.mHeadLayout.setOnClickListener(this);
            }
        } else {
            holder.separator.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.mHeadLayout.setVisibility(View.GONE);
        }
        // Recommended rows show the room title with the host nickname, and best rows show the
        // nickname with the introduction. Both then show the people, script and room-number counts
        // and the head image.
        if (type != blog) {
            holder.mContent.setVisibility(View.VISIBLE);
            if (type == recommend) {
                holder.mTxtName.setText(room.getTitle());
                holder.mTxtIntroduction.setText("大咖: " + room.getNick_name());
            } else if (type == best) {
                holder.mTxtName.setText("大咖: " + room.getNick_name());
                holder.mTxtIntroduction.setText("简介: " + room.getIntroduction());
            }
            holder.mTxtPeopleCount.setText("人数: " + room.getCurrent_people_count());
            holder.mTxtScriptCount.setText("纸条: " + room.getCurrent_scrip_count());
            holder.mTxtRoomNum.setText("房间号: " + room.getCast_room_num());
            // Tagging requests with the context lets Picasso pause, resume or cancel all of this
            // screen's image loads together.
            Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(room.getHead_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head)
                .placeholder(R.drawable.icon_default_head)
                .tag(mContext)
                .into(holder.mImgHead);
        } else {
            holder.mStock.setVisibility(View.VISIBLE);
            holder.mTxtTitle.setText(room.getTitle());
            holder.mTxtNameStock.setText(room.getNick_name());
            // getBlog_good() must be non-null for blog rows, since toString is called on it
            // directly.
            holder.mTxtGoodCount.setText(room.getBlog_good().toString());
            // A null is_good flag is treated as not liked and shows the unset icon.
            if (room.getIs_good() != null && room.getIs_good()) {
                holder.mTxtGoodCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_set_good, 0, 0, 0);
            } else {
                holder.mTxtGoodCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unset_good, 0, 0, 0);
            }
            Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(room.getPicture_src()))
                .fit()
                .centerCrop()
                .error(R.drawable.shape_rect_solid_c1c1c1)
                .placeholder(R.drawable.shape_rect_solid_c1c1c1)
                .tag(mContext)
                .into(holder.mImgRight);
            // CircleTransform draws the author's head image as a circle, and the placeholder and
            // error drawables are the circular default.
            Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(room.getHead_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle)
                .transform(new CircleTransform())
                .tag(mContext)
                .into(holder.mImgCircle);
        }
        // Both clickable areas carry the room, so onClick can read it back from the tag. The
        // adapter itself is their click listener.
        holder.mContent.setTag(room);
        holder.mContent.setOnClickListener(this);
        holder.mStock.setTag(room);
        holder.mStock.setOnClickListener(this);

        return convertView;
    }



    @Override
    public void onClick(View v) {
        // With no listener set, every click is dropped.
        if (mListener != null) {
            // Dispatch goes by view id, which works because only linear_content, linear_stock and
            // linear_head are given this listener.
            if (v.getId() == R.id.linear_content) {
                CastRoom room = (CastRoom) v.getTag();
                mListener.onLiveClick(room);
            } else if(v.getId() == R.id.linear_stock) {
                CastRoom room = (CastRoom) v.getTag();
                mListener.onBlogClick(room);
            }else if(v.getId() == R.id.linear_head) {
                mListener.onHeadClick();
            }
        }
    }

    class ViewHolder {
        View mHeadLayout, mStock, mContent, separator, divider;
        ImageView mHeadIcon, mImgHead, mImgCircle, mImgRight, mImgRightArrow, mImgAd0, mImgAd1, mImgAd2, mImgAdClose;
        TextView mTxtHead, mTxtName, mTxtNameStock, mTxtIntroduction, mTxtPeopleCount, mTxtScriptCount, mTxtRoomNum, mTxtGoodCount, mTxtTitle, mTxtAdvDes, mTxtAdvTitle;
        LinearLayout adv;
        RelativeLayout advParent;
    }


    public void setOnLiveClickListener(OnLiveClickListener liveClickListener) {
        this.mListener = liveClickListener;
    }

    public interface OnLiveClickListener {
        void onLiveClick(CastRoom room);

        void onBlogClick(CastRoom blog);

        void onHeadClick();

        void onAdvClick(AdvJson data);
    }

}
