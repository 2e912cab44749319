package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement of askerov's BaseDynamicGridAdapter: the item list of a DynamicGridView,
 * which reorders it when a cell is dragged. A subclass makes the cell views in getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final List<Object> items = new ArrayList<>();

    /** The list starts empty; the context is the subclass's to use. */
    protected BaseDynamicGridAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The adapter's own list, in shown order. */
    public List<Object> getItems() {
        return items;
    }

    public void set(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void add(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /** Moves the item at originalPosition to newPosition, shifting those in between. */
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition < items.size()) {
            items.add(newPosition, items.remove(originalPosition));
            notifyDataSetChanged();
        }
    }
}
