/*
 * Shows broadcast rooms as rows with labelled fields and a head image, and forwards a tap on a
 * row's content area to an optional OnRoomClickListener. reset clears the rows and addList appends
 * to them, and each refreshes the whole list.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.CastRoom;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.viewholder.LiverRankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiverRankAdapter extends RecyclerView.Adapter<LiverRankViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CastRoom> mList;
    private OnRoomClickListener mListener;

    public LiverRankAdapter(Context context) {
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mList=new ArrayList<>();
    }

    public void reset(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input leaves both the list and the view untouched.
     */
    public void addList(List<CastRoom> list){
        if(list!=null && list.size()>0){
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public LiverRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=mInflater.inflate(R.layout.item_liver_rank,parent,false);
        return new LiverRankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LiverRankViewHolder holder, int position) {
        // Only the first row shows the separator; the else branch is needed because recycled
        // holders keep whatever visibility they had before.
        if(position==0){
            holder.separator.setVisibility(View.VISIBLE);
        }else{
            holder.separator.setVisibility(View.GONE);
        }
        CastRoom o=mList.get(position);
        holder.mTxtName.setText("播主: "+o.getNick_name());
        holder.mTxtIntroduction.setText("简介: "+o.getIntroduction());
        holder.mTxtPeopleCount.setText("人数: "+o.getCurrent_people_count());
        holder.mTxtScriptCount.setText("纸条: "+o.getCurrent_scrip_count());
        holder.mTxtRoomNum.setText("直播号: "+o.getCast_room_num());

        // The default head picture shows while the image loads and also when loading fails.
        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(o.getHead_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head)
                .placeholder(R.drawable.icon_default_head)
                .tag(mContext)
                .into(holder.mImgHead);
        // The room rides on the view's tag, so onClick can retrieve it without needing a position.
        holder.mContent.setTag(o);
        holder.mContent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a listener is set are ignored.
        if(mListener!=null){
            CastRoom o=(CastRoom)view.getTag();
            mListener.onRoomClick(o);
        }
    }

    public void setOnRoomClickListener(OnRoomClickListener listener){
        mListener=listener;
    }

    public interface OnRoomClickListener{
        void onRoomClick(CastRoom castRoom);
    }

}
