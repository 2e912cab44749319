/*
 * Abstract login prompt with three text items, register, login and cancel, each calling its
 * matching abstract method; cancelling the dialog calls onCancel. onCreate inflates
 * custom_login_dialog and binds the items, so a subclass only supplies the four actions.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;

public abstract class CustomLoginDialog extends AlertDialog implements View.OnClickListener {
    private TextView mTxtRegister;
    private TextView mTxtLogin;
    private TextView mTxtCancel;

    public CustomLoginDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_login_dialog);
        mTxtRegister = findViewById(R.id.text_register);
        mTxtLogin = findViewById(R.id.text_login);
        mTxtCancel = findViewById(R.id.text_cancel);
        mTxtRegister.setOnClickListener(this);
        mTxtLogin.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);
        // Cancelling by back key or outside touch goes to onCancel, which is separate from
        // buttonCancel for the cancel item.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CustomLoginDialog.this.onCancel();
            }
        });
    }
    /**
     * Sets the window width and height together. The window exists only once the dialog has been
     * created.
     */
    public void setDialogSize(int width, int height) {
        WindowManager.LayoutParams params;
        params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }



    @Override
    public void onClick(View v) {
        // Views are compared by identity, so a click from any other view is ignored.
        if (v == mTxtCancel) {
            buttonCancel();
        } else if (v == mTxtLogin) {
            buttonLogin();
        } else if (v == mTxtRegister) {
            buttonRegister();
        }
    }

    public abstract void buttonCancel();

    public abstract void buttonLogin();
    public abstract void buttonRegister();

    public abstract void onCancel();
}
