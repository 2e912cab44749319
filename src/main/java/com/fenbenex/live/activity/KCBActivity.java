/*
 * Shows a four-tab listing screen in which a radio group chooses the tab. Each choice rewrites the
 * four column header labels and swaps which of four cached KCBFragment instances is visible in the
 * container. A fragment is created with its tab index only the first time its tab is chosen; after
 * that it is hidden or shown rather than replaced, so it keeps its state. Checking the first radio
 * button at the end of onCreate fires the listener and builds the initial tab.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fenbenex.live.R;
import com.fenbenex.live.fragment.KCBFragment;

public class KCBActivity extends BaseActivity {

    RadioGroup mGroup;
    RadioButton mRB0;
    TextView mTxt0, mTxt1, mTxt2, mTxt3;

    /**
     * One fragment per tab, indexed 0 to 3 to match newInstance; each stays null until its tab is
     * first selected.
     */
    KCBFragment mF0, mF1, mF2, mF3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcb);
        mTxtTitle.setText("科创板IPO");
        // Every branch follows one pattern: set the headers, hide the other fragments that exist,
        // then show this tab's fragment if it exists or add a new one, all committed in a single
        // transaction.
        mGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio0) {
                mTxt0.setText("股票名称");
                mTxt1.setText("申报日期");
                mTxt2.setText("最新进度");
                mTxt3.setText("所属行业");
                mTxt2.setVisibility(View.VISIBLE);

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (mF0 != null)
                    trans.show(mF0);
                if (mF1 != null)
                    trans.hide(mF1);
                if (mF2 != null)
                    trans.hide(mF2);
                if (mF3 != null)
                    trans.hide(mF3);

                // A newly added fragment is visible by default, so it needs no show call.
                // Assigning it inside the add call caches it for later switches.
                if (mF0 == null)
                    trans.add(R.id.container, mF0 = KCBFragment.newInstance(0));
                trans.commit();
            } else if (checkedId == R.id.radio1) {
                mTxt0.setText("企业简称");
                mTxt1.setText("最新公告");
                mTxt2.setText("最新进度");
                mTxt3.setText("保荐机构");
                mTxt2.setVisibility(View.VISIBLE);

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (mF0 != null)
                    trans.hide(mF0);
                if (mF1 != null)
                    trans.show(mF1);
                if (mF2 != null)
                    trans.hide(mF2);
                if (mF3 != null)
                    trans.hide(mF3);

                if (mF1 == null)
                    trans.add(R.id.container, mF1 = KCBFragment.newInstance(1));
                trans.commit();
            } else if (checkedId == R.id.radio2) {
                mTxt0.setText("股票名称");
                mTxt1.setText("影子股");
                mTxt2.setText("最新涨幅");
                // This tab shows only three header columns; the third label is hidden here, and
                // each of the other branches makes it visible again.
                mTxt2.setVisibility(View.GONE);
                mTxt3.setText("5日涨幅");

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (mF0 != null)
                    trans.hide(mF0);
                if (mF1 != null)
                    trans.hide(mF1);
                if (mF2 != null)
                    trans.show(mF2);
                if (mF3 != null)
                    trans.hide(mF3);

                if (mF2 == null)
                    trans.add(R.id.container, mF2 = KCBFragment.newInstance(2));
                trans.commit();
            } else if (checkedId == R.id.radio3) {
                mTxt0.setText("股票名称");
                mTxt1.setText("最新市值");
                mTxt2.setText("17年净利润");
                mTxt3.setText("18年净利润");
                mTxt2.setVisibility(View.VISIBLE);

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (mF0 != null)
                    trans.hide(mF0);
                if (mF1 != null)
                    trans.hide(mF1);
                if (mF2 != null)
                    trans.hide(mF2);
                if (mF3 != null)
                    trans.show(mF3);

                if (mF3 == null)
                    trans.add(R.id.container, mF3 = KCBFragment.newInstance(3));
                trans.commit();
            }
        });
        // This must come after the listener is registered, because the check change is what
        // creates and shows fragment 0 on first launch.
        mRB0.setChecked(true);
    }

    @Override
    public void bindViews() {
        // Binds the radio group, the first button and the four header labels that the listener
        // rewrites.
        mGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRB0 = (RadioButton) findViewById(R.id.radio0);
        mTxt0 = (TextView) findViewById(R.id.text0);
        mTxt1 = (TextView) findViewById(R.id.text1);
        mTxt2 = (TextView) findViewById(R.id.text2);
        mTxt3 = (TextView) findViewById(R.id.text3);
    }
}
