/*
 * Lets the user choose whether to apply an e-card. The current choice is marked with the selected
 * icon, and a new choice is posted over RxBus before the screen closes.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.RxBus;

public class EcardActivity extends BaseActivity {
    private TextView mTxtNotUse;
    private TextView mTxtUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecard);
        // A missing extra defaults to 0, which marks "use" as selected; any other value marks "not
        // use". The same codes come back on the bus: choosing use posts "ecard:0" and choosing not
        // use posts "ecard:1".
        int status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            mTxtNotUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_unselected, 0);
            mTxtUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_selected, 0);
        } else {
            mTxtNotUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_selected, 0);
            mTxtUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_unselected, 0);
        }
    }

    @Override
    public void bindViews() {
        mTxtNotUse = findViewById(R.id.text_not_use_ecard);
        mTxtUse = findViewById(R.id.text_use_ecard);
        mTxtNotUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTxtNotUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_selected, 0);
                mTxtUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_unselected, 0);
                // No activity result is set, so the caller learns of the choice only from this bus
                // message; the icon swap just before finish is never seen for long.
                RxBus.getInstance().post("ecard:1");
                finish();
            }
        });
        mTxtUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTxtNotUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_unselected, 0);
                mTxtUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_order_selected, 0);
                RxBus.getInstance().post("ecard:0");
                finish();
            }
        });
    }
}
