package com.zalvania.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

/**
 * One page of the emoji panel: a grid of EmotionGridAdapter cells. A tap on an emoji or on the
 * delete cell is passed to the activity, which must implement OnEmotionClickListener.
 */
public class EmotionGridFragment extends Fragment {

    private static final String ARG_PAGE = "page";

    private OnEmotionClickListener mListener;

    public interface OnEmotionClickListener {
        /**
         * @param position the cell on its page
         * @param smile the emoji, or the delete cell's Smile whose tag is "delete"
         */
        void onEmotionClick(int position, Smile smile);
    }

    /**
     * @param pagePosition which page of SmileManager's list this grid shows
     * @param fragmentPosition the panel's position; there is one emoji set, so it selects nothing
     */
    public static EmotionGridFragment newInstance(int pagePosition, int fragmentPosition) {
        EmotionGridFragment fragment = new EmotionGridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pagePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmotionClickListener) {
            mListener = (OnEmotionClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        int spacing = getResources().getDimensionPixelOffset(R.dimen.horizontalspacing);
        // Same columns and spacing that EmotionGridAdapter uses to size its square cells.
        grid.setNumColumns(getResources().getInteger(R.integer.column_num));
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setAdapter(new EmotionGridAdapter(getActivity(), getArguments().getInt(ARG_PAGE)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filler cells past the end of the list carry no Smile and do nothing.
                Smile smile = (Smile) view.getTag();
                if (smile != null && mListener != null) {
                    mListener.onEmotionClick(position, smile);
                }
            }
        });
        return grid;
    }
}
