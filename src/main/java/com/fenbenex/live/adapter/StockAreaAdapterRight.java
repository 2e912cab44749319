/*
 * Shows one summary row per industry-style group, built from FeedInduIndexResponser items, in a
 * RecyclerView. The flag given to the constructor stays fixed and picks one of two layouts for
 * every row: values 0 and 1 hide the two average-change columns, and any other value shows and
 * fills them. setmList supplies the list and redraws; until it is called, getItemCount reports 0
 * rows. Each bound row stores its item as the view tag. The adapter itself is the shared click
 * listener: it reads that tag back and hands the item to the registered OnItemClickListener.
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

/**
 * The adapter is the click listener for every row, so no listener object is created per bind.
 */
public class StockAreaAdapterRight extends
        RecyclerView.Adapter<StockAreaAdapterRight.ViewHolder> implements View.OnClickListener{
    /**
     * Holds the list reference it is given, not a copy, and stays null until setmList is called.
     */
    private List<SgResponserProto.FeedInduIndexResponser> mList;
    private OnItemClickListener mListener;
    private Context mContext;
    /**
     * Only 0 and 1 are tested; every other value, including 2 and 3, takes the branch that shows
     * the average-change columns.
     */
    private int flag;//行业:0, 概念:1, 地区:2    申万二级：3
    public StockAreaAdapterRight(Context context, int flag) {
        this.mContext = context;
        this.flag = flag;
    }

    /**
     * Replaces the whole list and asks for a full rebind; passing null leaves zero rows.
     */
    public void setmList(List<SgResponserProto.FeedInduIndexResponser> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Empties the same list object the caller passed in, so the caller's list is emptied as well.
     */
    public void reset(){
        mList.clear();
    }

    public interface OnItemClickListener {
        void onItemClick(SgResponserProto.FeedInduIndexResponser industry);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stockarealist_right_item,parent,false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SgResponserProto.FeedInduIndexResponser item = mList.get(position);
        // The tag is reset on each bind because holders are recycled, and onClick relies on it to
        // know which item was tapped.
        holder.view.setTag(item);
        holder.view.setOnClickListener(this);
        // Visibility is set in both branches, so a recycled holder never keeps the other layout's
        // state.
        if (flag == 0 || flag == 1){//行业 概念
            holder.tv_upzdfavg_a.setVisibility(View.GONE);
            holder.tv_downzdfavg_a.setVisibility(View.GONE);
            holder.tv_stocknum.setText( NumberUtils.doubleToString(item.getStockNum(), 0 ));
            holder.tv_zdf.setText( NumberUtils.getPercent( item.getZdf() ));
            holder.tv_zdf.setTextColor( NumberUtils.getColor(item.getZdf()));
            holder.tv_upnum.setText( NumberUtils.doubleToString(item.getUpNum(), 0 ));
            holder.tv_upnum.setTextColor(-899528);
            holder.tv_downnum.setText( NumberUtils.doubleToString(item.getDownNum(), 0 ));
            holder.tv_downnum.setTextColor(-14636224);
            // For example, a volume of 250000 is passed to doubleToTenThousand as 2500.0.
            holder.tv_volumme.setText( NumberUtils.doubleToTenThousand(item.getVolume()/100.0)); //1手 = 100股
            // The value is scaled by 10000 before formatting; for example, 35000000 becomes
            // 3500.0.
            holder.tv_value.setText( NumberUtils.doubleToTenThousand(item.getValue()/10000.0));
            holder.tv_mkcap.setText( NumberUtils.doubleToOneHundredMillion(item.getMkCap()));
        }else {//地区 申万二级
            holder.tv_upzdfavg_a.setVisibility(View.VISIBLE);
            holder.tv_downzdfavg_a.setVisibility(View.VISIBLE);
            holder.tv_stocknum.setText( NumberUtils.doubleToString(item.getStockNum(), 0 ));
            holder.tv_zdf.setText( NumberUtils.getPercent( item.getZdf() ));
            holder.tv_zdf.setTextColor( NumberUtils.getColor(item.getZdf()));
            holder.tv_upnum.setText( NumberUtils.doubleToString(item.getUpNum(), 0 ));
            holder.tv_upnum.setTextColor(-899528);
            holder.tv_upzdfavg_a.setText( NumberUtils.getPercent( item.getUpZDFAvgA() ));
            holder.tv_upzdfavg_a.setTextColor( NumberUtils.getColor(item.getUpZDFAvgA()));
            holder.tv_downnum.setText( NumberUtils.doubleToString(item.getDownNum(), 0 ));
            holder.tv_downnum.setTextColor(-14636224);
            holder.tv_downzdfavg_a.setText( NumberUtils.getPercent( item.getDownZDFAvgA()) );
            holder.tv_downzdfavg_a.setTextColor( NumberUtils.getColor(item.getDownZDFAvgA()));
            holder.tv_volumme.setText( NumberUtils.doubleToTenThousand(item.getVolume()/100.0)); //1手 = 100股
            holder.tv_value.setText( NumberUtils.doubleToTenThousand(item.getValue()/10000.0));
            holder.tv_mkcap.setText( NumberUtils.doubleToOneHundredMillion(item.getMkCap()));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView can lay out before setmList is called.
        return mList == null ? 0:mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text and colors.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private View view;
        private TextView tv_stocknum; //股票数
        private TextView tv_zdf;//涨跌幅度%
        private TextView tv_upnum;//上涨
        private TextView tv_upzdfavg_a;//上涨均幅
        private TextView tv_downnum;//下跌
        private TextView tv_downzdfavg_a;//下跌均幅
        private TextView tv_volumme;//总量
        private TextView tv_value;//总额
        private TextView tv_mkcap;//总市值亿元

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            tv_stocknum = itemView.findViewById(R.id.tv_stocknum);
            tv_zdf = itemView.findViewById(R.id.tv_zdf);
            tv_upnum = itemView.findViewById(R.id.tv_upnum);
            tv_upzdfavg_a = itemView.findViewById(R.id.tv_upzdfavg_a);
            tv_downnum = itemView.findViewById(R.id.tv_downnum);
            tv_downzdfavg_a = itemView.findViewById(R.id.tv_downzdfavg_a);
            tv_volumme = itemView.findViewById(R.id.tv_volumme);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_mkcap = itemView.findViewById(R.id.tv_mkcap);
        }
    }

    /**
     * Taps are ignored while no listener is registered; the item comes from the tag set in
     * onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            SgResponserProto.FeedInduIndexResponser item = (SgResponserProto.FeedInduIndexResponser) v.getTag();
            mListener.onItemClick(item);
        }
    }
}
