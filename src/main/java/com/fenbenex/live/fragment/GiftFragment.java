/*
 * Shows one page of a paged gift grid. newInstance stores the page index and the slot count in the
 * fragment arguments, onCreate reads them back, and onCreateView builds a GridView whose adapter
 * gets the same two numbers. The host context becomes the listener in onAttach and is cleared in
 * onDetach, so taps only reach the host while the fragment is attached.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fenbenex.live.R;
import com.fenbenex.live.adapter.GiftGridAdapter;

/**
 * One page of the gift picker: a grid of count slots. A tap reports the slot's overall index
 * (count * page + slot) as the gift id. The host activity must implement OnGiftListener.
 */
public class GiftFragment extends Fragment {
    private static final String PAGE_POSITION = "page_position";
    private static final String COUNT = "count";

    private int pagePosition;
    private int count;
    private OnGiftListener mListener;

    /**
     * Use this instead of a bare constructor, so that page and count survive the fragment being
     * recreated from its arguments.
     */
    public static GiftFragment newInstance(int pagePosition, int count) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_POSITION, pagePosition);
        bundle.putInt(COUNT, count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGiftListener) {
            mListener = (OnGiftListener) context;
        } else {
            // Fails at attach time rather than with a NullPointerException at the first tap.
            throw new RuntimeException(context.toString() + " must implement OnGiftListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay 0, so every tap reports just the slot position.
        if (getArguments() != null) {
            pagePosition = getArguments().getInt(PAGE_POSITION);
            count = getArguments().getInt(COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is built in code, so no layout is inflated and the container is not used.
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(getResources().getInteger(R.integer.gift_column_num));
        grid.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.gift_horizontal_spacing));
        grid.setAdapter(new GiftGridAdapter(getActivity(), pagePosition, count));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with count 8 on page 2, the fourth slot (position 3) reports 8 * 2
                // + 3 = 19.
                mListener.onGiftClick(count * pagePosition + position);
            }
        });
        return grid;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached host is no longer referenced. A tap after detach would then find
        // a null listener.
        mListener = null;
    }

    public interface OnGiftListener {
        void onGiftClick(int gift_id);
    }
}
