/*
 * Shows a fixed explanation screen from its layout under a set title, with no views to bind.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;

import com.fenbenex.live.R;

/**
 * 
 * 说明
 * 
 */
@SuppressWarnings("deprecation")
public class BidaAnalysisInstructionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bida_analysis_instruction);
		mTxtTitle.setText("五维分布图解读");
	}

	@Override
	public void bindViews() {

	}

}
