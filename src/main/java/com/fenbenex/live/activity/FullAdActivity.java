/*
 * Shows a full-screen Quabevik ad under a three-second skip countdown, then opens EntryActivity.
 * mRunnable updates the skip label once a second through mHandler and leaves when the count runs
 * out; tapping the label leaves at once. If the ad is clicked with a URL, the countdown stops and
 * the URL opens in a browser. isClick then makes onResume leave when the user returns. The ad is
 * shown only once the SDK reports it ready, and it is released in onDestroy.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.main.AdMediaPlayerCallback;
import com.quabevik.main.QuabevikFullAd;
import com.quabevik.main.QuabevikManager;
import com.quabevik.main.FullAdListener;
import com.fenbenex.live.R;

public class FullAdActivity extends BaseActivity implements AdMediaPlayerCallback, FullAdListener{

	private QuabevikFullAd mFullAd;

	/**
	 * The label reads 3, then 2, then 1, one second apart; the tick after it reaches 0 calls
	 * goEntry, about three seconds in total unless skipped or clicked.
	 */
	private int secondsLeft = 3;
	private TextView mTxt;
	/**
	 * Set when an ad click has opened a browser; onResume reads it to leave instead of staying on
	 * the ad.
	 */
	private boolean isClick;
	
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		public void run() {
			if (secondsLeft > 0) {
				mTxt.setText(secondsLeft + " 跳过");
				secondsLeft = secondsLeft - 1;
				mHandler.postDelayed(mRunnable, 1000);
			} else {
				goEntry();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_full_ad);
		
		QuabevikManager .setPublishID ("44" );
		QuabevikManager .useExternalFilesDir (true); 
		
		//初始化AdsameFullAd
		mFullAd = new QuabevikFullAd(this, "636");
		//设置AdsameFullAdListener
		mFullAd.setFullAdListener(this);
		//设置AdsameMediaPlayerCallback（用于与视频广告播放交互，比如监听播放完毕事件）
		mFullAd.setAdMediaPlayerCallback(this);
		
		mTxt = (TextView) findViewById(R.id.text);
		mTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels the pending tick so the countdown cannot call goEntry a second time.
				mHandler.removeCallbacksAndMessages(null);
				goEntry();
			}
		});
		
		mHandler.post(mRunnable);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first start while isClick is still false, so this acts only after
		// an ad click.
		if (isClick) {
			goEntry();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mFullAd != null) {
			mFullAd.release();
			mFullAd = null;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onCompletion() {
	}

	@Override
	public boolean onClickFullAd(String clickUrl) {
		// An empty URL returns true without stopping the countdown or opening anything.
		if (TextUtils.isEmpty(clickUrl)) {
			return true;
		}
		mHandler.removeCallbacksAndMessages(null);
		isClick = true;
		goBrowser(clickUrl);
		return true;
	}

	@Override
	public void onAdsImpressed() {
	}

	@Override
	public void onDismissFullAd() {
	}

	@Override
	public void onFailedFullAd(int paramInt) {
	}

	@Override
	public void onLoadFail() {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onReadyFullAd(int paramInt) {
		// The ad is shown in the container only from here, after the SDK reports it ready.
		RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.container);
		mFullAd.show(layout);
	}

	@Override
	public void onShowFullAd() {
	}

	@Override
	public void bindViews() {
		
	}
	
	   private void goBrowser(String url){
	        // Opens the URL with ACTION_VIEW and no target package, so the system chooses the app
	        // that handles it.
	        if(!TextUtils.isEmpty(url)){
	            Intent intent = new Intent();
	            intent.setData(Uri.parse(url));
	            intent.setAction(Intent.ACTION_VIEW);
	            startActivity(intent);
	      
	        }
	    }
	   
	   private void goEntry() {
			startActivity(new Intent(FullAdActivity.this, EntryActivity.class));
			finish();
	   }

}
