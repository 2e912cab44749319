/*
 * Sets up a stock search screen that reacts to typing. Each edit of the search box records the
 * trimmed text and toggles the clear button, the result sections and the history section. The
 * clear button empties the box, which runs the same watcher again. The view fields used in
 * onCreate are assigned in bindViews, and the handler created in onCreate is emptied in onDestroy.
 * A comma-separated market string is parsed into integer query codes, and setKeyColor renders a
 * string with the first occurrence of the current search text shown in red.
 */
package com.fenbenex.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InvestStockSearchActivity extends BaseActivity {

    private EditText mEdit;
    private View mDelete;
    private LinearLayout mLinear_top_stock;
    private LinearLayout mLinear_top;
    private View top_line;
    private TextView mTxtCancel;
    private View mCover;
    private TextView mtext_stockholder;
    private LinearLayout mll_stockholder_list;
    private LinearLayout mLl_stock;
    private LinearLayout mLl_stockhistory;
    private TextView mTxt_remind;
    private TextView meTxt_clear;
    /**
     * Numeric market codes parsed from productMarket in onCreate; with "1,2" it holds {1, 2}.
     */
    private int[] queryCondition;
    private String productMarket;
    private AlertDialog progress;
    private Handler handler;
    private List<Object> list;
    /**
     * Trimmed search text captured on every edit; setKeyColor highlights this value.
     */
    private String editTextStockholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_invest_stock_search);
        // Splitting on commas and parsing each piece gives one int per market: "1,2" splits into
        // ["1", "2"] and yields {1, 2}. A non-numeric piece would make Integer.parseInt throw a
        // NumberFormatException.
        productMarket = "1,2";
        String[] strArr = productMarket.split(",");
        queryCondition = new int[strArr.length];
        for (int i = 0; i < strArr.length; i++) {
            int a = Integer.parseInt(strArr[i]);
            queryCondition[i] = a;
        }
        list = new ArrayList<Object>();

        if (list.size() > 0) {
            mLinear_top.setVisibility(View.VISIBLE);
            mTxt_remind.setVisibility(View.GONE);
            meTxt_clear.setVisibility(View.VISIBLE);
            meTxt_clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        handler = new Handler();
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The text is trimmed both for the stored copy and for the length check, so input
                // of only spaces counts as empty and collapses the result sections just like a
                // cleared box.
                editTextStockholder = mEdit.getText().toString().trim();
                if (mEdit.getText().toString().trim().length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                    mTxt_remind.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.GONE);
                    mLinear_top_stock.setVisibility(View.GONE);
                    mLl_stock.setVisibility(View.GONE);
                    mll_stockholder_list.setVisibility(View.GONE);
                    mtext_stockholder.setVisibility(View.GONE);
                }
                // In either branch the history rows are removed and their container hidden as soon
                // as the text changes.
                mLl_stockhistory.setVisibility(View.GONE);
                mLl_stockhistory.removeAllViews();
            }
        });

        // A finger-down on the cover closes the soft keyboard. Returning false leaves the event
        // unconsumed, so the views beneath still receive it.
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
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, so nothing
        // queued runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e62222), 0);
    }

    @Override
    public void bindViews() {
        mEdit = (EditText) findViewById(R.id.edit_stock_search);
        mLinear_top_stock = (LinearLayout) findViewById(R.id.linear_top_stock);
        mTxtCancel = (TextView) findViewById(R.id.text_cancel);
        mtext_stockholder = (TextView) findViewById(R.id.text_stockholder);
        mll_stockholder_list = (LinearLayout) findViewById(R.id.ll_stockholder);
        mLl_stock = (LinearLayout) findViewById(R.id.ll_stock);
        mLl_stockhistory = (LinearLayout) findViewById(R.id.ll_stockhistory);
        mLinear_top = (LinearLayout) findViewById(R.id.linear_top);
        top_line = findViewById(R.id.top_line1);
        meTxt_clear = (TextView) findViewById(R.id.text_clear);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mDelete = findViewById(R.id.img_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers afterTextChanged, which then hides this button and
                // the result sections.
                mEdit.setText("");
            }
        });
        // Stays hidden until the watcher sees non-empty text.
        mDelete.setVisibility(View.GONE);
        mCover = findViewById(R.id.cover);
        mImgEmpty = (ImageView) findViewById(R.id.img_empty);
        mEmptyView = findViewById(R.id.linear_empty);
        mTxt_remind = (TextView) findViewById(R.id.text_remind);
    }


    private void hideKeyboard() {
        // Uses the application-wide input method service; the edit box's window token picks which
        // window's keyboard to close, and flag 0 asks for no special hide behaviour.
        InputMethodManager im = (InputMethodManager) LiveApplication
                .getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }

    /**
     * Returns the string parsed as HTML. When there is search text, its first occurrence is first
     * wrapped in a red font tag: with search "600" and input "600519 Corp" the HTML becomes <font
     * color=...>600</font>519 Corp. With no search text, the input is parsed unchanged.
     */
    private Spanned setKeyColor(String orignalStr) {
        if (TextUtils.isEmpty(editTextStockholder)) {
            return Html.fromHtml(orignalStr);
        } else {
            // quoteReplacement in the replacement below keeps a $ or backslash in the typed text
            // from being read as a group reference.
            String colorStr = "<font color=\"#e62222\">" + editTextStockholder
                    + "</font>";
            // the typed text is matched literally, not as a regular expression
            String replaceAll = orignalStr.replaceFirst(Pattern.quote(editTextStockholder),
                    Matcher.quoteReplacement(colorStr));
            return Html.fromHtml(replaceAll);
        }
    }
}
