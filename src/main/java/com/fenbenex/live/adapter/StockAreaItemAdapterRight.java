/*
 * Fills the scrollable right part of the same stock rows shown by StockAreaItemAdapterLeft, with
 * price, change and trading statistics for each QuoteSnapResponser. The constructor measures the
 * left item layout once and gives every right row that height, so the two lists line up row by
 * row. Price, change ratio and change amount share one color taken from the change ratio, while
 * the plain statistics use defaultColor. setFlag(3) hides the kcb block on rows bound after the
 * call. Clicks report the list and the row position, the same way the left adapter does.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.NumberUtils;
import com.fenvoria.sc.model.pb.SgResponserProto;

import java.util.List;

public class StockAreaItemAdapterRight extends
        RecyclerView.Adapter<StockAreaItemAdapterRight.ViewHolder> implements View.OnClickListener {
    private List<SgResponserProto.QuoteSnapResponser> mList;
    private OnItemClickListener mListener;
    private Context mContext;
    /**
     * Kept so that onCreateViewHolder inflates with the same inflater that was used for the height
     * measurement.
     */
    private final LayoutInflater mInflater;
    /**
     * The natural height of one left-column row; it is applied to each right row so both columns
     * align.
     */
    private int leftHeight;
    /**
     * Defaults to 0 until setFlag is called; only the value 3 changes what is bound.
     */
    private int flag;
    /**
     * The fixed color for every column whose value is not colored by its sign.
     */
    private int defaultColor = -13421773;

    public interface OnItemClickListener {
        void onItemClick(List<SgResponserProto.QuoteSnapResponser> list, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    /**
     * The left row is inflated without a parent and measured UNSPECIFIED in both directions, so
     * leftHeight is the height that layout wants with no limits.
     */
    public StockAreaItemAdapterRight(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.stockarea_left_item, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        leftHeight = view.getMeasuredHeight();

    }

    public void setmList(List<SgResponserProto.QuoteSnapResponser> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Null-safe; clears the caller's list in place and then rebinds every row.
     */
    public void reset() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.stockarea_right_item, parent, false);
        // The layout params are non-null because the view was inflated with parent and
        // attachToRoot false, which builds params from the parent.
        ViewGroup.LayoutParams cpl = view.getLayoutParams();
        cpl.height = leftHeight;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SgResponserProto.QuoteSnapResponser quoteSnapResponser = mList.get(position);
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        // The color is computed once from the change ratio, so price, change percent and change
        // amount always share one sign color.
        int color = NumberUtils.getColor(quoteSnapResponser.getCalc().getPxChgRatio());
        holder.tv_price.setText(NumberUtils.doubleToString(quoteSnapResponser.getLastPx(), 2));
        holder.tv_price.setTextColor(color);
        holder.tv_zdf.setText(NumberUtils.getPercent(quoteSnapResponser.getCalc().getPxChgRatio()));
        holder.tv_zdf.setTextColor(color);
        holder.tv_zde.setText(NumberUtils.doubleToString(quoteSnapResponser.getCalc().getPxChg(), 2));
        holder.tv_zde.setTextColor(color);
        // The five-minute change is colored from its own sign, so it can differ from the color of
        // the daily change.
        holder.tv_fivezf.setText(NumberUtils.getPercent(quoteSnapResponser.getCalc().getPxChgRatioIn5Min()));
        holder.tv_fivezf.setTextColor(NumberUtils.getColor(quoteSnapResponser.getCalc().getPxChgRatioIn5Min()));
        // Volume is divided by 100 and value by 10000 before the ten-thousand formatting, as in
        // the area summary adapter; for example, a volume of 500000 becomes 5000.0.
        holder.tv_chengjiaonum.setText(NumberUtils.doubleToTenThousand(quoteSnapResponser.getVolume() / 100.0));
        holder.tv_chengjiaonum.setTextColor(defaultColor);
        holder.tv_chengjiaoe.setText(NumberUtils.doubleToTenThousand(quoteSnapResponser.getValue() / 10000.0));
        holder.tv_chengjiaoe.setTextColor(defaultColor);
        // Turnover and amplitude are formatted with getPercent2, while volume ratio and P/E use
        // doubleToString2 with 2 decimals.
        holder.tv_huanshoulv.setText(NumberUtils.getPercent2(quoteSnapResponser.getCalc().getTurnOver()));
        holder.tv_huanshoulv.setTextColor(defaultColor);
        holder.tv_zf.setText(NumberUtils.getPercent2(quoteSnapResponser.getCalc().getPxAmpLitude()));
        holder.tv_zf.setTextColor(defaultColor);
        holder.tv_liangbi.setText(NumberUtils.doubleToString2(quoteSnapResponser.getCalc().getLiangBi(), 2));
        holder.tv_liangbi.setTextColor(defaultColor);
        holder.tv_shiyinlv.setText(NumberUtils.doubleToString2(quoteSnapResponser.getPeRatio1(), 2));
        holder.tv_shiyinlv.setTextColor(defaultColor);
        // The else branch restores visibility, because a recycled holder may have been hidden by
        // an earlier bind.
        if (flag == 3) {//申万二级时隐藏科创板栏
            holder.kcb.setVisibility(View.GONE);
        } else {
            holder.kcb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tv_price;//现价
        private TextView tv_zdf;//涨跌幅
        private TextView tv_zde;//涨跌额
        private TextView tv_fivezf;//5分钟涨幅
        private TextView tv_chengjiaonum;//成交量
        private TextView tv_chengjiaoe;//成交额
        private TextView tv_huanshoulv;//换手率
        private TextView tv_zf;//振幅
        private TextView tv_liangbi;//量比
        private TextView tv_shiyinlv;//市盈率
        private View kcb;//科创板

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_zdf = itemView.findViewById(R.id.tv_zdf);
            tv_zde = itemView.findViewById(R.id.tv_zde);
            tv_fivezf = itemView.findViewById(R.id.tv_fivezf);
            tv_chengjiaonum = itemView.findViewById(R.id.tv_chengjiaonum);
            tv_chengjiaoe = itemView.findViewById(R.id.tv_chengjiaoe);
            tv_huanshoulv = itemView.findViewById(R.id.tv_huanshoulv);
            tv_zf = itemView.findViewById(R.id.tv_zf);
            tv_liangbi = itemView.findViewById(R.id.tv_liangbi);
            tv_shiyinlv = itemView.findViewById(R.id.tv_shiyinlv);
            kcb = itemView.findViewById(R.id.linear_kcb);
        }
    }


    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int position = (int) v.getTag();
            mListener.onItemClick(mList, position);
        }
    }

    /**
     * Does not trigger a rebind, so rows already on screen keep their kcb visibility until they
     * are bound again.
     */
    public void setFlag(int flag) {//申万二级设置成3
        this.flag = flag;
    }
}
