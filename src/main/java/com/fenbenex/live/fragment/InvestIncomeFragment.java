/*
 * Hosts two child fragments in fl_container and switches between them when tv_huA or tv_shenA is
 * tapped. Each child is created and added the first time its tab is chosen, and afterwards it is
 * only shown or hidden, so the hidden one stays alive with its views. The child references are
 * fields, so they outlive a view recreation and are reused by the next onCreateView instead of
 * being added again.
 */
package com.fenbenex.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbenex.live.R;

import java.text.DecimalFormat;

public class InvestIncomeFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_shenA;
    private TextView tv_huA;//深市A，沪市A
    private FrameLayout fl_container;
    private InvestIncomehuAFragment investIncomehuAFragment;
    private InvestIncomeshenAFragment investIncomeshenAFragment;
    private DecimalFormat decimalFormat;

    public InvestIncomeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so nothing is kept in a Bundle; the child fragments are set up in
     * onCreateView.
     */
    public static InvestIncomeFragment newInstance() {
        InvestIncomeFragment fragment = new InvestIncomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invest_income, container, false);
        tv_huA= (TextView) view.findViewById(R.id.tv_huA);
        tv_shenA= (TextView) view.findViewById(R.id.tv_shenA);
        fl_container= (FrameLayout) view.findViewById(R.id.fl_container);
        // Always starts with the InvestIncomehuAFragment child in front: it is added on first
        // creation or shown again if it already exists, and the InvestIncomeshenAFragment child,
        // if any, is hidden.
        FragmentManager fm=getFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        if (investIncomehuAFragment != null) {
            ft.show(investIncomehuAFragment);
        }
        if (investIncomehuAFragment == null) {
            investIncomehuAFragment = InvestIncomehuAFragment.newInstance();
            ft.add(R.id.fl_container,investIncomehuAFragment);
        }
        if (investIncomeshenAFragment != null) {
            ft.hide(investIncomeshenAFragment);
        }
        ft.commit();
        tv_huA.setOnClickListener(this);
        tv_shenA.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {

        // Each branch highlights the chosen tab in color_e62222 with white text and resets the
        // other tab to the selector background with color_999999 text. It then shows or lazily
        // adds the matching child and hides the other, all in one transaction.
        switch (v.getId()){
            case R.id.tv_huA:
                tv_huA.setBackgroundResource(R.color.color_e62222);
                tv_huA.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_shenA.setBackgroundResource(R.drawable.selector_button_markettype);
                tv_shenA.setTextColor(getResources().getColor(R.color.color_999999));
                FragmentManager fm=getFragmentManager();
                FragmentTransaction ft=fm.beginTransaction();
                if (investIncomehuAFragment != null) {
                    ft.show(investIncomehuAFragment);
                }
                if (investIncomehuAFragment == null) {
                    investIncomehuAFragment = InvestIncomehuAFragment.newInstance();
                    ft.add(R.id.fl_container,investIncomehuAFragment);
                }
                if (investIncomeshenAFragment != null) {
                    ft.hide(investIncomeshenAFragment);
                }
                ft.commit();
                break;
            case R.id.tv_shenA:
                tv_shenA.setBackgroundResource(R.color.color_e62222);
                tv_shenA.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_huA.setBackgroundResource(R.drawable.selector_button_markettype);
                tv_huA.setTextColor(getResources().getColor(R.color.color_999999));
                FragmentTransaction ft1=getActivity().getSupportFragmentManager().beginTransaction();
                if (investIncomeshenAFragment != null) {
                    ft1.show(investIncomeshenAFragment);
                }
                // The InvestIncomeshenAFragment child is created only on the first tap of its tab
                // and is reused on later taps.
                if (investIncomeshenAFragment == null) {
                    investIncomeshenAFragment = InvestIncomeshenAFragment.newInstance();
                    ft1.add(R.id.fl_container,investIncomeshenAFragment);
                }
                if (investIncomehuAFragment != null) {
                    ft1.hide(investIncomehuAFragment);
                }
                ft1.commit();

                break;

            default:
        }

    }



}
