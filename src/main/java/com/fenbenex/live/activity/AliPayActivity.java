/*
 * Takes the payment string from the launching intent, makes sure phone-state and external-storage
 * permissions are held, then runs the Alipay SDK call on a background thread. pay() is reached
 * from onCreate when both permissions are already granted, or from onRequestPermissionsResult once
 * every requested one is granted. The SDK's result map comes back as a message to mHandler.
 * mHandler runs on the main thread, picks the outcome from the result status and finishes the
 * activity.
 */
package com.fenbenex.live.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.fenbenex.live.R;
import com.fenbenex.live.constants.Code;
import com.fenbenex.live.utils.RxBus;

import java.util.Map;

/**
 * Runs one Alipay payment from the "pay_params" extra, shows a toast with the outcome, answers a
 * paid order with RESULT_ALIPAY_SUCCESS and always finishes.
 */
public class AliPayActivity extends BaseActivity {

    /**
     * Tag the pay thread puts on its message; handleMessage acts only on this value and ignores
     * any other.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Links the request made in requestPermission to the check in onRequestPermissionsResult;
     * other request codes are ignored there.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Order string handed as is to payV2; read once in onCreate, and null if the launching intent
     * has no "pay_params" extra.
     */
    private String payInfoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_alipay);
        payInfoStr = getIntent().getStringExtra("pay_params");
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pay result still queued at destroy time, so handleMessage does not toast, set a
        // result or finish a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void requestPermission(){
        // A check result of 0 is PackageManager.PERMISSION_GRANTED; if either permission is
        // missing, both are requested together, even the one already held.
        boolean phoneStateReadable = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == 0);
        boolean sdCardWritable = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0);
        if (!phoneStateReadable || !sdCardWritable) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        } else {
            pay();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // With an empty result array or any denied permission the method returns without
            // calling pay().
            if (grantResults.length == 0) {
                return;
            }
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            pay();
        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    private void pay() {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(AliPayActivity.this);
                // payV2 blocks until the Alipay flow returns, which is why it runs on payThread;
                // the map it returns is handed to the main thread as msg.obj.
                Map<String, String> result = alipay.payV2(payInfoStr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void bindViews() {

    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may show toasts and call finish.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_PAY_FLAG: {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String result = payResult.getResult();
                // Status 9000 is success, 8000 means the result is still being confirmed, and
                // anything else, including a null status, is shown as failure; each branch shows
                // one toast before finish().
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(AliPayActivity.this, "支付成功", Toast.LENGTH_SHORT)
                            .show();
                    // Only the success branch sets a result code; after the other two branches the
                    // caller receives the default RESULT_CANCELED.
                    setResult(Code.Result.RESULT_ALIPAY_SUCCESS);
                    // Lets RxBus subscribers react to the payment even if they did not start this
                    // activity for a result.
                    RxBus.getInstance().post("alipay_success");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(AliPayActivity.this, "支付结果确认中",
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(AliPayActivity.this, "支付失败", Toast.LENGTH_SHORT)
                            .show();
                }
                finish();
                break;
            }
            default:
                break;
            }
        };
    };

}
