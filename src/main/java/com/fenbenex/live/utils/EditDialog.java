package com.fenbenex.live.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.fenbenex.live.R;

/**
 * Abstract input dialog with a title, one text field and two buttons; subclasses supply the
 * responses. button1 acts as cancel and button2 as OK.
 */
public abstract class EditDialog extends AppCompatDialog implements View.OnClickListener {

	private TextView mTxtTitle;
	private EditText mEdit;
	private Button mBtn1;
	private Button mBtn2;

	public EditDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after the first show, so the setters below must be called after it.
		setContentView(R.layout.edit_dialog);
		mTxtTitle = (TextView) findViewById(R.id.text_title);
		mEdit = (EditText) findViewById(R.id.edit);
		mBtn1 = (Button) findViewById(R.id.button1);
		mBtn2 = (Button) findViewById(R.id.button2);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTxtTitle.setText(title);
	}

	public void setHint(String hint) {
		mEdit.setHint(hint);
	}

	/**
	 * The entered text as typed, not trimmed.
	 */
	public String getText() {
		return mEdit.getText().toString();
	}

	public abstract void buttonOK();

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
