/*
 * Shows an interstitial ad by placing a full-size QuabevikBannerAd into a ViewGroup supplied by
 * the caller. init builds the banner with this object as its close-click listener and media
 * callback, and registers load-over and banner-view callbacks. show(ViewGroup) first runs the
 * gating overload on mObject, which rejects a null ad, a show that comes too soon after the time
 * stamped in the sysdata file cache, and a stale load. Only after that does addView insert the
 * banner and start the ticker. Listener events go out as Messages to FullAdHandler, and the
 * volatile flag and the time counter are shared between the ticker thread and release().
 */
package com.quabevik.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.xxx.model.AdBox;
import com.xxx.model.AdSolution;
import com.xxx.util.AdFileCache;
import com.xxx.util.AdLogger;
import com.xxx.util.AdUtils;

/**
 * 插屏
 */
public class QuabevikFullAd implements View.OnClickListener,AdMediaPlayerCallback,Runnable{

	/**
	 * Interstitial ad wrapping a full-size QuabevikBannerAd. It relays media callbacks and runs a
	 * one-second ticker thread while shown.
	 */
	private Context mContext;
	/**
	 * Cache key under sysdata for the last successful show time, stored as a millisecond string.
	 */
	private static final String FullShowLastTimeFile="fslast";
	QuabevikBannerAd mQuabevikBannerAd;
	protected Object mObject;
	private int slot=0;
	
	FullAdListener listener;
	AdLogger mLog;
	
	private String mLoading;
	
	private AdMediaPlayerCallback mPlayerCallback = null;
	
	boolean mOnReady=false;
	int mIntval;
	private Thread mThread;
	
    public static final int FAILED_TYPE_200=200;
    public static final int FAILED_TYPE_201=201;
    public static final int FAILED_TYPE_202=202;
    public static final int FAILED_TYPE_203=203;
    
	/**
	 * Message codes for FullAdHandler; the dismiss code is also used for per-second ticks and,
	 * with arg1 10000, after a failure.
	 */
	final int HanderWhat_onShowFullAd=0;
	final int HanderWhat_onDismissFullAd=1;
	final int HanderWhat_onClickFullAd=2;
	final int HanderWhat_onReadyFullAd=3;
	final int HanderWhat_onFailedFullAd=4;
	final int HanderWhat_onImpressedFullAd=5;
	boolean isOnDismissFullAd=false;
	boolean isOnReadyFullAd=false;
	
	Handler hander = new FullAdHandler(this);

	@Override
	public void onCompletion() {
		if(mPlayerCallback!=null)
			mPlayerCallback.onCompletion();
	}

	@Override
	public void onLoadFail() {
		if(mPlayerCallback!=null)
			mPlayerCallback.onLoadFail();
	}

	@Override
	public void onPrepared() {
		if(mPlayerCallback!=null)
			mPlayerCallback.onPrepared();
	}

	public void setAdMediaPlayerCallback(AdMediaPlayerCallback callback) {
		mPlayerCallback=callback;
	}
	public QuabevikFullAd(Context context,String adToken)
	{
		init(context, adToken);
	}
	public QuabevikFullAd(Context context,String adToken,int slot)
	{
		// slot and mLoading are assigned before init because init reads them when it builds the
		// banner.
		this.slot=slot;
		init(context, adToken);
	}
	
	public QuabevikFullAd(Context context,String adToken,String loading)
	{
		mLoading = loading;
		init(context, adToken);
	}
	
	public QuabevikFullAd(Context context,String adToken,String loading,int slot)
	{
		mLoading = loading;
		this.slot=slot;
		init(context, adToken);
	}
	
	private void init(Context context,String adToken)
	{
		init(context, adToken, false);
		mOnReady = false;
	}
	
	private void init(Context context,String adToken,boolean isLoad){
		isOnDismissFullAd=false;
		isOnReadyFullAd=false;
		this.time=0;
		mContext = context;
		this.flag=false;
		mLog = new AdLogger(context , QuabevikFullAd.class.getName(), adToken);
		mQuabevikBannerAd = new QuabevikBannerAd(context, adToken,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,slot);
		QuabevikBannerAd b=mQuabevikBannerAd;
		b.mCloseButtonOnClickListener = this;
		b.setAdMediaPlayerCallback(this);
		b.setVideoLoading(mLoading);
		final Context tempContext=context;
		long tm =System.currentTimeMillis();
		final long time=tm;
		b.setLoadOverCallback(new FullAdLoadOverCallback(this, tempContext, time, isLoad));
		b.setFullAdCallbackBannerView(new FullAdBannerViewCallback(this));
	} 
 
	private int time=0;
	private volatile boolean flag=false;
	
	public QuabevikVideoController getQuabevikVideoController()
	{
		if(mQuabevikBannerAd!= null)
			return mQuabevikBannerAd.getQuabevikVideoController();
		return null;
	}
	
