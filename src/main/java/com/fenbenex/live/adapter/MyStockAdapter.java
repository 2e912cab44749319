/*
 * Lists the user's favorite stocks with name, code, latest price and percentage change. A per-row
 * image hands its stock to a diagnose callback. Data arrives either appended through addList or
 * replaced wholesale through updateData; both, like reset, refresh the view. The list field is
 * public, and changes made through it directly do not notify the view.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.bean.UserFavStock;

import java.util.ArrayList;
import java.util.List;

public class MyStockAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater mInflater;

    public List<UserFavStock> list;

    public MyStockAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    public void reset() {
        this.list.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and skips the refresh.
     */
    public void addList(List<UserFavStock> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all items with the given list, with a single refresh.
     */
    public void updateData(List<UserFavStock> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public UserFavStock getItem(int i) {
        return list.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_mystock_item,null);
            holder = new ViewHolder();
            holder.tv_stock_name = view.findViewById(R.id.tv_stock_name);
            holder.tv_stock_code = view.findViewById(R.id.tv_stock_code);
            holder.tv_mystock_new_price = view.findViewById(R.id.tv_mystock_new_price);
            holder.tv_mystock_pcr = view.findViewById(R.id.tv_mystock_pcr);
            holder.iv_diagnosis_stock = view.findViewById(R.id.iv_diagnosis_stock);
            holder.ll_mystock_item = view.findViewById(R.id.ll_mystock_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserFavStock item = list.get(i);
        holder.tv_stock_name.setText(String.valueOf(item.getName()));
        holder.tv_stock_code.setText(String.valueOf(item.getCode()));
        // The price is shown with 2 decimals. The same pcr value drives both the change text and
        // its color, so the two stay in step.
        holder.tv_mystock_new_price.setText(NumberUtils.doubleToString(item.getClose(), 2));
        holder.tv_mystock_pcr.setText(NumberUtils.getPercent(item.getPcr()));
        holder.tv_mystock_pcr.setTextColor(NumberUtils.getColor(item.getPcr()));
        // A new listener is set on every bind, so a recycled row always captures its current item.
        // The enterDiagnose field is read only when the image is clicked, so the callback may be
        // set after rows are bound.
        holder.iv_diagnosis_stock.setOnClickListener(v -> enterDiagnose.EnterDiagnose(item));
        return view;
    }


    class ViewHolder{
        TextView tv_stock_name,tv_stock_code,tv_mystock_new_price,tv_mystock_pcr;
        ImageView iv_diagnosis_stock;
        LinearLayout ll_mystock_item;
    }

    /**
     * Registers the receiver of diagnose clicks; the one callback serves every row.
     */
    public void setEnterDiagnose(EnterDiagnose enterDiagnose){
        this.enterDiagnose = enterDiagnose;
    }
    private EnterDiagnose enterDiagnose;

    public interface EnterDiagnose{
        void EnterDiagnose(UserFavStock bean);
    }
}
