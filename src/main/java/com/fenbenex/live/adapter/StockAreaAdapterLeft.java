/*
 * Lists sector or region names in a RecyclerView column, built from a list supplied by setmList.
 * Each row tags its root view with the bound item. The adapter is the shared click listener and
 * passes that item to the registered listener. With flag 2, names are shortened before display.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenvoria.sc.model.pb.SgResponserProto;

import java.util.List;

public class StockAreaAdapterLeft extends RecyclerView.Adapter<StockAreaAdapterLeft.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private int flag;
    private List<SgResponserProto.FeedInduIndexResponser> mList;
    private OnItemClickListener mListener;

    public StockAreaAdapterLeft(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    /**
     * Stores the caller's list by reference.
     */
    public void setmList(List<SgResponserProto.FeedInduIndexResponser> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Only clears the list, which is the caller's own, and does not notify the view.
     */
    public void reset() {
        mList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stockarealist_left_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String scname = mList.get(position).getScName();
        SgResponserProto.FeedInduIndexResponser itemFeedInduIndexResponser = mList.get(position);
        holder.rootView.setTag(itemFeedInduIndexResponser);
        holder.rootView.setOnClickListener(this);

        // Removes every occurrence of the three words, then cuts any name still longer than three
        // characters to its first two. For example, "黑龙江省" becomes "黑龙江" and stays, while
        // "广西壮族自治区" becomes "广西壮族" and then "广西". The patterns have no regex metacharacters, so
        // replaceAll acts as a plain replace.
        if (flag == 2) {
            scname = scname.replaceAll("省", "")
                    .replaceAll("市", "")
                    .replaceAll("自治区", "");
            if (scname.length() > 3) {
                scname = scname.substring(0, 2);
            }
        }
        holder.tv_scname.setText(scname);
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setmList has supplied a list.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mListener != null) {
            SgResponserProto.FeedInduIndexResponser item = (SgResponserProto.FeedInduIndexResponser) v.getTag();
            mListener.onItemClick(item);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView tv_scname;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tv_scname = view.findViewById(R.id.tv_scname);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SgResponserProto.FeedInduIndexResponser item);
    }
}
