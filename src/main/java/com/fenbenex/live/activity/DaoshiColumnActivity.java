/*
 * Lists column rooms from DaoshiColumnAdapter and routes the two kinds of tap by the room's
 * column_category. Tapping a row opens NewColumnActivity for that category. The adapter's order
 * button opens OrderConfirmActivity, but only for a logged-in user; otherwise it shows the login
 * dialog.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.DaoshiColumnAdapter;
import com.fenbenex.live.bean.CastRoom;

public class DaoshiColumnActivity extends BaseActivity {
    private ListView mList;
    private DaoshiColumnAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daoshi_column);
        mTxtTitle.setText("名家精选");
        mAdapter = new DaoshiColumnAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CastRoom item = (CastRoom) parent.getItemAtPosition(position);
                Intent intent = new Intent(DaoshiColumnActivity.this, NewColumnActivity.class);
                // column_category is passed through String.valueOf, so the receiving screen must
                // read this extra as a string.
                intent.putExtra("category", String.valueOf(item.column_category));
                startActivity(intent);
            }
        });
        mAdapter.setOnOrderClickedListener(new DaoshiColumnAdapter.OnOrderClickedListener() {
            @Override
            public void onOrderClick(CastRoom room) {
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(DaoshiColumnActivity.this, OrderConfirmActivity.class);
                    // The order screen gets the same string-encoded category, with product_type
                    // fixed at "2" for orders started here.
                    intent.putExtra("product_type", "2");
                    intent.putExtra("category", String.valueOf(room.column_category));
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
            }
        });
    }

    @Override
    public void bindViews() {
        mList = findViewById(R.id.list);
    }
}
