/*
 * Hosts two stock tabs in one container, a hangqing tab backed by a DataFragment and a zixuan tab
 * backed by a MyStockFragment, which a RadioGroup switches between. A search icon opens
 * ZiXuanStockSearchActivity. Each child fragment is created lazily in R.id.container and is
 * afterwards only shown or hidden, so it keeps its state while the other tab is visible.
 * onViewCreated first recovers any children the child FragmentManager already holds, and only then
 * does init(true) wire up the group. onHiddenChanged passes this fragment's visibility on to
 * whichever children exist.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.activity.ZiXuanStockSearchActivity;

/**
 * 股指（沪深大盘、自选股）
 */
public class StockIndexFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTxtTitle;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioHangqing;
    private ImageView mImgSearch;

    /**
     * These hold the child fragments once they are added or recovered. Null means that tab has
     * never been built, and the listener uses that to choose between add and show.
     */
    private DataFragment mFragmentHangqing;
    private MyStockFragment mFragmentMyStock;

    public static StockIndexFragment newInstance() {
        StockIndexFragment fragment = new StockIndexFragment();
        return fragment;
    }

    public StockIndexFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stock_index, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTxtTitle = (TextView) view.findViewById(R.id.text_title);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRadioHangqing = (RadioButton) view.findViewById(R.id.radio_hangqing);
        mImgSearch = (ImageView) view.findViewById(R.id.img_search);
        mImgSearch.setOnClickListener(this);
        // After recreation the child FragmentManager restores earlier children by itself. Picking
        // them up here stops the listener from adding a second copy of either tab.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof DataFragment) {
                mFragmentHangqing = (DataFragment) child;
            } else if (child instanceof MyStockFragment) {
                mFragmentMyStock = (MyStockFragment) child;
            }
        }
        init(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding this fragment does not call onHiddenChanged on its children, so the
        // hidden flag is passed to each existing child explicitly.
        super.onHiddenChanged(hidden);
        if (mFragmentHangqing != null) {
            mFragmentHangqing.onParentHiddenChanged(hidden);
        }
        if (mFragmentMyStock != null) {
            mFragmentMyStock.onParentHiddenChanged(hidden);
        }
    }

    private RadioGroup.OnCheckedChangeListener mCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Example: the first hangqing check, with both fields null, adds a DataFragment.
            // Switching to zixuan hides it and adds a MyStockFragment. Switching back then only
            // shows and hides, and creates nothing new.
            if (checkedId == R.id.radio_hangqing) {
                // Show, hide and add all go into one transaction, so the two tabs swap in a single
                // commit.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (mFragmentHangqing != null) {
                    ft.show(mFragmentHangqing);
                }
                if (mFragmentMyStock != null) {
                    ft.hide(mFragmentMyStock);
                }

                if (mFragmentHangqing == null) {
                    mFragmentHangqing = DataFragment.newInstance(null);
                    ft.add(R.id.container, mFragmentHangqing);
                }
                ft.commit();
            } else if (checkedId == R.id.radio_zixuan) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (mFragmentHangqing != null) {
                    ft.hide(mFragmentHangqing);
                }
                if (mFragmentMyStock != null) {
                    ft.show(mFragmentMyStock);
                }
                if (mFragmentMyStock == null) {
                    mFragmentMyStock = MyStockFragment.newInstance();
                    ft.add(R.id.container, mFragmentMyStock);
                }
                ft.commit();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                startActivity(new Intent(getActivity(), ZiXuanStockSearchActivity.class));
                break;
        }
    }

    private void init(boolean showRadioGroup) {
        if (showRadioGroup) {
            mRadioGroup.setVisibility(View.VISIBLE);
            mTxtTitle.setVisibility(View.GONE);
            mRadioGroup.setOnCheckedChangeListener(mCheckedListener);
            // The listener is registered before setChecked, so a check change caused here runs
            // mCheckedListener, which builds the hangqing tab the first time it is shown.
            mRadioHangqing.setChecked(true);
        } else {
            mRadioGroup.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.VISIBLE);
            // In title-only mode there are no tabs: a MyStockFragment is added straight into the
            // container, without going through the listener.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            mFragmentMyStock = MyStockFragment.newInstance();
            ft.add(R.id.container, mFragmentMyStock);
            ft.commit();
        }
    }

}
