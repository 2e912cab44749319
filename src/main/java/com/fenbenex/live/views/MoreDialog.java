/*
 * Abstract dialog that inflates dialog_more and sends taps on its text options through one onClick
 * switch to abstract callbacks that a subclass supplies. It can also hide the share-picture
 * option. hideView only sets a flag that onCreate reads, so it must be called before the dialog is
 * first shown; a later call does not hide a view that is already built.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;

public abstract class MoreDialog extends AlertDialog implements View.OnClickListener {
	private TextView mTxtReport;// 举报
	private TextView mTxtFont;// 字体
	private TextView mTxtShare;// 分享
	private TextView mTxtCancel;// 取消
	private TextView mTxtSharePicture;// 分享图片
	/**
	 * Read only in onCreate; set by hideView.
	 */
	private boolean isHideView = false;// 是否隐藏分享图片

	public  MoreDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_more);
		mTxtReport = (TextView) findViewById(R.id.text_report);
		mTxtFont = (TextView) findViewById(R.id.text_font);
		mTxtShare = (TextView) findViewById(R.id.text_share);
		mTxtCancel = (TextView) findViewById(R.id.text_cancel);
		mTxtSharePicture = (TextView) findViewById(R.id.text_share_picture);

		mTxtCancel.setOnClickListener(this);
		mTxtReport.setOnClickListener(this);
		mTxtFont.setOnClickListener(this);
		mTxtShare.setOnClickListener(this);
		mTxtSharePicture.setOnClickListener(this);
		// Hides the view after its listener is attached, so a hidden option simply cannot be
		// tapped.
		if (isHideView) {
			mTxtSharePicture.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏分享图片
	 */
	public void hideView(){
		isHideView = true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Reporting closes the dialog after the callback runs; font, share and share-picture
			// taps leave it open for the subclass to decide.
			case R.id.text_report:// 举报
				report();
				cancel();
				break;
			case R.id.text_font:// 字体的大小
				onFont();
				break;
			case R.id.text_share:// 分享
				onShare();
				break;
			case R.id.text_share_picture:// 分享图片
				onSharePicture();
				break;

			case R.id.text_follow:// 关注
				onFollow();

				break;
			case R.id.text_cancel:// 取消
				cancel();
				break;
			default:
				break;
		}

	}
	abstract public void report();
	abstract public void onShare();
	abstract public void onFont();
	abstract public void onSharePicture();
	abstract public void onFollow();

}
