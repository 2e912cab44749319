/*
 * Holds a growing list of ConceptPcr rows and fills the item_ticai layout for each. addList
 * appends pages of rows and reset empties the list, and both notify so the ListView redraws.
 * getView reuses rows through a ViewHolder of five TextViews.
 */
package com.fenbenex.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.ConceptPcr;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 题材 rows: the concept with its change and title, and its lead stock with that stock's change.
 * Changes are percent values, coloured by sign.
 */
public class TicaiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ConceptPcr> mList;

    public TicaiAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Clears and notifies.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to what is already shown. Null or empty input changes nothing and sends no notify,
     * so a caller that wants to replace the rows calls reset first.
     */
    public void addList(List<ConceptPcr> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ConceptPcr getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row looks up its five TextViews once and keeps them in the tag, and recycled rows
        // get them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ticai, parent, false);
            holder.mTxtConceptName = (TextView) convertView.findViewById(R.id.text_concept_name);
            holder.mTxtConceptPcr = (TextView) convertView.findViewById(R.id.text_concept_pcr);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.mTxtStockName = (TextView) convertView.findViewById(R.id.text_stock_name);
            holder.mTxtPcr = (TextView) convertView.findViewById(R.id.text_pcr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConceptPcr item = mList.get(position);
        holder.mTxtConceptName.setText(item.concept_name);
        // concept_pcr and pcr are each formatted and coloured from the same value, so a text and
        // its colour always agree.
        holder.mTxtConceptPcr.setText(NumberUtils.getPercent(item.concept_pcr));
        holder.mTxtConceptPcr.setTextColor(NumberUtils.getColor(item.concept_pcr));
        holder.mTxtTitle.setText(item.title);
        // The lead stock's name and pcr are fields of the same item, not a separate record.
        holder.mTxtStockName.setText(item.name);
        holder.mTxtPcr.setText(NumberUtils.getPercent(item.pcr));
        holder.mTxtPcr.setTextColor(NumberUtils.getColor(item.pcr));
        return convertView;
    }

    class ViewHolder {
        TextView mTxtConceptName, mTxtConceptPcr, mTxtTitle, mTxtStockName, mTxtPcr;
    }
}
