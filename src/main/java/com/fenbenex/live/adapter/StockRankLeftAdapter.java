/*
 * Fills the fixed left column of a stock ranking list with each QuoteSnapResponser's name and
 * code. The adapter keeps its own list: updateList copies incoming data into it and ignores null
 * or empty input. Each row's view is tagged with its position, and the adapter, acting as the
 * click listener, reports the internal list and that position to OnItemClickListener.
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

import java.util.ArrayList;
import java.util.List;

public class StockRankLeftAdapter extends RecyclerView.Adapter<StockRankLeftAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<SgResponserProto.QuoteSnapResponser> mList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(List<SgResponserProto.QuoteSnapResponser> list, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }



    public StockRankLeftAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        // The list is created here and never replaced, so getItemCount can use it without a null
        // check.
        this.mList = new ArrayList<SgResponserProto.QuoteSnapResponser>();
    }

    public void updateList(List<SgResponserProto.QuoteSnapResponser> data){
        // Null or empty data leaves the current rows unchanged; for example, passing an empty list
        // keeps the last ranking on screen.
        if(data != null && data.size() > 0){
            // The data is copied into the adapter's own list, so later changes to the caller's
            // list do not reach the rows until updateList is called again.
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_stock_rank_left,
                parent, false);
        return new ViewHolder(convertView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView mTxtStockName;
        TextView mTxtStockCode;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTxtStockName = (TextView) itemView.findViewById(R.id.text_stock_name);
            mTxtStockCode = (TextView) itemView.findViewById(R.id.text_stock_code);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SgResponserProto.QuoteSnapResponser item = mList.get(position);
        // The position tag stays valid because updateList always rebinds every row after it
        // changes the list.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(this);
        holder.mTxtStockName.setText(item.getStockName());
        holder.mTxtStockCode.setText(item.getStockCode());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int position = (int) v.getTag();
            // The list passed on is the adapter's internal copy, not the one handed to updateList.
            mListener.onItemClick(mList, position);
        }
    }
}
