package com.fenbenex.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

/**
 * 选择股票代码
 */

public class AskStockCodeListActivity extends BaseActivity {

    private ListView mList;
    private EditText mEdit;
    private View mClear, mCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_stock_code_list);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle(R.string.ask_stock);

        // Views are already bound here because setContentView ran bindViews.
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });

        // A touch on the cover hides the keyboard on finger down. It returns false so the event is
        // not consumed by this listener.
        mCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        mEdit = (EditText) findViewById(R.id.edittext);
        mClear = findViewById(R.id.img_clear);
        mCover = findViewById(R.id.cover);
        // Fills the base mTextEmpty from text_empty, not from the empty_text id that initEmptyView
        // uses.
        mTextEmpty = (TextView) findViewById(R.id.text_empty);
    }

    /**
     * Hide the soft keyboard
     */
    private void hideKeyboard() {
        // The service comes from the application context; the window token comes from the search
        // field.
        InputMethodManager imm = (InputMethodManager) LiveApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }
}
