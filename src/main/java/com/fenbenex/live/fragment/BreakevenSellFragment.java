/*
 * Hosts two calculator panes inside id_container and switches between them with the tv_huA and
 * tv_shenA tabs. onCreateView starts with the huA pane: it adds the pane if its field is null,
 * shows it otherwise, hides shenA if it exists, and commits. onClick repeats this pattern for the
 * tapped tab and recolors both tabs. Each pane is created only when its field is null and is then
 * stored in that field, so while this fragment instance lives a pane is added once and afterwards
 * only shown or hidden.
 */
package com.fenbenex.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fenbenex.live.R;

public class BreakevenSellFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_huA, tv_shenA;
    private LinearLayout fl_container;
    /**
     * A null pane field means that pane has never been added. Both the onCreateView path and the
     * onClick path use this to choose between add and show.
     */
    private BreakevenSellhuAFragment breakevenSellhuAFragment;
    private BreakevenSellshenAFragment breakevenSellshenAFragment;
    /**
     * Holds the transaction begun in onCreateView. onClick begins its own local transactions
     * instead of reusing this one, which is already committed.
     */
    private FragmentTransaction transaction;
    private EditText et_buyprice, et_buynum, et_pricescale, et_tax;
    private TextView et_rate;
    private String guohufei, yongjin;
    private TextView tv_sellprice;
    private LinearLayout ll_feilv, ll_result;


    public BreakevenSellFragment() {

    }


    public static BreakevenSellFragment newInstance() {
        BreakevenSellFragment fragment = new BreakevenSellFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_breakeven_sell, container, false);


        tv_huA = (TextView) view.findViewById(R.id.tv_huA);
        tv_shenA = (TextView) view.findViewById(R.id.tv_shenA);
        fl_container = (LinearLayout) view.findViewById(R.id.id_container);
        // Sets the starting state with huA visible. The pane is added on first creation, or shown
        // again if it outlived an earlier view, and shenA is hidden so only one pane shows in the
        // container.
        transaction = getFragmentManager().beginTransaction();
        if (breakevenSellhuAFragment != null) {
            transaction.show(breakevenSellhuAFragment);
        }
        if (breakevenSellhuAFragment == null) {
            breakevenSellhuAFragment = BreakevenSellhuAFragment.newInstance();
            transaction.add(R.id.id_container, breakevenSellhuAFragment);
        }
        if (breakevenSellshenAFragment != null) {
            transaction.hide(breakevenSellshenAFragment);
        }
        // Commit is asynchronous: the pane appears when the fragment manager runs its pending
        // transactions, not during this call.
        transaction.commit();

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
        switch (v.getId()) {
            case R.id.tv_huA: {
                // The selected tab gets a red background with white text. The other tab goes back
                // to the selector drawable with grey text, so exactly one tab looks active.
                tv_huA.setBackgroundResource(R.color.color_e62222);
                tv_huA.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_shenA.setBackgroundResource(R.drawable.selector_button_markettype);
                tv_shenA.setTextColor(getResources().getColor(R.color.color_999999));
                // A fresh transaction is begun on every tap because a FragmentTransaction can be
                // committed only once.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if (breakevenSellhuAFragment != null) {
                    transaction.show(breakevenSellhuAFragment);
                }
                // Later taps only toggle visibility. A hidden fragment keeps its views, so values
                // typed in a pane survive switching away and back.
                if (breakevenSellhuAFragment == null) {
                    breakevenSellhuAFragment = BreakevenSellhuAFragment.newInstance();
                    transaction.add(R.id.id_container, breakevenSellhuAFragment);
                }
                if (breakevenSellshenAFragment != null) {
                    transaction.hide(breakevenSellshenAFragment);
                }
                transaction.commit();
                break;
            }
            // This mirrors the huA case with the roles swapped. shenA is created on its first
            // selection, so until this tab is tapped the hide calls for shenA are skipped.
            case R.id.tv_shenA: {
                tv_shenA.setBackgroundResource(R.color.color_e62222);
                tv_shenA.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_huA.setBackgroundResource(R.drawable.selector_button_markettype);
                tv_huA.setTextColor(getResources().getColor(R.color.color_999999));
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if (breakevenSellshenAFragment != null) {
                    transaction.show(breakevenSellshenAFragment);
                }
                if (breakevenSellshenAFragment == null) {
                    breakevenSellshenAFragment = BreakevenSellshenAFragment.newInstance();
                    transaction.add(R.id.id_container, breakevenSellshenAFragment);
                }
                if (breakevenSellhuAFragment != null) {
                    transaction.hide(breakevenSellhuAFragment);
                }
                transaction.commit();
                break;
            }
        }

    }
}
