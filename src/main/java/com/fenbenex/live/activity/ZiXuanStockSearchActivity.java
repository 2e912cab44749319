/*
 * Runs a full-screen stock search page with no title bar. It binds a list, a search field with a
 * clear button and a cancel link, and a cover view that hides the soft keyboard when touched. It
 * also parses a fixed list of market codes into an int array.
 */
package com.fenbenex.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

public class ZiXuanStockSearchActivity extends BaseActivity {
    private ListView mList;
    private EditText mEdit;
    private TextView mTxtCancel;
    private View mDelete;
    private View mCover;

    private String productMarket;
    private int queryCondition[];
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the base activity is told to leave out its title bar.
        setNeedTitle(false);
        setContentView(R.layout.activity_zixuan_stock_search);

        // Three markets are listed; splitting on commas gives the array {1, 2, 3}.
        productMarket = "1,2,3";

        String[] marketArray = productMarket.split(",");
        queryCondition = new int[marketArray.length];
        for (int i = 0; i < marketArray.length; i++) {
            queryCondition[i] = Integer.parseInt(marketArray[i]);
        }

        // mCover is assigned in bindViews, so it must already be bound by the time setContentView
        // returns.
        mCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Only the initial press hides the keyboard; moves and releases are ignored.
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard();
                        break;
                }
                // Returning false leaves the touch unconsumed, so it still reaches the cover's
                // normal handling.
                return false;
            }
        });
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e62222), 0);
    }

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        mEdit = (EditText) findViewById(R.id.edit_stock_search);
        mTxtCancel = (TextView) findViewById(R.id.text_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDelete = (View) findViewById(R.id.img_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query only; the button starts hidden.
                mEdit.setText("");
            }
        });
        mDelete.setVisibility(View.GONE);
        mCover = findViewById(R.id.cover);
        mImgEmpty = (ImageView) findViewById(R.id.img_empty);
        mEmptyView = findViewById(R.id.linear_empty);
    }

    private void hideKeyboard() {
        // The input-method service is fetched from the application instance, and mEdit's window
        // token names the window whose keyboard is closed.
        InputMethodManager imm = (InputMethodManager) LiveApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }
}
