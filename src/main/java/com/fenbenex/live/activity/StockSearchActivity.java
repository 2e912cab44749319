/*
 * Sets up a stock search screen: reads the category, URL and product details from the intent,
 * turns the market list into integer query conditions, and binds the search box, the cancel and
 * clear buttons, and a cover view that hides the keyboard when touched. bindViews assigns views
 * that onCreate then uses, such as mCover.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

public class StockSearchActivity extends BaseActivity {
    private EditText mEdit;
    private LinearLayout mHistoryContainer;
    private LinearLayout mHotSearchContainer;
    private LinearLayout mOuterContainer;
    private TextView mTxtCancel;
    private View mDelete;
    private View mCover;
    private ListView mList;
    private int[] queryCondition;
    private int category;
    private String productName;
    private String productMarket;
    private AlertDialog progress;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_stock_search);
        category = getIntent().getIntExtra("category", 0);
        url = getIntent().getStringExtra("url");
        productName = getIntent().getStringExtra("product_name");
        productMarket = getIntent().getStringExtra("product_market");
        // These four categories always query market "1", whatever product_market was passed.
        if (category == 1 || category == 8
                || category == 501 || category == 20) {
            productMarket = "1";
        }
        // product_market is a comma-separated list of integers, so "1,2" gives queryCondition {1,
        // 2}; other categories must pass it, and a non-numeric piece makes Integer.parseInt throw
        // NumberFormatException.
        String[] split = productMarket.split(",");
        queryCondition = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            queryCondition[i] = Integer.parseInt(split[i]);
        }
        mCover.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard at the start of a touch and returns false, so the touch is
                // not consumed and still reaches the cover's normal handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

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
        mDelete = findViewById(R.id.img_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query without closing the screen; the cancel button above finishes
                // the activity instead.
                mEdit.setText("");
            }
        });
        mDelete.setVisibility(View.GONE);
        mCover = findViewById(R.id.cover);
        mImgEmpty = (ImageView) findViewById(R.id.img_empty);
        mEmptyView = findViewById(R.id.linear_empty);
        mHistoryContainer = (LinearLayout) findViewById(R.id.history_container);
        mHotSearchContainer = (LinearLayout) findViewById(R.id.hot_search_container);
        mOuterContainer = (LinearLayout) findViewById(R.id.outer_container);
    }

    private void hideKeyboard() {
        // Closes the soft keyboard of the window that holds the search box, found through the
        // box's window token; flag 0 adds no extra conditions to the hide.
        InputMethodManager imm = (InputMethodManager) LiveApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }

}
