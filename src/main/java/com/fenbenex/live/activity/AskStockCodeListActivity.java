/*
 * Searches the stock codes stored in the local AskStockCodeTable and returns the picked one to the
 * caller. All rows are loaded once in onCreate, and each text change rebuilds the list adapter
 * from them. A tap sets result 1000 with the row text under "stock_code" and finishes. A touch on
 * the cover view hides the keyboard, and the clear icon empties the search box, which also empties
 * the list.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.fenbenex.live.database.livedatabase.AskStockCodeTable;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import java.util.ArrayList;
import java.util.List;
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

        // Clearing the text fires afterTextChanged with an empty key, which empties the list and
        // hides the empty hint.
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });

        // The cached codes, "code name" per row, filtered by the typed code, name or pinyin; a tap
        // hands the row back to the asker.
        final List<AskStockCodeTable> codes = SQLite.select().from(AskStockCodeTable.class)
                .queryResults(FlowManager.getDatabase(LiveDatabase.class).getWritableDatabase()).toListClose();
        // Starts empty; rows appear only once a non-empty key is typed.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mList.setAdapter(adapter);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed and lower-cased. Code and name match anywhere through
                // contains, while the pinyin must begin with the key: key "pa" matches pinyin
                // "PAYH" but not "XPAY".
                String key = s.toString().trim().toLowerCase();
                adapter.clear();
                for (AskStockCodeTable code : codes) {
                    if (key.length() > 0 && (code.getStock_code().contains(key) || code.getStock_name().contains(key)
                            || code.getStock_name_pinyin().toLowerCase().startsWith(key))) {
                        adapter.add(code.getStock_code() + " " + code.getStock_name());
                    }
                }
                // The empty hint shows only when something was typed and nothing matched.
                mTextEmpty.setVisibility(key.length() > 0 && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("stock_code", adapter.getItem(position));
                // Result code 1000 is the value AskStockActivity checks for.
                setResult(1000, data);
                finish();
            }
        });

        mCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                // Returning false lets the touch continue to other handlers after the keyboard is
                // hidden.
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
        // mTextEmpty is the base-class field, bound here to this layout's text_empty view instead
        // of through initEmptyView.
        mTextEmpty = (TextView) findViewById(R.id.text_empty);
    }

    /**
     * Hide the soft keyboard
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) LiveApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }
}
