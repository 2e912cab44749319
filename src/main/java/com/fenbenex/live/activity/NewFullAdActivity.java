/*
 * Shows a full-screen image or looping video ad described by intent extras, with a skip button
 * that counts down from showtime seconds. When the countdown ends or skip is pressed, goEntry
 * opens EntryActivity and closes this screen. Tapping the ad stops the countdown and opens its
 * link according to open_mode. When the user comes back, onResume sees isClick and moves on to the
 * entry screen.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.PicassoHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class NewFullAdActivity extends AppCompatActivity {
    private VideoView videoview;
    private ImageView mImg;
    private String img;
    private String video;
    private int showtime;
    private int media_type;// 0为图片，1为视频
    private int open_mode;// 0=显示资讯内容,1=应用内网页,3=打开小程序,其他=外部浏览器打开
    private String link;
    private String link_ext;// link 为小程序原始 ID 时，指落地页的内部路径

    private int ruleId;
    private String orientation;// 广告方向，landscape 为横向
    private RelativeLayout relativeLayout;
    /**
     * Seconds left on the skip button; onCreate overwrites it with showtime.
     */
    private int downTime = 10;
    private TextView mTxt;
    private Handler mHandler = new Handler();
    /**
     * Ticks once a second. With showtime 3 it shows 3, 2 and 1, and on the fourth run, three
     * seconds after the first, it goes to the entry screen.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (downTime > 0) {
                mTxt.setText(downTime + " 跳过广告");
                downTime--;
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                goEntry();
            }
        }
    };
    /**
     * Set when the ad is tapped, so the next onResume, on return from the opened page, leaves the
     * ad.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_full_ad);
        mImg = findViewById(R.id.container);
        relativeLayout = findViewById(R.id.relativeLayout);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        ImmersionBar.with(this).transparentBar().init();
        link = getIntent().getStringExtra("link");
        img = getIntent().getStringExtra("img");
        video = getIntent().getStringExtra("video");
        orientation = getIntent().getStringExtra("orientation");
        ruleId = getIntent().getIntExtra("ruleId", 0);
        media_type = getIntent().getIntExtra("media_type", 0);
        // Without an open_mode extra, the link opens in the in-app web page.
        open_mode = getIntent().getIntExtra("open_mode", 1);
        downTime = showtime = getIntent().getIntExtra("showtime", 10);
        link_ext = getIntent().getStringExtra("link_ext");

        // Landscape ads use the second video view with a background image behind it.
        if ("landscape".equals(orientation)) {
            videoview = findViewById(R.id.videoview2);
            relativeLayout.setBackgroundResource(R.drawable.page_icon);
        } else {
            videoview = findViewById(R.id.videoview1);
        }

        mTxt = findViewById(R.id.text);
        mTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending tick so it cannot open a second entry screen after this one.
                mHandler.removeCallbacksAndMessages(null);
                goEntry();
            }
        });

        onReadyFullAd();
        // The first tick runs right away, so the full count appears at once.
        mHandler.post(mRunnable);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume isClick is still false, so only a return after a tap leaves the ad.
        if (isClick) {
            goEntry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the runnable cannot fire after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean onClickFullAd(String url) {
        // An empty link ignores the tap and leaves the countdown running.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        mHandler.removeCallbacksAndMessages(null);
        isClick = true;
        goBrowser(url);
        return true;
    }


    public void onReadyFullAd() {
        if (media_type == 0) {//0为图片，1为视频
            mImg.setVisibility(View.VISIBLE);
            Picasso.with(this).load(PicassoHelper.parseUrl(img)).fit().centerCrop().tag(this).into(mImg);
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickFullAd(link);

                }
            });
        } else if (media_type == 1) {
            downTime = showtime;
            mImg.setVisibility(View.GONE);
            videoview.setVisibility(View.VISIBLE);
            videoview.setVideoPath(video);
            videoview.setMediaController(null);
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The video view's background is cleared only once the first frame renders, so
                    // the background stays visible until then.
                    mp.setOnInfoListener((mp1, what, extra) -> {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoview.setBackgroundColor(Color.TRANSPARENT);
                        }

                        return true;
                    });
                    videoview.start();
                }
            });

            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion loops the video until the countdown or a tap ends
                    // the screen.
                    videoview.start();
                }
            });
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("goBrowser", "onClick");
                    onClickFullAd(link);
                }
            });

        }

    }

    /**
     * goBrowser 0=显示资讯内容,1=应用内网页,3=打开小程序,其他=外部浏览器打开
     *
     * @param url
     */
    private void goBrowser(String url) {
        // Modes 0, 1 and 3 read the link field, and only the external-browser case uses the url
        // argument; both tap handlers pass link.
        if (!TextUtils.isEmpty(url)) {
            Log.e("goBrowser", "open_mode: " + open_mode);

            if (open_mode == 0) {
                Intent intent = new Intent(this, FreeNewsDetailActivity.class);
                intent.putExtra("news_id", link);
                startActivity(intent);
            } else if (open_mode == 1) {
                Intent intent = new Intent(this, SSWebActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);
            } else if (open_mode == 3) {
                // Mode 3 launches a WeChat mini program: the first nine characters of link are
                // dropped to form the user name, and link_ext gives the page path.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = link.substring(9); // 填小程序原始id
                req.path = link_ext;// 小程序页面路径
                req.miniprogramType = 0;// 正式版
                api.sendReq(req);

            } else {
                // Any other mode hands the url to whichever app handles a view intent.
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        }
    }


    private void goEntry() {
        Intent intent = new Intent(this, EntryActivity.class);
        startActivity(intent);
        // Finishing keeps the back button from returning to the ad.
        finish();
    }
}
