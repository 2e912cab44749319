/*
 * Lays out one page of the emoji grid. The page shows countPageSize consecutive entries from
 * SmileManager's shared list, then one delete cell, and fills a short last page with disabled
 * blank cells. The constructor works out a square cell size once, and getView uses that size for
 * each cell and stores the cell's Smile in the view tag.
 */
package com.zalvania.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbenex.live.utils.DensityUtil;

public class EmotionGridAdapter extends BaseAdapter{

    private Context mContext;
    private int pagePosition;
    private int padding;
    private int totalSize;
    private int itemWidth;

    public EmotionGridAdapter(Context context, int position) {
        mContext = context;
        this.pagePosition = position;
        totalSize = SmileManager.getSmileList().size();
        int horizontalSpacing = mContext.getResources().getDimensionPixelOffset(R.dimen.horizontalspacing);
        int width = DensityUtil.getWidthInPx(mContext);
        int column_num = mContext.getResources().getInteger(R.integer.column_num);
        // Screen width minus the gaps between columns, split evenly; for example (1080 - 10*6) / 7
        // = 145 px, with integer division dropping the remainder.
        int item_width = (width - horizontalSpacing*(column_num-1)) / column_num;
        // A quarter of the cell goes on each side, so 145 gives 36 px of padding and leaves a 73
        // px image area.
        padding = item_width/4;
        itemWidth = item_width;
    }

    @Override
    public int getCount() {
        // one extra cell per page for the delete button
        return SmileManager.countPageSize +1;
    }

    @Override
    public Object getItem(int position) {
        // No item is returned, so the entry behind a cell has to be read from its view tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // This is the list index of the cell; with countPageSize 20, page 2 cell 5 maps to entry
        // 45.
        int index = pagePosition*(SmileManager.countPageSize)+position;
        LinearLayout itemLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params;
        // A cell shows a real entry only while the index is inside the list and the cell is not
        // the last slot, which is kept for delete.
        if (index<totalSize && position <getCount()-1){
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(SmileManager.getSmileList().get(index).getResId());
            imageView.setPadding(padding,padding,padding,padding);
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.setTag(SmileManager.getSmileList().get(index));
            params = new LinearLayout.LayoutParams(itemWidth,itemWidth);
            itemLayout.addView(imageView,params);
            itemLayout.setBackgroundResource(R.drawable.selector_emotion);
        }else if (position == getCount()-1) {
            Smile smile = new Smile(R.drawable.icon_delete, "delete");
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.icon_delete);
            imageView.setPadding(padding, padding, padding, padding);
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.setTag(smile);
            params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            itemLayout.addView(imageView, params);
            itemLayout.setBackgroundResource(R.drawable.selector_emotion);
        }else{
            // empty placeholder cell past the end of the list
            ImageView imageView = new ImageView(mContext);
            imageView.setEnabled(false);
            itemLayout.setEnabled(false);
            imageView.setPadding(padding,padding,padding,padding);
            itemLayout.setGravity(Gravity.CENTER);
            params = new LinearLayout.LayoutParams(itemWidth,itemWidth);
            itemLayout.addView(imageView,params);
        }
        // A new layout is built on every call, and contentView is not reused.
        return itemLayout;
    }
}
