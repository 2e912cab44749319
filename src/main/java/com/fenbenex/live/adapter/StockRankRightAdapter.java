/*
 * Builds each ranking row in code as a horizontal run of eleven text cells and fills them from one
 * quote snapshot. The constructor fixes the column order from ORDERS and measures the left row's
 * height once. onCreateViewHolder uses both to lay out the cells, and onBindViewHolder walks the
 * same order, handing each cell and its column id to bindCell. updateList replaces the data, and a
 * tap on a row reports the whole list and the row's position to the listener.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;
import com.fenvoria.sc.model.pb.SgResponserProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote columns of a ranking list, beside StockRankLeftAdapter's names. flag (0..5) orders the
 * eleven columns the way StockRankActivity orders its header titles: the sorted field comes
 * second. Cells are built like the header cells (at least 90dp wide, text right-aligned with an
 * 8dp margin), and each row takes the left row's height so both lists line up.
 */
public class StockRankRightAdapter extends RecyclerView.Adapter<StockRankRightAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * Column ids select a case in bindCell and nothing else, so a new column needs an id, a case
     * there and a slot in each ORDERS row.
     */
    private static final int PRICE = 0, ZDF = 1, ZDE = 2, FIVE_MIN = 3, VOLUME = 4, VALUE = 5,
            TURNOVER = 6, AMPLITUDE = 7, LIANGBI = 8, WEIBI = 9, PE = 10;
    /**
     * One row per flag, each a permutation of all eleven ids, and entry i sets what cell i shows.
     * For flag 3 the second cell is LIANGBI and FIVE_MIN moves back to fifth. Rows 0 and 1 are the
     * same.
     */
    private static final int[][] ORDERS = {
            {PRICE, ZDF, ZDE, FIVE_MIN, VOLUME, VALUE, TURNOVER, AMPLITUDE, LIANGBI, WEIBI, PE},
            {PRICE, ZDF, ZDE, FIVE_MIN, VOLUME, VALUE, TURNOVER, AMPLITUDE, LIANGBI, WEIBI, PE},
            {PRICE, FIVE_MIN, ZDF, ZDE, VOLUME, VALUE, TURNOVER, AMPLITUDE, LIANGBI, WEIBI, PE},
            {PRICE, LIANGBI, ZDF, ZDE, FIVE_MIN, VOLUME, VALUE, TURNOVER, AMPLITUDE, WEIBI, PE},
            {PRICE, TURNOVER, ZDF, ZDE, FIVE_MIN, VOLUME, VALUE, AMPLITUDE, LIANGBI, WEIBI, PE},
            {PRICE, VALUE, ZDF, ZDE, FIVE_MIN, VOLUME, TURNOVER, AMPLITUDE, LIANGBI, WEIBI, PE}};

    private Context mContext;
    private List<SgResponserProto.QuoteSnapResponser> mList;
    private OnItemClickListener mListener;
    /**
     * Chosen once in the constructor, so every holder this adapter creates and binds uses the same
     * cell layout.
     */
    private int[] order;
    private int leftHeight;
    /**
     * Opaque dark grey as an ARGB int, for columns not coloured by a change value.
     */
    private int defaultColor = 0xff333333;

    public interface OnItemClickListener {
        void onItemClick(List<SgResponserProto.QuoteSnapResponser> list, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    public StockRankRightAdapter(Context context, int flag) {
        mContext = context;
        mList = new ArrayList<>();
        // A flag outside 0..5 throws ArrayIndexOutOfBoundsException here.
        order = ORDERS[flag];
        // The left row measured with no constraints gives the height every right row takes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stock_rank_left, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        leftHeight = view.getMeasuredHeight();
    }

    /**
     * Same rule as StockRankLeftAdapter.updateList: null or empty data keeps the old rows,
     * otherwise the rows are replaced by a copy.
     */
    public void updateList(List<SgResponserProto.QuoteSnapResponser> data) {
        if (data != null && data.size() > 0) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row's width wraps its cells, but its height is forced to leftHeight, so the text
        // size never makes a right row differ in height from its left row.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, leftHeight));
        // cells[i] belongs to column order[i], and onBindViewHolder relies on this index match.
        TextView[] cells = new TextView[order.length];
        for (int i = 0; i < order.length; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            // This is a minimum, not a fixed width, so a value wider than 90dp widens its cell.
            frameLayout.setMinimumWidth(DensityUtil.dip2px(mContext, 90));
            TextView textView = new TextView(mContext);
            textView.setTextSize(16);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = DensityUtil.dip2px(mContext, 8);
            frameLayout.addView(textView, params);
            // Each cell frame fills the row height, so the right and centre gravity places the
            // text at the vertical middle of the leftHeight row.
            row.addView(frameLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cells[i] = textView;
        }
        return new ViewHolder(row, cells);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SgResponserProto.QuoteSnapResponser item = mList.get(position);
        // The position is stored on the row so the one shared click listener in onClick can tell
        // which row was tapped, with no listener per row.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        for (int i = 0; i < order.length; i++) {
            bindCell(holder.cells[i], order[i], item);
        }
    }

    /**
     * Formats as StockAreaItemAdapterRight does: price, change ratio and change take the colour of
     * the change ratio, the five-minute ratio and 委比 their own, the rest the default colour.
     */
    private void bindCell(TextView cell, int column, SgResponserProto.QuoteSnapResponser item) {
        SgResponserProto.QuoteSnapCalcResponser calc = item.getCalc();
        int color = NumberUtils.getColor(calc.getPxChgRatio());
        switch (column) {
            case PRICE:
                cell.setText(NumberUtils.doubleToString(item.getLastPx(), 2));
                cell.setTextColor(color);
                break;
            case ZDF:
                cell.setText(NumberUtils.getPercent(calc.getPxChgRatio()));
                cell.setTextColor(color);
                break;
            case ZDE:
                cell.setText(NumberUtils.doubleToString(calc.getPxChg(), 2));
                cell.setTextColor(color);
                break;
            case FIVE_MIN:
                cell.setText(NumberUtils.getPercent(calc.getPxChgRatioIn5Min()));
                cell.setTextColor(NumberUtils.getColor(calc.getPxChgRatioIn5Min()));
                break;
            case VOLUME:
                // Volume is divided by 100 before the ten-thousand formatting, and VALUE below by
                // 10000. For example, a volume of 1234500 reaches doubleToTenThousand as 12345.0.
                cell.setText(NumberUtils.doubleToTenThousand(item.getVolume() / 100.0));
                cell.setTextColor(defaultColor);
                break;
            case VALUE:
                cell.setText(NumberUtils.doubleToTenThousand(item.getValue() / 10000.0));
                cell.setTextColor(defaultColor);
                break;
            case TURNOVER:
                cell.setText(NumberUtils.getPercent2(calc.getTurnOver()));
                cell.setTextColor(defaultColor);
                break;
            case AMPLITUDE:
                cell.setText(NumberUtils.getPercent2(calc.getPxAmpLitude()));
                cell.setTextColor(defaultColor);
                break;
            case LIANGBI:
                cell.setText(NumberUtils.doubleToString2(calc.getLiangBi(), 2));
                cell.setTextColor(defaultColor);
                break;
            case WEIBI:
                cell.setText(NumberUtils.getPercent2(calc.getWeiBi()));
                cell.setTextColor(NumberUtils.getColor(calc.getWeiBi()));
                break;
            case PE:
                cell.setText(NumberUtils.doubleToString2(item.getPeRatio1(), 2));
                cell.setTextColor(defaultColor);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag is the position set by the last bind. The listener gets the adapter's own
            // list, not a copy, so it sees later updateList changes.
            int position = (int) v.getTag();
            mListener.onItemClick(mList, position);
        }
    }

    /**
     * Keeps the row and its cells array so that binds reuse views without searching by id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView[] cells;

        public ViewHolder(View itemView, TextView[] cells) {
            super(itemView);
            this.view = itemView;
            this.cells = cells;
        }
    }
}
