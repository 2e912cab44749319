/*
 * Abstract two-button dialog inflated from custom_update_dialog. button1 calls buttonCancel,
 * button2 calls buttonOK and cancelling calls onCancel, all supplied by a subclass. The text and
 * button views are bound in onCreate, so the message and label setters must come after creation,
 * for example after show; otherwise they dereference null.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;

public abstract class CustomUpdateDialog extends AlertDialog implements
		View.OnClickListener {
	private TextView mTxt;
	private Button mBtn1;
	private Button mBtn2;

	public CustomUpdateDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_update_dialog);
		mTxt = findViewById(R.id.message);
		mBtn1 = findViewById(R.id.button1);
		mBtn2 = findViewById(R.id.button2);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		// Cancelling by back key or outside touch reaches onCancel, not buttonCancel.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				CustomUpdateDialog.this.onCancel();
			}
		});
	}

	public void setDialogSize(int width, int height) {
		WindowManager.LayoutParams params;
        params = getWindow().getAttributes();
        params.width = width;
		params.height = height;
        getWindow().setAttributes(params);
	}

	public void setMessage(String msg) {
		mTxt.setText(msg);
	}

	public void setMessage(int resId) {
		mTxt.setText(resId);
	}
	
	/**
	 * Only true changes the message alignment, to left and vertically centered. false keeps
	 * whatever the layout set.
	 */
	public void setGravityLeft(boolean isLeft){
		if(isLeft)
			mTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void setButtonCancel(String msg) {
		mBtn1.setText(msg);
	}

	public void setButtonCancel(int res) {
		mBtn1.setText(res);
	}

	public void setButtonOK(String msg) {
		mBtn2.setText(msg);
	}

	public void setButtonOK(int res) {
		mBtn2.setText(res);
	}

	/**
	 * Recolors the OK button's label only; the cancel button keeps its color.
	 */
	public void setButtonOKColor(int color) {
		mBtn2.setTextColor(color);
	}


	@Override
	public void onClick(View v) {
		if (v == mBtn1) {
			buttonCancel();
		} else if (v == mBtn2) {
			buttonOK();
		}
	}

	public abstract void buttonOK();

	public abstract void buttonCancel();

	public abstract void onCancel();
}
