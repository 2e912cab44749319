/*
 * Shows stock performance rows in a RecyclerView. setmList supplies the list and refreshes the
 * view. onBindViewHolder formats each row's name, code, change, price, turnover and volume. The
 * adapter is itself the click listener: it reads the row position stored in the tag and hands the
 * whole list and that position to the registered listener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.NumberUtils;
import com.fenvoria.sc.model.pb.SgResponserProto;

import java.util.List;

public class StageCountAdapter extends RecyclerView.Adapter<StageCountAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private int flag;
    private List<SgResponserProto.StockPerformanceResponser> mList;
    private OnItemClickListener mListener;

    public StageCountAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Keeps the caller's list by reference, so later changes to it, or reset clearing it, show on
     * both sides.
     */
    public void setmList(List<SgResponserProto.StockPerformanceResponser> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Throws if setmList was never called.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stagecount_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SgResponserProto.StockPerformanceResponser responser = mList.get(position);
        // Stores the position at bind time, and onClick casts it back to int to index the list.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);

        holder.tv_stock_name.setText(responser.getStockName());
        holder.tv_stock_code.setText(responser.getStockCode());

        // The change ratio is scaled by 100 before formatting, so 0.0123 is passed as 1.23.
        // Turnover, below, goes in unscaled.
        holder.tv_zdf.setText(NumberUtils.getPercent(responser.getUpdownPer() * 100.0));
        // Price and change share the color chosen from the change ratio.
        holder.tv_zdf.setTextColor(NumberUtils.getColor(responser.getUpdownPer()));

        holder.tv_price.setText(NumberUtils.doubleToString(responser.getLastPx(), 2));
        holder.tv_price.setTextColor(NumberUtils.getColor(responser.getUpdownPer()));

        holder.tv_huanshou.setText(NumberUtils.getPercent(responser.getTurnOver()));
        holder.tv_chengjiao.setText(NumberUtils.doubleToTenThousand(responser.getVolume()));

    }

    @Override
    public int getItemCount() {
        // Returns 0 until setmList has supplied a list.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int index = (int) v.getTag();
            // The listener receives the full list, not just the item, together with the tapped
            // index.
            mListener.onItemClick(mList, index);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private TextView tv_stock_name;
        private TextView tv_stock_code;
        private TextView tv_price;
        private TextView tv_zdf;
        private TextView tv_huanshou;
        private TextView tv_chengjiao;


        public ViewHolder(View view) {
            super(view);

            this.view = view;

            tv_stock_name = view.findViewById(R.id.tv_stock_name);
            tv_stock_code = view.findViewById(R.id.tv_stock_code);

            tv_price = view.findViewById(R.id.tv_price);
            tv_zdf = view.findViewById(R.id.tv_zdf);
            tv_huanshou = view.findViewById(R.id.tv_huanshou);
            tv_chengjiao = view.findViewById(R.id.tv_chengjiao);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(List<SgResponserProto.StockPerformanceResponser> itemList, int itemPos);
    }
}
