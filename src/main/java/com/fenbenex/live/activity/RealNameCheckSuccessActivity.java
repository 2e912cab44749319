/*
 * Shows the name and ID card number that RealNameCheckActivity passes in the "name" and "id_card"
 * extras, under a red status bar and a titled action bar.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;

public class RealNameCheckSuccessActivity extends BaseActivity {

    private TextView mTxtName;
    private TextView mTxtIDCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_check_success);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("实名认证");

        // A missing extra gives null, which TextView.setText shows as empty text.
        String name = getIntent().getStringExtra("name");
        String idCard = getIntent().getStringExtra("id_card");
        mTxtName.setText(name);
        mTxtIDCard.setText(idCard);
    }

    @Override
    public void bindViews() {
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtIDCard = (TextView) findViewById(R.id.text_id_card);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }
}
