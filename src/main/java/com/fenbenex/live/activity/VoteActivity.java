/*
 * Lets the user pick a preset vote amount or type one, confirm it in a dialog, and open
 * PayActivity with that amount and the room number taken from the starting intent. The radio
 * buttons and the text field both write into the price label, and the Send handler reads only that
 * label. OnVoteListener callbacks show a progress dialog and then close the screen, except error
 * code 60016, which first shows a hint dialog. onCreate uses fields that only bindViews assigns,
 * so bindViews must already have run by the time onCreate attaches the radio listener.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.model.listener.OnVoteListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;

public class VoteActivity extends BaseActivity implements View.OnClickListener, OnVoteListener {
    private Button mBtnSend;
    private EditText mEdit;
    private TextView mTxtPrice;
    private RadioGroup mRadioGroup;
    private RadioButton mRB20;
    private RadioButton mRB50;
    private RadioButton mRB100;
    private AlertDialog progress;
    private View mCover;
    private String castRoomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_vote);
        // Can be null if the caller sent no extra; it is passed on to PayActivity unchanged.
        castRoomNum = getIntent().getStringExtra("cast_room_num");
        // Each preset id writes its amount into the price label. clearCheck reports id -1, which
        // matches no branch, so a typed amount stays in the label.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.radio_20) {
                    mTxtPrice.setText("20");
                } else if (id == R.id.radio_50) {
                    mTxtPrice.setText("50");
                } else if (id == R.id.radio_100) {
                    mTxtPrice.setText("100");
                }
            }
        });
        // This runs after the listener is attached, so the check fires it and the label starts at
        // "20"; checking earlier would leave the label unset.
        mRB20.setChecked(true);
    }

    @Override
    public void bindViews() {
        mCover = findViewById(R.id.frame_cover);
        mBtnSend = (Button) findViewById(R.id.button_send);
        mEdit = (EditText) findViewById(R.id.edit);
        mTxtPrice = (TextView) findViewById(R.id.text_price);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRB20 = (RadioButton) findViewById(R.id.radio_20);
        mRB50 = (RadioButton) findViewById(R.id.radio_50);
        mRB100 = (RadioButton) findViewById(R.id.radio_100);

        mCover.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips one leading zero and writes the text back. setText re-enters this
                // callback, so "05" becomes "5" and the label is set to "5" both in the nested
                // call and in the outer one.
                String left = s.toString();
                //当输入以0开头的数字情况
                if (left.startsWith("0")) {
                    left = left.substring(1);
                    mEdit.setText(left);
                }
                if (left.length() > 0) {
                    // Drops the preset selection so it cannot contradict the typed amount. The
                    // listener fires with -1 and leaves the label alone.
                    mRadioGroup.clearCheck();
                    mTxtPrice.setText(left);
                } else {
                    // An empty field, including "0" after stripping, falls back to the 20 preset,
                    // whose listener writes "20" into the label.
                    mRB20.setChecked(true);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                // The label text is captured when Send is tapped and only parsed to an int once
                // the user confirms.
                final String count = mTxtPrice.getText().toString();
                String content = String.format(getResources().getString(R.string.vote_dialog), count);
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
                builder.setMessage(content);
                // A null listener means Cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(VoteActivity.this, PayActivity.class);
                        intent.putExtra("pay_type", 1);
                        intent.putExtra("cast_room_num", castRoomNum);
                        intent.putExtra("pay_price", Integer.parseInt(count));
                        startActivity(intent);
                        // The same fade pair is used when leaving in onBackPressed, so entering
                        // and leaving look alike.
                        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                    }
                });
                builder.show();
                break;
            case R.id.frame_cover:
                // Tapping the cover behind the panel behaves like Back.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    /**
     * Shows a hint dialog; closing it leaves the screen.
     */
    private void showVoteDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        // The two trailing newlines add blank space below the message.
        builder.setMessage(content + "\n\n");
        builder.setPositiveButton(R.string.already_know, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();

            }
        });
        builder.show();
    }

    @Override
    public void onVoteStart() {
        // Kept in a field so that the success and error callbacks can cancel it.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onVoteSuccess() {
        // Null-checked because a result callback may arrive without onVoteStart having run first.
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(this, R.string.vote_success);
        onBackPressed();
    }

    @Override
    public void onVoteError(Integer errorCode, String errorMsg, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        // errorCode is checked for null before it is unboxed for the comparison. This code shows
        // the server message and leaves the screen only when that dialog is dismissed.
        if (errorCode != null && errorCode == 60016) {
            showVoteDialog(errorMsg);
            return;
        }
        // Every other error is reported through ErrorUtils, and the screen closes right away.
        ErrorUtils.onError(this, errorCode, errorMsg, error);
        onBackPressed();
    }
}
