package com.cfmmc.app.cfmmckh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.cfmmc.app.cfmmckh.handle.CfmmcCallback;

/**
 * Stand-in for the CFMMC account-opening SDK's CfmmcMainActivity. The account-opening service is
 * not available here: it says so, reports -1 to the "cfmmcCallback" extra (a CfmmcCallback), and
 * finishes.
 */
public class CfmmcMainActivity extends Activity {

    private static final String UNAVAILABLE = "期货开户服务在此不可用";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, UNAVAILABLE, Toast.LENGTH_LONG).show();
        Object callback = getIntent().getSerializableExtra("cfmmcCallback");
        if (callback instanceof CfmmcCallback) {
            ((CfmmcCallback) callback).cfmmcBack(-1, UNAVAILABLE);
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
