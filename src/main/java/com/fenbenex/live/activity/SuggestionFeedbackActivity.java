/*
 * Feedback form in which the user enters a suggestion and a contact. The commit button is enabled
 * only while both are non-blank, and a click hands both trimmed texts to
 * SuggestionFeedbackModelImpl, which reports back through this activity's
 * OnCommitSuggestionListener methods.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fenbenex.live.R;
import com.fenbenex.live.model.impl.SuggestionFeedbackModelImpl;
import com.fenbenex.live.model.listener.OnCommitSuggestionListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;

/**
 * Desc : 意见反馈
 */
public class SuggestionFeedbackActivity extends BaseActivity implements OnCommitSuggestionListener{

    private SuggestionFeedbackModelImpl model;

    private EditText mEditSuggestion, mEditMobile;
    private Button mBtnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_feedback);

        mTxtTitle.setText("意见反馈");
        // Both fields start empty, so commit stays disabled until the watcher sees text in both.
        mBtnCommit.setEnabled(false);

        // Passes this activity as the result listener, so onCommitSuccess or onCommitError is
        // called after a commit.
        model = new SuggestionFeedbackModelImpl(this, mTag);
    }

    @Override
    public void bindViews() {
        mEditSuggestion = (EditText) findViewById(R.id.edittext_input_suggestion);
        mEditMobile = (EditText) findViewById(R.id.edittext_input_contact);
        mBtnCommit = (Button) findViewById(R.id.button_commit);


        // One watcher on both fields re-checks both after any edit, so either one becoming blank
        // disables commit.
        mEditSuggestion.addTextChangedListener(txtwatcher);
        mEditMobile.addTextChangedListener(txtwatcher);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mEditMobile.getText().toString().trim();
                String suggestion =  mEditSuggestion.getText().toString().trim();
                model.commitSuggestion(suggestion, mobile);
            }
        });
    }

    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEnabled()) {
                mBtnCommit.setEnabled(true);
            } else {
                mBtnCommit.setEnabled(false);
            }
        }
    };

    /**
     * Whitespace-only text counts as empty, matching the trimming done before commit.
     */
    private boolean isEnabled() {
        if (mEditSuggestion.getText().toString().trim().length() == 0 || mEditMobile.getText().toString().trim()
                .length() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onCommitSuccess() {
        ToastUtils.showText(this, R.string.commit_success);
        // Closes only on success; on error the form stays filled for another try.
        finish();
    }

    @Override
    public void onCommitError(Integer errorCode, String errorMessage, VolleyError ex) {
        ErrorUtils.onError(this, errorCode, errorMessage, ex);
    }
}
