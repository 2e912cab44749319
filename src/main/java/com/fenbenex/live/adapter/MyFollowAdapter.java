/*
 * Feeds a ListView with the AllColumn entries the user follows, one row per entry showing name,
 * follower total, a fixed followed label and an avatar. Callers fill the list through reset and
 * addList, getView binds rows through a ViewHolder cached in each row's tag, and a tap on the
 * label goes to the OnFollowClickListener set by setOnFollowClickListener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.AllColumn;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class MyFollowAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Backing list read by getCount, getItem and getView; it starts empty and changes only through
     * reset and addList.
     */
    private List<AllColumn> mList;

    public MyFollowAdapter(Context context) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<AllColumn>();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the view refreshes at the next
     * addList call, which notifies even when given nothing.
     */
    public void reset() {
        mList.clear();
    }

    public void addList(List<AllColumn> list) {
        // Null or empty input adds nothing, but the notify below still runs.
        if (list != null && list.size() > 0) {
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
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; its children are looked up
        // once and kept in a ViewHolder stored as the view's tag, so later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_follow, parent, false);

            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtFollowCount = (TextView) convertView.findViewById(R.id.text_follow_count);
            holder.mTxtFollow = (TextView) convertView.findViewById(R.id.text_follow);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AllColumn item = mList.get(position);

        holder.mTxtName.setText(item.name);
        holder.mTxtFollowCount.setText("粉丝数: " + item.follow_total);
        holder.mTxtFollow.setText("已关注");

        // fit() sizes the image to the ImageView's measured size, and tagging the request with the
        // context groups all of this adapter's loads under that tag.
        Picasso.with(context).load(PicassoHelper.parseUrl(item.avatar)).fit().centerCrop()
                .transform(new CircleTransform())
                .tag(context)
                .into(holder.mImg);

        // A new listener is set on every bind so a recycled row reports the item it now shows;
        // mClickListener is read at tap time, so a listener set after rows exist still takes
        // effect.
        holder.mTxtFollow.setOnClickListener(v -> mClickListener.onFollow(item));

        return convertView;
    }

    OnFollowClickListener mClickListener;

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        mClickListener = listener;
    }

    public interface OnFollowClickListener {
        void onFollow(AllColumn item);
    }

    class ViewHolder {
        TextView mTxtName, mTxtFollowCount, mTxtFollow;
        ImageView mImg;
    }

}
