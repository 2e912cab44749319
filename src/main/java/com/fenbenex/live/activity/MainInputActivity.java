/*
 * Runs the text and emoji input screen for a live room. It has an edit field, an emoji panel, a
 * send button, and a shortcut that opens the gift screen. Intent extras choose whether the emoji
 * panel opens at once, which hint is shown, and what text is prefilled. Sending goes through
 * MainInputModelImpl, which calls back onSendStart, onSendSuccess or onSendError on this activity;
 * those callbacks show and cancel a progress dialog, and success closes the screen. Emoji taps
 * arrive in onEmotionClick, which either inserts an image-backed tag at the caret or deletes back
 * over one.
 */
package com.fenbenex.live.activity;

import com.android.volley.VolleyError;
import com.fenbenex.live.model.impl.MainInputModelImpl;
import com.fenbenex.live.model.listener.OnMainInputListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.zalvania.emoji.EmotionFragment;
import com.zalvania.emoji.EmotionGridFragment;
import com.zalvania.emoji.Smile;

public class MainInputActivity extends BaseActivity implements View.OnClickListener, EmotionGridFragment.OnEmotionClickListener, OnMainInputListener {
    private View mGift;
    private Button mBtnSend;
    private View mVote;
    private EditText mEdit;
    private View mEmotion;
    private View mContainerRight;
    private EmotionFragment mEmotionFragment;
    private View mContainer;
    private View mCover;
    /**
     * Read from the "type" extra, default 0. Value 1 switches the edit hint, and the value is
     * passed unchanged to every send.
     */
    private int type;
    private String castRoomNum;
    private String name;
    private boolean isGift;
    private boolean isReward;
    /**
     * Created in onSendStart and cancelled in onSendSuccess or onSendError.
     */
    private AlertDialog progress;
    private MainInputModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_main_input);
        Intent intent = getIntent();
        // mEmotion and mEdit are used right after setContentView, so the views must already be
        // bound by this point.
        boolean isEmotion = intent.getBooleanExtra("emotion", false);
        if (isEmotion) {
            // Posting defers the click until the view's message queue runs it, after onCreate has
            // returned, so the panel opens on a built screen.
            mEmotion.post(new Runnable() {
                @Override
                public void run() {
                    mEmotion.performClick();
                }
            });
        } else {
            // Only in keyboard mode is the window resized for the soft keyboard; emoji mode leaves
            // the soft input mode as it is.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        type = intent.getIntExtra("type", 0);
        castRoomNum = intent.getStringExtra("cast_room_num");
        name = intent.getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            mEdit.setText(name);
            // Puts the caret after the prefilled text so typing continues from the end.
            mEdit.setSelection(name.length());
        }
        if (type == 1) {
            mEdit.setHint(R.string.live_input_hint2);
        }
        // Created last, with this activity as the listener for the send callbacks and mTag as the
        // request tag.
        model = new MainInputModelImpl(this, mTag);
    }

    @Override
    public void bindViews() {
        mEmotion = findViewById(R.id.img_emotion);
        mGift = findViewById(R.id.img_gift);
        mVote = findViewById(R.id.img_vote);
        mContainerRight = findViewById(R.id.container_right);
        mEdit = (EditText) findViewById(R.id.edittext);
        mBtnSend = (Button) findViewById(R.id.button_send);
        mCover = findViewById(R.id.frame_cover);
        mContainer = findViewById(R.id.container);

        mEmotion.setOnClickListener(this);
        mGift.setOnClickListener(this);
        mVote.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mEdit.setOnClickListener(this);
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
                // For example, typing the first character hides the right-hand icons and shows
                // send; deleting back to empty reverses this.
                if (s.length() > 0) {
                    mContainerRight.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.VISIBLE);
                } else {
                    mContainerRight.setVisibility(View.VISIBLE);
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_emotion: {
                // Toggles the emoji panel; a second tap only hides the container.
                if (mContainer.getVisibility() == View.GONE) {
                    mContainer.setVisibility(View.VISIBLE);
                    // The fragment is built and committed once and then reused, so later toggles
                    // only change the container's visibility.
                    if (mEmotionFragment == null) {
                        mEmotionFragment = EmotionFragment.newInstance(0);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.container, mEmotionFragment);
                        ft.commit();
                    }
                    // Focusing the edit field makes emoji inserts land at its caret, and hiding
                    // the keyboard keeps it from covering the panel.
                    if (!mEdit.isFocused()) {
                        mEdit.requestFocus();
                    }
                    hideKeyboard();
                } else {
                    mContainer.setVisibility(View.GONE);
                }
                break;
            }

            case R.id.img_gift: {
                Intent intent = new Intent(this, GiftActivity.class);
                intent.putExtra("cast_room_num", castRoomNum);
                startActivity(intent);
                // The fade is applied to the gift screen's entry, and onBackPressed then closes
                // this input screen with its own fade.
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                onBackPressed();
                break;
            }

            case R.id.frame_cover:
                onBackPressed();
                break;

            case R.id.button_send:
                // toString drops the image spans, so each emoji is sent as its plain tag text.
                model.send(castRoomNum, mEdit.getText().toString(), type);
                break;

            case R.id.edittext:
                // Tapping the field while the panel is open hides the panel.
                mContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSendStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onSendSuccess() {
        progress.cancel();
        onBackPressed();
    }

    @Override
    public void onSendError(Integer code, String msg, VolleyError error) {
        progress.cancel();
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onBackPressed() {
        // Every close path goes through here, so the fade transition is applied each time this
        // screen finishes.
        super.onBackPressed();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) LiveApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(mEdit, 0);
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) LiveApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }

    /**
     * Inserts at the caret, writes the text back, and moves the caret past the insert; caret 3
     * with a 4-character tag ends at 7.
     */
    public void displayBitmapOnText(SpannableString spanString) {
        int start = mEdit.getSelectionStart();
        if (mEdit != null) {
            Editable et = mEdit.getText();
            et.insert(start, spanString);
            mEdit.setText(et);
            Editable editable = mEdit.getText();
            Selection.setSelection(editable, start + spanString.length());
        }
    }

    /**
     * Normalises the selection and widens it to cover a whole image span. It then deletes the
     * selection, or one character before the caret when nothing is selected.
     */
    public void deleteEditTextSpan() {
        Editable et = mEdit.getText();
        int start = mEdit.getSelectionStart();
        int end = mEdit.getSelectionEnd();
        if (start > end) {
            // Swaps start and end with XOR so that start is no greater than end.
            start = start ^ end;
            end = start ^ end;
            start = start ^ end;
        }
        ImageSpan[] spans = et.getSpans(start, end, ImageSpan.class);
        if (spans != null && spans.length > 0) {
            for (int i = 0; i < spans.length; i++) {
                int startTemp = et.getSpanStart(spans[i]);
                int endTemp = et.getSpanEnd(spans[i]);
                // A span covering 2..9 with the caret at 9 moves start to 2, so the whole tag is
                // removed in one step.
                if (endTemp <= end && startTemp < start) {
                    start = startTemp;
                }
            }
        }
        // No selection and no span: caret 5 deletes 4..5. Caret 0 gives -1, so nothing is deleted.
        if (start == end)
            start -= 1;
        if (start >= 0) {
            et.delete(start, end);
        }
        mEdit.invalidate();
    }

    @Override
    public void onEmotionClick(int position, Smile smile) {
        // The panel's tile tagged "delete" acts as backspace.
        if ("delete".equalsIgnoreCase(smile.getTag())) {
            deleteEditTextSpan();
        } else {
            // 20 scaled pixels, rounded: scaledDensity 2.0 gives 40 px, and 1.5 gives 30.5, which
            // truncates to 30.
            int imageSize = (int) (20 * getResources().getDisplayMetrics().scaledDensity + 0.5f);
            int resId = smile.getResId();
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, imageSize, imageSize);
            ImageSpan imageSpan = new ImageSpan(drawable);
            // The span's text is the tag itself, so the raw text carries the tag while the field
            // draws the image.
            SpannableString spannableString = new SpannableString(smile.getTag());
            // With exclusive edges, characters typed next to the emoji are not pulled into its
            // span.
            spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayBitmapOnText(spannableString);
        }
    }
}
