/*
 * Collects a name and an ID card number and submits them through RealNameCheckModelImpl, which
 * reports back to this activity as its OnCommitRealNameListener. The submit button stays disabled
 * until both trimmed fields contain text. On success the trimmed values go to
 * RealNameCheckSuccessActivity and this screen finishes; errors are passed to ErrorUtils.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.RealNameCheck;
import com.fenbenex.live.model.impl.RealNameCheckModelImpl;
import com.fenbenex.live.model.listener.OnCommitRealNameListener;
import com.fenbenex.live.utils.ErrorUtils;

public class RealNameCheckActivity extends BaseActivity implements OnCommitRealNameListener {

    private EditText mEditName;
    private EditText mEditIDCard;
    private Button mBtnCommit;
    private RealNameCheckModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_check);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("实名认证");

        // Stays disabled until txtwatcher sees both fields filled.
        mBtnCommit.setEnabled(false);
        model = new RealNameCheckModelImpl(this, mTag);
    }

    @Override
    public void onCommitSuccess(RealNameCheck result) {
        // The values are read from the fields again, so they are whatever the fields show when the
        // response arrives.
        Intent intent = new Intent(this, RealNameCheckSuccessActivity.class);
        intent.putExtra("name", mEditName.getText().toString().trim());
        intent.putExtra("id_card", mEditIDCard.getText().toString().trim());
        startActivity(intent);
        // Finishing removes the form from the back stack, so pressing back on the success screen
        // does not return here.
        finish();
    }

    @Override
    public void onCommitError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }

    @Override
    public void bindViews() {
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditIDCard = (EditText) findViewById(R.id.edit_id_card);
        mBtnCommit = (Button) findViewById(R.id.button_commit);

        mEditName.addTextChangedListener(txtwatcher);
        mEditIDCard.addTextChangedListener(txtwatcher);

        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = mEditName.getText().toString().trim();
                String idCard = mEditIDCard.getText().toString().trim();
                // Apart from the button being enabled there is no check here; the trimmed values
                // go to the model unchanged.
                model.commitRealName(name, idCard);
            }
        });
    }

    /**
     * True only when both trimmed fields are non-empty. For example, a name of "  " trims to empty
     * and keeps the button disabled.
     */
    private boolean isEnabled() {
        boolean flag = false;

        String name = mEditName.getText().toString().trim();
        String idCard = mEditIDCard.getText().toString().trim();

        if (name.length() != 0 && idCard.length() != 0) {
            flag = true;
        }
        return flag;
    }

    private TextWatcher txtwatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recomputed after every edit of either field.
            if (isEnabled()) {
                mBtnCommit.setEnabled(true);
            } else {
                mBtnCommit.setEnabled(false);
            }
        }
    };
}
