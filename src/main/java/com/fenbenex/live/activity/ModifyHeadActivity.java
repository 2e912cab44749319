/*
 * Lets the user pick male or female and saves the choice. Taps on the two images set sex and move
 * a highlight between them. button2 posts sex to the user-info modify endpoint; on success the
 * cached user info is updated and the screen closes with a fade. button1 and taps on the root view
 * close the screen without saving.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

public class ModifyHeadActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgMale;
    private ImageView mImgFeMale;
    /**
     * 0 until a choice is made, then 1 for male or 2 for female. modify sends whatever it holds,
     * so 0 goes out if nothing was picked.
     */
    private int sex;
    private AlertDialog progress;
    private Button mBtn1;
    private Button mBtn2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_modify_head);
    }

    @Override
    public void bindViews() {
        // The root view takes clicks, so a tap on the backdrop dismisses the screen.
        findViewById(R.id.root).setOnClickListener(this);
        mImgMale = (ImageView) findViewById(R.id.img_male);
        mImgFeMale = (ImageView) findViewById(R.id.img_female);
        mBtn1 = (Button) findViewById(R.id.button1);
        mBtn2 = (Button) findViewById(R.id.button2);
        mImgMale.setOnClickListener(this);
        mImgFeMale.setOnClickListener(this);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_male: {
                // Re-tapping the current choice changes nothing.
                if (sex != 1) {
                    sex = 1;
                    mImgMale.setBackgroundResource(R.drawable.shape_rect_corner999dp_stroke_transparent_fc4431);
                    // Resource 0 clears the other image's background, so only one option is
                    // highlighted.
                    mImgFeMale.setBackgroundResource(0);
                }
                break;
            }

            case R.id.img_female: {
                if (sex != 2) {
                    sex = 2;
                    mImgMale.setBackgroundResource(0);
                    mImgFeMale.setBackgroundResource(R.drawable.shape_rect_corner999dp_stroke_transparent_fc4431);
                }
                break;
            }

            case R.id.button1:
            case R.id.root: {
                onBackPressed();
                break;
            }

            case R.id.button2: {
                modify();
                break;
            }
        }
    }

    private void modify() {
        // Sends sex as a string together with IP, source and session parameters; replies arrive in
        // modifyListener.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getNewApiUrl("v2/user/info/modify"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("sex", String.valueOf(sex))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(modifyListener)
                .build()
                .execute();
    }

    private SStarRequestListener<Object> modifyListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            // Shown when the request starts and cancelled in both onSuccess and onFailure.
            progress = AlertDialogUtils.showProgress(ModifyHeadActivity.this, "请稍等...", false);
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(BaseBean<Object> data) {
            if (progress != null) {
                progress.cancel();
            }
            // The cached sex changes only after the server accepts it, so a failure leaves the old
            // value.
            LiveApplication.getInstance().getUserInfo().setSex(sex);
            ToastUtils.showText(ModifyHeadActivity.this, R.string.modify_success);
            onBackPressed();
        }

        @Override
        public void onFailure(Integer statusCode, String message, VolleyError error) {
            if (progress != null) {
                progress.cancel();
            }
            // Error reporting is handed to ErrorUtils, and the screen stays open for another try.
            ErrorUtils.onError(ModifyHeadActivity.this, statusCode, message, error);
        }
    };
}