	/**
	 * Returns whether the banner went into root; show() reports a failure before that.
	 */
	private boolean addView(Context context,Object o,ViewGroup root)
	{
		boolean added = false;
		try{
			AdBox ab = (AdBox)o;
			
			mIntval = ab.getDisplayInterval();
			if(mIntval <= 0)
			{
				mIntval = 2;
			}
			
			mQuabevikBannerAd.setBackgroundColor(ab.getBackgroundColor());
			ViewGroup.LayoutParams p=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			root.addView(mQuabevikBannerAd, p);
			// added is set right after insertion, so an exception later in this block still
			// reports success.
			added = true;
			// flag must be true before the thread starts, or run() would exit at once.
			flag=true;
			mThread=null;
			mThread = new Thread(this);
			mThread.start();
			mQuabevikBannerAd.putLogToShowTimeHashMap(mQuabevikBannerAd.getFullBanner());
			if(listener!=null){
				Message m =new Message();
				m.what=HanderWhat_onShowFullAd;
				hander.sendMessage(m);
				
				listener.onAdsImpressed();
			}
		}catch (Exception e) {
		}
		return added;
	}
	
	public void run() {
		// Sends one tick per second while the banner is visible, so arg1 counts visible seconds:
		// shown for three seconds gives 1, 2, 3. Exceptions, interruptions included, are
		// swallowed, and the loop continues until flag drops or the banner is gone.
		while(flag){
			try {
				QuabevikBannerAd banner = mQuabevikBannerAd;
				if(banner == null)
					break;
				if(banner.isShown()){
					Message m = new Message();
					m.what=HanderWhat_onDismissFullAd;
					// Checking flag under the same lock that release() holds means no tick is sent
					// once release has begun.
					synchronized(this){
						if(!flag)
							break;
						time++;
						m.arg1=time;
					}
					hander.sendMessage(m);
				}
				QuabevikManager.getDebug();
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		mThread=null;
	}
	
	private void clean()
	{
			this.time=0;
			this.flag=false;
			mThread = null;
	}
	
	public boolean show(ViewGroup root) {
		long time = System.currentTimeMillis();
		// Passes the current time as the start, so the elapsed-load check measures almost nothing
		// here; the show-interval check still applies.
		if(show(mContext, time,mObject,false)){
			if(!addView(mContext,mObject,root)){
				sendOnFailedMessage(401);
				return false;
			}
           // Stamps the show time only after a successful insertion, which starts the next
           // show-interval wait.
           AdFileCache.getInstance().write("sysdata", FullShowLastTimeFile, System.currentTimeMillis()+"");
			return true;
		}else{
			
			return false;
		}
	}
	
	private void sendOnFailedMessage(int type) {
		// Nothing is sent without a listener; with one, the failure is followed by a dismiss
		// message and mIntval is zeroed.
		if (listener != null) {
			Message m = new Message();
			m.what = HanderWhat_onFailedFullAd;
			m.arg1=type;
			hander.sendMessage(m);
			
			m =new Message();
			m.what=HanderWhat_onDismissFullAd;
			m.arg1=10000;
			mIntval=0;
			hander.sendMessage(m);
		}
	}
	
	final boolean show(Context context,long time,Object o,boolean activityCreate)
	{
		mObject=o;
		if(o==null)
		{
			if(listener != null)
				sendOnFailedMessage(401);
			return false;
		}
		// Only the first solution's interval is checked. Example: showInterval 30 requires at
		// least 30000 ms since the stamp, and then, with a load timeout of 3000, count must stay
		// under 8000 ms.
		String m = AdFileCache.getInstance().read("sysdata", FullShowLastTimeFile);
		long lastTime =AdUtils.parseLong(m);
		AdBox b = (AdBox)o;
		AdSolution ad = b.getSolution(0);
		long t =System.currentTimeMillis()-lastTime;
		mLog.log("vendorFull difftime="+t+",solution showintval="+(ad.getShowInterval()*1000));
		if(t>=ad.getShowInterval()*1000){
			long count = System.currentTimeMillis()-time;
			long d = b.getLoadTimeout();
			if(count<d+5000){
				return true;
			}else{
				String errorMessage = "timeout:"+count;
				sendOnFailedMessage(401);
				return false;
			}
		}else{
			sendOnFailedMessage(401);
			return false;
		}
	}
	
	/**
	 * The listener is told before release() clears the banner.
	 */
	synchronized void dismiss(){
		if(listener!=null)
			listener.onDismissFullAd();
		release();
	}
	@Override
	public void onClick(View v) {
		try{
			if(mQuabevikBannerAd!=null && v==mQuabevikBannerAd.mCloseButton)
				dismiss();
		}catch (Exception e) {
		}
	}
	
	/**
	 * A second call finds the banner null; the exception is caught, so only clean() takes effect.
	 */
	public synchronized void release(){
		try{
			clean();
			
			mQuabevikBannerAd.release();
			mQuabevikBannerAd=null;
			System.gc();
		}catch (Exception e) {
		}
	}
	
	public void setFullAdListener(FullAdListener listener){
		this.listener = listener;
	}
	
	/**
	 * Ignored once release() has nulled the banner.
	 */
	public void setCloseButton(int id){
		if ( mQuabevikBannerAd != null )
			mQuabevikBannerAd.setCloseButton(id);
	}
	
	public void setCloseButton(Bitmap icon){
		if ( mQuabevikBannerAd != null )
			mQuabevikBannerAd.setCloseButton(icon);
	}
}
