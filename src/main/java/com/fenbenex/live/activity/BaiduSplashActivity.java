/*
 * Shows a Baidu splash ad full-screen and then moves on to EntryActivity. The ad is created one
 * second after onCreate. The listener routes both dismissal and failure through mHandler, which
 * clears any pending posts before opening EntryActivity and finishing.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.fenbenex.live.R;

public class BaiduSplashActivity extends BaseActivity {
	/**
	 * Null until the delayed runnable creates it; onDestroy destroys it only if it was created.
	 */
	private SplashAd splashAd;
	private Handler mHandler = new Handler();
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		setContentView(R.layout.activity_baidu_splash);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//通过Window设置全屏
		
		// Caps the SDK's splash video cache at 30 MB.
		SplashAd.setMaxVideoCacheCapacityMb(30);
		
		final SplashAdListener listener = new SplashAdListener() {
			@Override
			public void onAdDismissed() {
				// Callbacks are posted to mHandler, created on the main thread, so navigation runs
				// on the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mHandler.removeCallbacksAndMessages(null);
						goToMainActivity();
					}
				});
			}

			@Override
			public void onAdFailed(String errorMsg) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mHandler.removeCallbacksAndMessages(null);
						goToMainActivity();
					}
				});
			}

			@Override
			public void onAdClick() {

			}

			@Override
			public void onAdPresent() {

			}
		};

		// The ad is requested one second after onCreate; leaving the screen sooner lets onDestroy
		// cancel this post, so no ad is created.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacksAndMessages(null);
				// The ad is placed in container; listener is declared final so this anonymous
				// runnable can capture it.
				splashAd = new SplashAd(BaiduSplashActivity.this, container,
						listener, "6008285", true);
			}
		}, 1000);
	}
	
	@Override
	public void bindViews() {
		container = (LinearLayout) findViewById(R.id.container);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if (splashAd != null) {
			splashAd.destroy();
		}
	}

	public void goToMainActivity() {
		startActivity(new Intent(BaiduSplashActivity.this, EntryActivity.class));
		finish();
	}

}
