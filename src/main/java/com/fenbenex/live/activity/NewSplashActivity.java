/*
 * Shows a splash image, then opens either a full-screen ad or the main entry screen after a short
 * delay. onCreate starts the ad request and schedules a fallback to EntryActivity after 1500 ms.
 * The request listener picks the first ad whose platform is 1 and whose media type is image or
 * video, clears the pending fallback and schedules the ad screen instead. A failed request
 * reschedules the entry screen. All delayed work goes through one Handler, and isDestroyed
 * together with onDestroy stops it once the activity is gone.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.NewAd;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.utils.PicassoHelper;

import java.util.List;

public class NewSplashActivity extends BaseActivity {

    private ImageView mImg;
    /**
     * One handler carries every delayed navigation, so removeCallbacksAndMessages(null) cancels
     * whichever jump is pending.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in onDestroy so that late network callbacks do not schedule navigation on a destroyed
     * activity.
     */
    private boolean isDestroyed;

    private RequestListener dataListener = new RequestListener() {

        @Override
        public void onSuccess(String data) {
            try {
                // Parses the response as a JSON array of NewAd. A parse error or a null list ends
                // in the empty catch below, and if no item matches, nothing is posted; either way
                // the fallback from onCreate still runs.
                List<NewAd> adList = new Gson().fromJson(data, new TypeToken<List<NewAd>>() { }.getType());

                for (final NewAd item : adList) {
                    // Items are scanned in order, and only the first with platform 1 and media
                    // type 0 or 1 is used; the return statements stop the loop there.
                    if (item.data.platform == 1) {
                        //图片
                        if (item.data.media_type == 0) {
                            final String link = item.data.link;
                            final String img = item.data.img;
                            // fetch only warms Picasso's cache so the ad screen can show the image
                            // quickly; nothing is displayed here.
                            Picasso.with(NewSplashActivity.this).load(PicassoHelper.parseUrl(img)).tag(NewSplashActivity.this).fetch();

                            //  跳转
                            if (!isDestroyed) {
                                // Clearing first cancels the 1500 ms fallback posted in onCreate,
                                // if it has not run yet, so only the ad screen opens.
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(NewSplashActivity.this, NewFullAdActivity.class);
                                        intent.putExtra("img", img);
                                        intent.putExtra("link", link);
                                        intent.putExtra("ruleId", item.data.RuleId);
                                        intent.putExtra("media_type", item.data.media_type);
                                        intent.putExtra("link_ext", item.data.link_ext);
                                        intent.putExtra("open_mode", item.data.open_mode);
                                        intent.putExtra("showtime", item.data.showtime);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1500);
                            }
                            return;
                        }
                        //视频
                        else if (item.data.media_type == 1) {
                            final String link = item.data.link;
                            final String video = item.data.video;
                            if (!isDestroyed) {
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(NewSplashActivity.this, NewFullAdActivity.class);
                                        intent.putExtra("video", video);
                                        intent.putExtra("link", link);
                                        intent.putExtra("ruleId", item.RuleId);
                                        intent.putExtra("orientation", item.data.orientation);
                                        intent.putExtra("media_type", item.data.media_type);
                                        intent.putExtra("link_ext", item.data.link_ext);
                                        intent.putExtra("open_mode", item.data.open_mode);
                                        intent.putExtra("showtime", item.data.showtime);

                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1500);
                            }
                            return;
                        }
                    }
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(VolleyError error) {
            // On failure the pending jump is replaced by a fresh 1500 ms delay to the entry
            // screen, counted from the failure rather than from onCreate.
            if (!isDestroyed) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMainActivity();
                    }
                }, 1500);
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_new_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestData();
        // Fallback that opens the entry screen if no usable ad response arrives within 1500 ms;
        // the success and failure handlers replace it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, 1500);
    }

    @Override
    public void bindViews() {
        mImg = (ImageView) findViewById(R.id.img);
        // The same drawable serves as image, placeholder and error image, so the splash shows it
        // whether or not the load succeeds.
        Picasso.with(this).load(R.drawable.splash_background).
                placeholder(R.drawable.splash_background).
                error(R.drawable.splash_background).
                tag(this).into(mImg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Drops any pending navigation so that no activity is started after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void goToMainActivity() {
        Intent intent = new Intent(this, EntryActivity.class);
        startActivity(intent);
        finish();
    }


    private void requestData() {
        // Responses are delivered to dataListener as a raw string, which onSuccess parses.
        new SStarRequestBuilder<String>().url("https://media.example/api/?id=266&type=4").
                tag(mTag).setListener(dataListener).build().executeString();
    }
}
