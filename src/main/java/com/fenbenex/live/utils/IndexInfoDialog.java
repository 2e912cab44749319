/*
 * Shows a dialog of price fields taken from a StockPriceInfo or a StockDetailInfo. onCreate
 * inflates the layout, sets the window height to the content's measured height, binds the text
 * views and makes the close image cancel the dialog. The two update overloads then copy the same
 * set of fields from either bean into those views. The views are bound only in onCreate, so update
 * must come after the dialog has been shown or created. A null bean leaves the views untouched.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;
import com.fenbenex.live.stock.bean.StockPriceInfo;
import com.fenbenex.live.stock.newk.bean.StockDetailInfo;

public class IndexInfoDialog extends AlertDialog {

	private ImageView mImgClose;
	private TextView mTxtPreClose, mTxtOpenPrice, mTxtHigh, mTxtLow,
			mTxtZhenFu, mTxtVol, mTxtAmount, mTxtHuanshou, mTxtLiangBi,
			mTxtFlowValue, mTxtTotalValue, mTxtUpNum, mTxtDownNum;

	public IndexInfoDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_index_info);
		// Runs right after setContentView, because setDialogSize looks up root_view in the
		// inflated content and would find nothing earlier.
		setDialogSize();

		mImgClose = (ImageView) findViewById(R.id.img_close);
		// Closing goes through cancel(), so any cancel listener set on this dialog is notified.
		mImgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		mTxtPreClose = (TextView) findViewById(R.id.text_pre_close);
		mTxtOpenPrice = (TextView) findViewById(R.id.text_open_price);
		mTxtHigh = (TextView) findViewById(R.id.text_most_high);
		mTxtLow = (TextView) findViewById(R.id.text_most_low);
		mTxtZhenFu = (TextView) findViewById(R.id.text_zhenfu);
		mTxtVol = (TextView) findViewById(R.id.text_f_vol);
		mTxtAmount = (TextView) findViewById(R.id.text_f_amount);
		mTxtHuanshou = (TextView) findViewById(R.id.text_huanshou);
		mTxtLiangBi = (TextView) findViewById(R.id.text_liangbi);
		mTxtFlowValue = (TextView) findViewById(R.id.text_flow_value);
		mTxtTotalValue = (TextView) findViewById(R.id.text_total_value);
		mTxtUpNum = (TextView) findViewById(R.id.text_up_num);
		mTxtDownNum = (TextView) findViewById(R.id.text_down_num);
	}

	/**
	 * 重新设置对话框的大小
	 */
	private void setDialogSize() {
		View dialogView = findViewById(R.id.root_view);
		// Measuring with UNSPECIFIED specs in both directions gives the content's full natural
		// height, unconstrained by the screen. That height becomes the window height, and the
		// width is left as it was.
		dialogView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = dialogView.getMeasuredHeight();
		getWindow().setAttributes(params);
	}

	/**
	 * 更新数据
	 * 
	 * @param info
	 */
	public void update(StockPriceInfo info) {
		if (info != null) {
			mTxtPreClose.setText(info.m_StrPreClosePrice);
			mTxtOpenPrice.setText(info.m_fOpenPrice);
			// Only open, high and low get a colour from the bean; the other views keep the colours
			// from the layout.
			mTxtOpenPrice.setTextColor(info.colorOP);
			mTxtHigh.setText(info.m_fHighPrice);
			mTxtHigh.setTextColor(info.colorHP);
			mTxtLow.setText(info.m_fLowPrice);
			mTxtLow.setTextColor(info.colorLP);
			mTxtZhenFu.setText(info.m_fZhenFu);
			mTxtVol.setText(info.m_fVol);
			mTxtAmount.setText(info.m_fAmount);
			mTxtHuanshou.setText(info.m_fHuanShou);
			mTxtLiangBi.setText(info.m_LiangBi);
			// A null or empty value shows as --; the other text fields are passed through as they
			// are.
			mTxtFlowValue.setText(TextUtils.isEmpty(info.m_fFlowTotalValue) ? "--"
					: info.m_fFlowTotalValue);
			mTxtTotalValue
					.setText(TextUtils.isEmpty(info.m_fTotalValue) ? "--"
							: info.m_fTotalValue);
			// String.valueOf turns the counts into text; a bare int passed to setText would be
			// taken as a string resource id.
			mTxtUpNum.setText(String.valueOf(info.m_incNum));
			mTxtDownNum.setText(String.valueOf(info.m_decNum));
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param info
	 */
	public void update(StockDetailInfo info) {
		// Same mapping as the StockPriceInfo overload, field for field, for the other bean type.
		if (info != null) {
			mTxtPreClose.setText(info.m_StrPreClosePrice);
			mTxtOpenPrice.setText(info.m_fOpenPrice);
			mTxtOpenPrice.setTextColor(info.colorOP);
			mTxtHigh.setText(info.m_fHighPrice);
			mTxtHigh.setTextColor(info.colorHP);
			mTxtLow.setText(info.m_fLowPrice);
			mTxtLow.setTextColor(info.colorLP);
			mTxtZhenFu.setText(info.m_fZhenFu);
			mTxtVol.setText(info.m_fVol);
			mTxtAmount.setText(info.m_fAmount);
			mTxtHuanshou.setText(info.m_fHuanShou);
			mTxtLiangBi.setText(info.m_LiangBi);
			mTxtFlowValue.setText(TextUtils.isEmpty(info.m_fFlowTotalValue) ? "--"
					: info.m_fFlowTotalValue);
			mTxtTotalValue
					.setText(TextUtils.isEmpty(info.m_fTotalValue) ? "--"
							: info.m_fTotalValue);
			mTxtUpNum.setText(String.valueOf(info.m_incNum));
			mTxtDownNum.setText(String.valueOf(info.m_decNum));
		}
	}
}
