/*
 * Shows the outcome of a risk assessment passed in as the result extra, choosing one of three
 * images by exact text match. It also offers a button that opens the assessment page in
 * WebActivity for the current user's session.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

public class RiskResultActivity extends BaseActivity {
    private ImageView mImg;
    private Button mBtnTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_result);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("风险评测");
        String result = getIntent().getStringExtra("result");
        // Only the three exact labels (steady, conservative, aggressive) change the image; a
        // missing or different value leaves the layout's default image.
        if ("稳健型".equals(result)) {
            mImg.setImageResource(R.drawable.icon_risk_wenjian);
        } else if ("保守型".equals(result)) {
            mImg.setImageResource(R.drawable.icon_risk_baoshou);
        } else if ("激进型".equals(result)) {
            mImg.setImageResource(R.drawable.icon_risk_jijin);
        }
    }

    @Override
    public void setStatusBar() {
        // Colours the status bar with the same red used on the reward screen.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
    }

    @Override
    public void bindViews() {
        mImg = findViewById(R.id.img);
        mBtnTest = findViewById(R.id.button_test);
        mBtnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RiskResultActivity.this, WebActivity.class);
                // The session id of the current user is appended to the page address, so user info
                // must be present when the button is tapped.
                intent.putExtra("url", "https://h5.live.example/fxcp/?sessionId=" + LiveApplication.getInstance().getUserInfo().getSessionid());
                startActivity(intent);
            }
        });
    }
}
