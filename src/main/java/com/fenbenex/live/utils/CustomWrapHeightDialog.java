/*
 * Base class for a two-button message dialog. onCreate inflates the layout and binds the message
 * text and both buttons, and the setters then fill in text, gravity and colour. A click on the
 * first button goes to buttonCancel, a click on the second goes to buttonOK, and a cancel of the
 * dialog goes to onCancel, so a subclass supplies all three actions. No click here dismisses the
 * dialog; that is up to the subclass.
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

public abstract class CustomWrapHeightDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * These stay null until onCreate runs, so every setter below must be called only after show()
	 * or create().
	 */
	private TextView mTxt;
	private Button mBtn1;
	private Button mBtn2;

	public CustomWrapHeightDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_wrap_height_dialog);
		mTxt = (TextView) findViewById(R.id.message);
		mBtn1 = (Button) findViewById(R.id.button1);
		mBtn2 = (Button) findViewById(R.id.button2);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);

		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				CustomWrapHeightDialog.this.onCancel();
			}
		});
	}

	/**
	 * Overwrites the window's layout width and height, which take pixel sizes or the LayoutParams
	 * MATCH_PARENT and WRAP_CONTENT constants.
	 */
	public void setDialogSize(int width, int height) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;// 设置宽度
		lp.height = height;// 设置高度
		getWindow().setAttributes(lp);
	}

	public void setMessage(String msg) {
		mTxt.setText(msg);
	}

	public void setMessage(int msgId) {
		mTxt.setText(msgId);
	}

	/**
	 * Passing false leaves the current gravity as it is; it does not undo an earlier left
	 * alignment.
	 */
	public void setGravityLeft(boolean isLeft) {
		if (isLeft) {
			mTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}

	}

	public void setButtonCancel(String cancelText) {
		mBtn1.setText(cancelText);
	}

	public void setButtonCancel(int cancelTextId) {
		mBtn1.setText(cancelTextId);
	}

	public void setButtonOK(String okText) {
		mBtn2.setText(okText);
	}

	public void setButtonOK(int okTextId) {
		mBtn2.setText(okTextId);
	}

	public void setButtonOKColor(int color) {
		mBtn2.setTextColor(color);
	}

	public abstract void buttonOK();

	public abstract void onCancel();

	public abstract void buttonCancel();

	@Override
	public void onClick(View v) {
		if (v == mBtn1) {
			buttonCancel();
		} else if (v == mBtn2) {
			buttonOK();
		}
	}
}
