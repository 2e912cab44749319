/*
 * Fills one page of a gift grid: the adapter reports a fixed number of cells and maps cell i on
 * page pagePosition to gift number count * pagePosition + i in the gift table, which the
 * constructor loads in full. Cells are square, sized so the configured column count and spacing
 * fill the screen width.
 */
package com.fenbenex.live.adapter;

import com.fenbenex.live.database.livedatabase.GiftTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.fenbenex.live.utils.PicassoHelper;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;
import java.util.List;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.DensityUtil;

public class GiftGridAdapter extends BaseAdapter {

    /**
     * pagePosition is this grid's page index and count the cells per page; together they give the
     * offset into gifts.
     */
    private int pagePosition;
    private int count;

    private Context mContext;

    private LayoutInflater mInflater;

    private int itemWidth;

    private AbsListView.LayoutParams itemLayoutParams;
    private int totalSize;
    private List<GiftTable> gifts;

    public GiftGridAdapter(Context context, int pagePosition, int count) {
        mContext = context;
        this.pagePosition = pagePosition;
        this.count = count;
        mInflater = LayoutInflater.from(context);

        // Runs after mContext is assigned, since setItemWidth reads resources through it.
        setItemWidth(DensityUtil.getWidthInPx(this.mContext));
        gifts = SQLite.select().from(GiftTable.class)
                .queryResults(FlowManager.getDatabase(LiveDatabase.class).getWritableDatabase()).toListClose();
        totalSize = gifts.size();
    }

    private void setItemWidth(int totalWidth) {
        // Example: width 1080 px, spacing 10 px and 4 columns give (1080 - 30) / 4 = 262 px,
        // integer division dropping the half pixel.
        int columnNum = mContext.getResources().getInteger(R.integer.gift_column_num);
        itemWidth = (totalWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.gift_horizontal_spacing) *
                (columnNum - 1)) / columnNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public int getCount() {
        // Always the page size, even on a last page with fewer gifts left; the extra cells are
        // handled in getView.
        return count;
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = mInflater.inflate(R.layout.item_grid_gift, viewGroup, false);
        TextView mTxtName = (TextView) view.findViewById(R.id.text_name);
        TextView mTxtPrice = (TextView) view.findViewById(R.id.text_price);
        TextView mTxtCoin = (TextView) view.findViewById(R.id.text_coin);
        ImageView mImg = (ImageView) view.findViewById(R.id.img_gift);

        view.setLayoutParams(itemLayoutParams);

        // Example: 8 cells per page, page 2, cell 3 gives gift index 19.
        int index = getCount() * pagePosition + i;


        mTxtCoin.setVisibility(View.VISIBLE);


        // Cells past the last gift hide the coin view and bind no gift data.
        if (index >= totalSize) {
            mTxtCoin.setVisibility(View.GONE);
        } else {
            GiftTable gift = gifts.get(index);
            mTxtName.setText(gift.getGift_name());
            mTxtPrice.setText(String.valueOf(gift.getGift_price()));
            Picasso.with(mContext).load(PicassoHelper.parseUrl(gift.getGift_img())).into(mImg);
        }


        return view;

    }
}
