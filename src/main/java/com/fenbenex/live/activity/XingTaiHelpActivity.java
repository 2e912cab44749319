/*
 * Displays the fixed help layout for pattern analysis under the title 帮助 and binds no views.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;

import com.fenbenex.live.R;

/**
 * 形态帮助
 */
public class XingTaiHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingtai_help);
        mTxtTitle.setText("帮助");
    }

    @Override
    public void bindViews() {

    }
}
