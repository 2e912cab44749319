/*
 * Backs a ListView of block trades, one row per BlockTradeList item, showing the stock name and
 * code and two numbers formatted through NumberUtils. The data only grows through addList until
 * reset clears it. getView reuses rows through a ViewHolder stored in the view tag.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.BlockTradeList;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockTradeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<BlockTradeList> mList;

    public BlockTradeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<BlockTradeList>();
    }

    /**
     * Does not notify; the cleared list shows once the next addList call notifies.
     */
    public void reset() {
        mList.clear();
    }

    public void addList(List<BlockTradeList> items) {
        if (items != null && items.size() > 0) {
            mList.addAll(items);
        }
        // Notifies even for a null or empty batch, so reset followed by an empty addList still
        // refreshes the list to empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BlockTradeList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class ViewHolder {

        TextView tv_stock_name;

        TextView tv_stock_code;

        TextView tv_d_close;

        TextView tv_volume;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_blocktrade, parent, false);
            holder.tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
            holder.tv_stock_code = (TextView) view.findViewById(R.id.tv_stock_code);
            holder.tv_d_close = (TextView) view.findViewById(R.id.tv_d_close);
            holder.tv_volume = (TextView) view.findViewById(R.id.tv_volume);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        BlockTradeList item = mList.get(position);
        holder.tv_stock_name.setText(item.getStock_name());
        holder.tv_stock_code.setText(item.getStock_code());
        holder.tv_d_close.setText(NumberUtils.doubleToString2(item.getD_close(), 2));
        holder.tv_volume.setText(NumberUtils.doubleToString2(item.getVolume(), 2));
        return view;
    }

}
