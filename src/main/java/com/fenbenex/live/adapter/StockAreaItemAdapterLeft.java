/*
 * Fills the fixed left column of a stock list with each QuoteSnapResponser's name and code. Every
 * row's view carries its position as a tag. The adapter is the single click listener: it turns
 * that tag back into a position and passes it, together with the whole current list, to the
 * registered OnItemClickListener. setmList and reset both trigger a full rebind, which keeps the
 * tags up to date.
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

public class StockAreaItemAdapterLeft extends RecyclerView.Adapter<StockAreaItemAdapterLeft.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the caller's list reference without copying it; it stays null until setmList is
     * called.
     */
    private List<SgResponserProto.QuoteSnapResponser> mList;
    private OnItemClickListener mListener;
    private Context mContext;

    public StockAreaItemAdapterLeft(Context context) {
        this.mContext = context;
    }

    public void setmList(List<SgResponserProto.QuoteSnapResponser> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Safe to call before any list is set; a non-null list is cleared in place, which also empties
     * the caller's list, and then every row is rebound.
     */
    public void reset() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * Receives the full list and the index rather than one item, so the receiver can step
         * through neighbouring stocks.
         */
        void onItemClick(List<SgResponserProto.QuoteSnapResponser> list, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stockarea_left_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SgResponserProto.QuoteSnapResponser quoteSnapResponser = mList.get(position);
        // The position is stored at bind time; it stays correct because every list change in this
        // class calls notifyDataSetChanged.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(this);
        holder.tv_scname.setText(mList.get(position).getStockName());
        holder.tv_scode.setText(mList.get(position).getStockCode());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        private TextView tv_scname;
        private TextView tv_scode;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_scname = itemView.findViewById(R.id.text_stock_name);
            tv_scode = itemView.findViewById(R.id.text_stock_code);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag was stored as an int, so the cast here unboxes it back to a position.
            int position = (int) v.getTag();
            mListener.onItemClick(mList, position);
        }
    }
}
