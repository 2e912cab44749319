/*
 * A banner view that loads an ad configuration (AdBox) for one cid and shows it either as a
 * rotating flipper of item views or as one full item view, reporting receive, ready, switch and
 * impression events to an AdListener. init records screen metrics and then either posts message
 * -101 to mDomainHandle or builds a DomainRequest. The AdBox arrives in requestXmlCallback, which
 * builds the views in initBannerVew and then queues material downloads in startPreLoad. Rotation
 * runs in a ViewFlipperThread that startThread replaces; onDetachedFromWindow and release stop it.
 * Impressions pass through putLogToShowTimeHashMap, which caches a log line when offline and
 * otherwise sends it together with the queued track URLs. release ends with clear, which nulls the
 * views, AdBox, timers and listeners.
 */
package com.quabevik.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.xxx.loader.AssetImageLoader;
import com.xxx.model.AdBox;
import com.xxx.model.AdFileMaterial;
import com.xxx.model.AdHtml5Material;
import com.xxx.model.AdItem;
import com.xxx.model.AdMaterial;
import com.xxx.model.AdSolution;
import com.xxx.net.AdLoadListener;
import com.xxx.net.AdRequest;
import com.xxx.net.AdRequestCallback;
import com.xxx.net.DomainRequest;
import com.xxx.net.MiaozhenRequest;
import com.xxx.util.AdFileCache;
import com.xxx.util.AdLogSender;
import com.xxx.util.AdLogger;
import com.xxx.util.AdUtils;
import com.xxx.util.DownloadManager;
import com.xxx.util.DownloadTask;
import com.xxx.util.LoadOverCallback;
import com.xxx.util.ScreenInfo;
import com.xxx.util.TrackSender;
import com.xxx.view.AdItemView;
import com.xxx.view.AdMediaView;
import com.xxx.view.AdPlayerEvents;
import com.xxx.view.AdViewFlipper;

public class QuabevikBannerAd extends FrameLayout implements View.OnClickListener,
AdRequestCallback, AdLoadListener, AdPlayerEvents {
	/**
	 * Size codes. checkSize returns one of them, setBannerSizeType maps each to a banner height,
	 * and getUrlAddress sends the code itself as the w value when it is passed as a fixed of_size.
	 */
	public static final byte QUABEVIK_SIZE_480x75 = 11;
	public static final byte QUABEVIK_SIZE_720x110 = 12;
	public static final byte QUABEVIK_SIZE_1080x160 = 13;
	public static final byte QUABEVIK_SIZE_854x57 = 18;
	public static final byte QUABEVIK_SIZE_1280x85 = 19;
	public static final byte QUABEVIK_SIZE_1920x128 = 20;
	
	public static final String LOGLISTENERFOLDER = "loglistener"; 
	
	/**
	 * FILL_PARENT is -1 and WRAP_CONTENT is -2; init replaces both with real pixel sizes before
	 * storing mWidth and mHeight.
	 */
	public static final int FILL = LayoutParams.FILL_PARENT;
	public static final int WRAP = LayoutParams.WRAP_CONTENT;
	
	/**
	 * checkSize reads this array by index, so its order must follow the six constants above.
	 */
	private static final int[] QUABEVIK_SIZEARRAY = { QUABEVIK_SIZE_480x75,
			QUABEVIK_SIZE_720x110, QUABEVIK_SIZE_1080x160, QUABEVIK_SIZE_854x57,
			QUABEVIK_SIZE_1280x85, QUABEVIK_SIZE_1920x128 };
	
	static final String TAG = "QuabevikBanner";
	
	/**
	 * init treats any non-empty value other than the literal "[DOMAIN]" as an explicit address and
	 * skips the domain lookup; getUrlAddress appends the encoded parameters straight onto it.
	 */
	protected static String URL = "[DOMAIN]";
	private static Typeface mTypeface;

	private static final String SysDataFileName_DeleteResCacheLastTime = "delrescachelast";//缓存文件最后一次删除的时间
	public static final String SysDataFolderName = "sysdata";
	public static final String SOLUTIONLOGNAME = "solutionlog_";
	static final String SERVERLOGFOLDERNAME = "serverlog";
	static final String SERVERLOGFILENAME = "log";
	
	public static int TestLogCount;//测试数据
	public static int TestLogSendCount;//测试数据
	public static int TestTrackCount;//测试数据

	
	/**
	 * Static, so it is shared by every banner in the process: initBannerVew sends pending logs
	 * only if more than 5000 ms have passed since this time, so several banners built together
	 * start a single send.
	 */
	private static long readLogServerTime;
	
	static final int MESSAGE_WATH_CLOSEBUTTON = 0;

	private String mLoading;

	/**
	 * getUrlAddress adds a slot parameter only when this is at least 1000; the default 0 adds
	 * nothing.
	 */
	private int slot;//0-不需要，>=1000
	

	AdRequest requestJSON;
	int solutionIndex;
	Vector bannerIndexVercor;

	boolean isFocused;
	boolean isInit;
	int mWidth;
	int mHeight;
	
	int mSize;
	AdLogger mLog;
	OrderedAdListener mOrderedAdListener;
	String mCID;
	//存放控件的容器
	AdViewFlipper viewFlipper = null;
	HashMap bannerViewHash;
	BannerClickListener bannerOnClickListener = new BannerClickListener(this);
	long intval;
	long delayTime;
	ImageView mCloseButton;
	int mCloseResId;
	View.OnClickListener mCloseButtonOnClickListener;
	Bitmap mCloseBitmap;
	
	//判断是否可以发送pv数据
	boolean canPV;
	Handler mHandler = new BannerHandler(this);
	Handler mFinishHandler = new FinishHandler(this);
	Vector defaultBannerIndexVector;
	/**广告配置实体*/
	AdBox mAdbox;
	private AdMediaPlayerCallback mPlayerCallback = null;
	private boolean isFirstVideoOrHtml5 = false;
	
	/**
	 * Set only through setPreLoad; when false, startPreLoad returns at once and queues no
	 * downloads.
	 */
	boolean preload;
	ViewFlipperThread mViewFlipperThread;
	/**
	 * Guards onReadyAd so that onSetBitmapCallback and startPreLoad together fire it at most once
	 * per instance.
	 */
	boolean isReadyCallback;
	AdListener listener;
	AdItem bannerFull; //中图展示itemView
	String mAdMVSpaceid;//秒针广告位id
	boolean isfullAd = false;//是否是中图标识
	LoadOverCallback loadover;
	
	LoadOverCallback fullAdCallbackBannerView;
	
	boolean isAttachedFromWindow = false;
	//得到当前view的显示区域
	private Rect mCurrentViewRect = new Rect();
	//记录可视面积
	private int percents = 100;
	//banner当前显示的index
	int bannerIndex;
	
	boolean isCheckVideoShow = true;
	
	private boolean needStartThread;
	//是否是首次pv
	int impressionStatus;
	//是否发送第一次pv
	boolean isFirstPutBanner = false;
	//故障处理句柄
	Handler mDomainHandle = new DomainHandler(this);
	private TextView testInfoTextView;
	private long drawingTime;
	/**
	 * Track URLs wait here between impressions; an offline impression adds to the list without
	 * sending, so they go out with the next online one.
	 */
	private ArrayList tracks = new ArrayList();
	int curBannerCount = 0;
	int playCount;
	static final int SendLogType_Mer = 0;
	private static final int SendLogType_Nat = 1;
	
	private long sendLogToServerTime = 0;
	Handler mHandlerSDKCallback = new SdkCallbackHandler(this);
	//是否展现1次后自动停止展现
	private boolean isSinglePV;
	int bannerDefinitionHeight = 100;//标准banner分辨率高度。
	int screenDefinitionHeight = 960;//标准屏幕分辨率高度。
	
	//秒针 
	private int miaozhen_switch;
	/**
	 * 24*60*60*1000 is 86,400,000, which fits in an int; checkMiaozhen multiplies it by a long day
	 * count, so the product is computed as a long.
	 */
	private static final int DayToSeconds = 1*24*60*60*1000;//一天的毫秒数
		
	/**
	 * Built on the first use in listenerSwitch as a shuffled deck of 100 entries, switchPercent of
	 * them 1 and the rest 0; randomOnSwitchAdIndex walks it and wraps back to 0.
	 */
	private ArrayList randomOnSwitchAdArrayList;
	private int randomOnSwitchAdIndex;
	//关闭按钮倒计时
	private final String COPYBANNERVIEW="copy";
		TextView countDownView;
		Timer mCButtonTimer;
		
	/**
	 * When true, impression() is how the host marks a shown item as countable, by setting canPV
	 * before logging it.
	 */
	boolean isManualImpression;
	private QuabevikVideoController mQuabevikVideoController = new BannerVideoController(this);
	private boolean checkFlag;
	/**
	 * 使用自适应分辨率创建banner广告
	 * 
	 * @param act
	 * @param cid
	 */
	public QuabevikBannerAd(Context act, String cid) {

		// (byte)-1 matches no size case, so width stays -1, which is FILL_PARENT and becomes the
		// screen width in init.
		this(act, cid, (byte)-1);
	}
	
	/**按照尺寸彩所分辨率下载处理 默认-1
	 * 可为： QuabevikBannerAd.QUABEVIK_SIZE_*
	 * @param context
	 * @param cid
	 * @param size
	 */
	protected QuabevikBannerAd(Context context, String cid,byte size) {
		super(context);
		// With a known code the width is fixed to that code's pixel width; any other value keeps
		// -1. The height passed to init is 0, so getUrlAddress later takes the size-type branch
		// instead of sending an explicit height.
		int width = -1;
		switch (size) {
		case QUABEVIK_SIZE_480x75:
			width = 480;
			break;
		case QUABEVIK_SIZE_720x110:
			width = 720;
			break;
		case QUABEVIK_SIZE_1080x160:
			width = 1080;
			break;
		case QUABEVIK_SIZE_854x57:
			width = 854;
			break;				
		case QUABEVIK_SIZE_1280x85:
			width = 1280;
			break;					
		case QUABEVIK_SIZE_1920x128:
			width = 1920;
			break;
		default:
			break;
		}
		init(context, cid,size,width,0);
	}

	/**自定义banner分辨率
	 * @param context
	 * @param cid
	 * @param width
	 */
	protected QuabevikBannerAd(Context context, String cid,int width) {
		super(context);		
		// checkSize maps the requested pixel width to the size code whose standard width is
		// nearest.
		init(context, cid,checkSize(width),width,0);
	}
	
	public QuabevikBannerAd(Context context, String cid, int width, int height) {
		// Public entry point for explicit pixel sizes; it always builds a non-full banner.
		this(context, cid,width, height, false);
	}
	public QuabevikBannerAd(Context context, String cid, int width, int height,int slot) {
		// slot is assigned after init has returned; init does not read it, and getUrlAddress reads
		// it only when the request URL is built. clear(cid) then drops the cached layout file for
		// this cid when the network is up.
		this(context, cid,width, height, false);
		this.slot = slot;
		clear(cid);
	}
	public QuabevikBannerAd(Context context, String cid, int width, int height,int slot,boolean isManualImpression) {
		this(context, cid,width, height, false);
		this.slot = slot;
		this.isManualImpression = isManualImpression;
		clear(cid);
	}
	//扩展 在指定区域展现
	protected QuabevikBannerAd(Context context, String cid, int width, int height,boolean isfullAd) {
		super(context);
		this.isfullAd = isfullAd;
		// The width becomes the nearest size code, and the height is kept, so a positive height
		// makes getUrlAddress send w and h directly.
		init(context, cid,checkSize(width),width,height);
	}
	
	protected QuabevikBannerAd(Context context, String cid, int width, int height,boolean isfullAd,int slot) {
		super(context);
		this.isfullAd = isfullAd;
		this.slot = slot;
		init(context, cid,checkSize(width),width,height);
		clear(cid);
	}
	
	/**
	 * Called right away or from the close-delay timer scheduled by initCloseButton. Any exception,
	 * including a null mAdbox, is caught by the outer handler and no button is added.
	 */
	final void addCloseButton() {
		try {
			// A negative size means no button at all; 0 means the default of 30 dp converted to
			// pixels.
			int closeSize = mAdbox.closeButtonSize;
			if(closeSize<0)return;
			if(closeSize==0)
			//默认 设置宽度大小为30dp-->px换算
			closeSize = AdUtils.dpToPx(mContext, 30);
			// Margin in pixels added on the top and right; it stays 0 unless the AdBox is of type
			// 1, the full-ad layout.
			int buttonGep = 0;
			LayoutParams buttonParams = new FrameLayout.LayoutParams(
					closeSize, closeSize, Gravity.TOP | Gravity.RIGHT);
			// The button fades from transparent to opaque over one second; its clicks go to this
			// view's onClick.
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(1000);
			mCloseButton = new ImageView(mContext);
			mCloseButton.setAnimation(animation);
			mCloseButton.setOnClickListener(this);
			try {
				// Image priority: a bitmap set through setCloseButton(Bitmap), then a resource id,
				// then the bundled close_black.png asset. The setters clear each other, so only
				// the last one set is used.
				if (mCloseBitmap != null) {
					mCloseButton.setImageBitmap(mCloseBitmap);
				} else if (mCloseResId != 0) {
					mCloseButton.setImageResource(mCloseResId);
				} else {
					InputStream closeStream = mContext.getAssets().open("close_black.png");
					try {
						mCloseButton.setImageBitmap(BitmapFactory.decodeStream(closeStream));
					} finally {
						closeStream.close();
					}
				}

				if(getAdBox().getType() == 1 ){
					buttonGep = 10;
				}				
				buttonParams.topMargin += buttonGep;
				buttonParams.rightMargin += buttonGep;
				// A countdown view added before this delayed button used the 10 dp margin; it is
				// now pushed to 40 dp so the two do not overlap.
				addView(mCloseButton, buttonParams);
				
				//如果已经存在倒计时view.
				if(countDownView != null){
					((FrameLayout.LayoutParams)countDownView.getLayoutParams()).rightMargin = AdUtils.dpToPx(mContext, 40);

				}
				
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns 1, 4 or 6 and sets screenDefinitionHeight. Portrait uses width thresholds 1080 and
	 * 720, landscape 1920 and 1280: 720x1280 portrait gives 4 with height 1280, and 1280x720
	 * landscape gives 4 with height 720.
	 */
	private int chechScreenSizeType() {
		int type = 1;
		if (ScreenInfo.width < ScreenInfo.height) {
			if (ScreenInfo.width >= 1080) {
				type = 6;
				screenDefinitionHeight = 1920;
			} else if (ScreenInfo.width >= 720){
				type = 4;
				screenDefinitionHeight = 1280;
			}else{
				type = 1;
				screenDefinitionHeight = 854;
			}
		} else {		
			if (ScreenInfo.width >= 1920) {
				type = 6;
				screenDefinitionHeight = 1080;
			} else if (ScreenInfo.width >= 1280){
				type = 4;
				screenDefinitionHeight = 720;
			}else {
				type = 1;
				screenDefinitionHeight = 480;
			}
		}
		return type;

	}
	
	/**
	 * Picks the banner size code from the screen and sets bannerDefinitionHeight. 1080x1920
	 * portrait gives 13 with height 160; 1280x720 landscape gives 19 with height 85; a portrait
	 * width below 720 keeps 11 with height 75.
	 */
	private int checkBannerSizeType(){
		int type = QUABEVIK_SIZE_480x75;
		if (ScreenInfo.width < ScreenInfo.height) {
			if (ScreenInfo.width >= 1080){
				type = QUABEVIK_SIZE_1080x160;
				bannerDefinitionHeight = 160;
			} else if (ScreenInfo.width >= 720){
				type = QUABEVIK_SIZE_720x110;
				bannerDefinitionHeight = 110;
			}else{
				bannerDefinitionHeight = 75;
			} 
		} else {		
			if (ScreenInfo.width >= 1920) {
				type = QUABEVIK_SIZE_1920x128;
				bannerDefinitionHeight = 128;
			} else if (ScreenInfo.width >= 1280){
				type = QUABEVIK_SIZE_1280x85;
				bannerDefinitionHeight = 85;
			}else{
				type = QUABEVIK_SIZE_854x57;
				bannerDefinitionHeight = 57;
			}
		}
		
		return type;
	}
	
	/**
	 * A missing file always counts as not downloaded; an existing one counts as complete only if
	 * its byte length equals fileLength exactly.
	 */
	private boolean checkFileLength(String url, String dirPath,
			String fileName, long fileLength) {
		File file = new File(dirPath, fileName);
		if (file.exists()) {
			if (fileLength == file.length())// 如果文件大小相等则认为文件下载完整
				return true;
		}
		return false;
	}

	/**
	 * Reads the application's meta-data and, when miaozhen_switch is 1 and the cached result is
	 * empty or older than the configured number of days, starts a MiaozhenRequest. Any Exception
	 * or Error, including a missing meta-data bundle, is swallowed.
	 */
	private void checkMiaozhen(){
		try {
	        ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			miaozhen_switch = info.metaData.getInt("miaozhen_switch");
			if(miaozhen_switch == 1){
				//从缓存中取是否需要重新请求秒针数据 缓存时间为配置的天数(默认2天)
				String resultMiaoZhen = AdFileCache.getInstance().getString("miaozhen", "result");
				String miaozhenTime = AdFileCache.getInstance().getString("miaozhen", "cachetime");
				// The cache age defaults to 2 days unless miaozhen_cachetime is present; for
				// example 3 gives 3 * 86,400,000 = 259,200,000 ms.
				long time = 2;
				if(info.metaData.containsKey("miaozhen_cachetime")){
					time = info.metaData.getInt("miaozhen_cachetime");
				}
				if(TextUtils.isEmpty(resultMiaoZhen) || System.currentTimeMillis() - AdUtils.parseTime(miaozhenTime) > time*DayToSeconds){
					MiaozhenRequest request = new MiaozhenRequest();
					String id = AdUtils.getImei(mContext);
					String aid = AdUtils.getAndroidId(mContext);
					if(!TextUtils.isEmpty(id)){
						id = AdUtils.encode(id);
					}else{
						id = "";
					}
					// The identifier is the encoded IMEI when one is available, otherwise the
					// encoded Android ID, otherwise an empty string.
					if(TextUtils.isEmpty(id) && !TextUtils.isEmpty(aid)){
						id = AdUtils.encode(aid);
					}
					String token;
					if(info.metaData.containsKey("miaozhen_token")){
						token = info.metaData.getString("miaozhen_token");
					}else{
						token = "";
					}
					  
					// The identifier is upper-cased with the default locale before it is sent
					// along with the token, which is empty when no miaozhen_token is configured.
					request.execute(id.toUpperCase(Locale.getDefault()),token);
				}
			}
		} catch(Exception e){
			
		}catch (Error e2){
			
		}
	}
	
	/**
	 * 按照尺寸彩所分辨率下载处理，选取最接近的标准尺寸
	 */
	private int checkSize(int size) {
		//默认改为480X75
		int minDiff = Math.abs(size - 480);
		// The search starts from the 480x75 code with the distance to 480; a later width replaces
		// it only when strictly closer, so on a tie the earlier entry wins.
		int type = QUABEVIK_SIZE_480x75;
		for (int i = 0; i < ScreenInfo.standardWidths.length; i++) {
			int diff = Math.abs(size-ScreenInfo.standardWidths[i]);
			if(diff<minDiff){
				// QUABEVIK_SIZEARRAY is read with the index into ScreenInfo.standardWidths. Both
				// must list sizes in the same order, and standardWidths must not be longer.
				type = QUABEVIK_SIZEARRAY[i];
				minDiff = diff;
			}
		}
		return type;
	}

	//清除广告版位下面的缓存文件layout.json
	private void clear(String cid) {
		// Any failure while checking or deleting is ignored.
		try {
			
			if (AdUtils.isNetworkAvailable(mContext)) { // 有网络才做清理
				
				// The file removed is layout.json inside the cid folder under the cache base
				// directory; nothing is touched while there is no network.
				if(AdFileCache.getInstance().exists(cid, "layout.json")){
					String folderName = cid + File.separator;
					File f = new File(AdFileCache.getInstance().getBaseDir() , folderName+"layout.json");
					f.delete();
				}
			}
		} catch (Exception e) {
		}
	}
    /**
     * Builds the device and size parameters that putLogToShowTimeHashMap encodes into each online
     * impression line.
     */
    private HashMap getPostPara() {
		HashMap map = new HashMap();
		// Both ud and _mac carry the encoded MAC; _imei and _androidid are added only when the raw
		// value is non-empty.
		map.put("ud", AdUtils.getEncodedMac(mContext));
		map.put("_x", "0");
		map.put("_y", "0");
		map.put("_w", mWidth + "");
		map.put("_h", mHeight + "");
		map.put("_k", AdUtils.getAppKey(mContext));
		map.put("_jr", AdUtils.getNetworkType(mContext) + "");
		map.put("_gys", AdUtils.getOperator(mContext));
		map.put("_cs", android.os.Build.MANUFACTURER);
		map.put("_jx", android.os.Build.MODEL);
		map.put("_pt", "Android_" + android.os.Build.VERSION.RELEASE);
		String imei = AdUtils.getImei(mContext);
		if (!TextUtils.isEmpty(imei)) {
			map.put("_imei", AdUtils.encode(imei));
		}
		String androidid = AdUtils.getAndroidId(mContext);
		if (!TextUtils.isEmpty(androidid)) {
			map.put("_androidid", AdUtils.encode(androidid));
		}
		map.put("_mac", AdUtils.getEncodedMac(mContext));
		map.put("_os", "0");
		map.put("_sp", "3");
		
		// Cached key and value pairs are added last, so they overwrite any key of the same name
		// set above.
		pushMiaozhenData(map);
		
		return map;
	}
	/**
	 * 获取typeFace对象
	 * @return
	 */
	public static Typeface getTypeFace() {
		return mTypeface;
	}

	/**
	 * Returns the base URL with encoded query parameters, or an empty string if anything throws.
	 */
	final String getUrlAddress(String cid, int of_size, int _w, int _h) {
		String uriAddress = "";
		try {
			String url = URL;
			HashMap map = AssetImageLoader
					.createParams(mContext);
			map.put("c", cid);
			String key = "w";
			String val = "";
			// A positive height sends explicit w and h. Otherwise the key stays w and carries a
			// size code: -2 gives the screen type, -1 the banner code for the current screen, and
			// any other value is sent as is after setting bannerDefinitionHeight.
			if (_h > 0) {
				if(isfullAd){
					//全屏指定宽高需要匹配
					if(_w>_h){
						int newW = _h;
						_h = _w;
						_w = newW;
					}
				}
				map.put("w", _w + "");
				key = "h";
				val = _h + "";
			} else {
				if (of_size == -2)
					val = chechScreenSizeType() + "";
				else if (of_size == -1)
					val = checkBannerSizeType()+ "";
				else {
					setBannerSizeType(of_size);
					val = of_size + "";
				}
					
			}
			map.put(key, val);
			if(slot>=1000)
				map.put("slot", String.valueOf(slot));
			// Added after c, w and h, so cached pairs with those names would overwrite them.
			pushMiaozhenData(map);
			StringBuilder sb = AssetImageLoader.encodeParams(map);
			url += sb.toString();
			if(mLog!=null)mLog.log("getUrlAdress="+url);
			uriAddress = url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uriAddress;

	}

	/**
	 * Returns the visible share of the view as a percentage of width times height, or 0 when no
	 * part is on screen or the node is not visible to the user.
	 */
	final int getVisiblilityPercents(){
		boolean isGetHitRect = getGlobalVisibleRect(mCurrentViewRect);
		if (!isGetHitRect)
			return 0;
		if (!mCurrentViewRect.isEmpty()) {
			int visibleHeight = getHeight();
			int visibleWidth = getWidth();
			// Integer division: a 720x110 view showing a 720x55 rect gives heightPercents 50,
			// widthPercents 100 and a result of 50.
			int heightPercents = (mCurrentViewRect.bottom - mCurrentViewRect.top)
					* 100 / visibleHeight;
			int widthPercents = (mCurrentViewRect.right - mCurrentViewRect.left)
					* 100 / visibleWidth;

			// A thin non-empty strip can round to 0 in one dimension; for example 1 of 110 px
			// gives 100/110 = 0. That dimension is then counted as 100 so the strip is not
			// reported as hidden.
			if (heightPercents > 0 && widthPercents == 0) {
				widthPercents = 100;

			}
			if (heightPercents == 0 && widthPercents > 0) {
				heightPercents = 100;
			}

			percents = heightPercents * widthPercents / 100;
		}
		// An empty visible rect is always reported as 0 percent.
		if (mCurrentViewRect.isEmpty()) {
			percents = 0;
		}
		if (percents > 0) {// 有显示
			if (!checkVisibleToUser()) {
				percents = 0;
			}
		}
		return percents;
	}
	/**
	 * Static, so one typeface is shared by every banner and read through getTypeFace.
	 */
	public static void initTypeFace(Typeface typeface){
		mTypeface = typeface;
	}

	/**
	 * Requires an Activity context: the cast to Activity is not caught, so any other context makes
	 * the constructor throw. It also overwrites the static ScreenInfo width and height used by
	 * every size check.
	 */
	private void init(Context context, String cid, int size, int width,int height) {
		mContext = context;	
		mLog = new AdLogger(mContext.getApplicationContext(),QuabevikBannerAd.class.getName(),cid);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenInfo.width = dm.widthPixels;
		ScreenInfo.height = dm.heightPixels;
		// The layout params get the raw values, which may still be FILL_PARENT or WRAP_CONTENT;
		// only the stored mWidth and mHeight are converted.
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		if (width == LayoutParams.FILL_PARENT
				|| width == LayoutParams.WRAP_CONTENT)
			width = ScreenInfo.width;
		// A WRAP_CONTENT height is stored as 0, which makes getUrlAddress use a size code instead
		// of an explicit height.
		if(height == LayoutParams.FILL_PARENT){
			height = ScreenInfo.height;
		}else if(height == LayoutParams.WRAP_CONTENT){
			height = 0;
		}
		setBackgroundColor(Color.TRANSPARENT);
		mCID = cid;
		mSize = size;
		AdFileCache.init(mContext.getApplicationContext());
		mWidth = width;
		mHeight = height;
		//当有设置广告请求地址时忽略故障处理域名
		if (URL != null && URL.length() !=0 && !"[DOMAIN]".equals(URL) || DomainRequest.domain == null || DomainRequest.domain.length() <= 0){
			
			// Since && binds tighter than ||, message -101 is posted when URL is explicitly set or
			// when DomainRequest.domain is null or empty; a DomainRequest is built only when URL
			// is unset and a domain is known.
			Message m = new Message();
			m.what = -101;
			mDomainHandle.sendMessage(m);
		}else{
			new DomainRequest(mDomainHandle);
		}
		
		checkMiaozhen();
	}
    //初始化banner
	final void initBannerVew(AdBox mAdbox) {

		
		// Material coordinates are rescaled to the box size before any item view is built from
		// them.
		resetRealSize(mAdbox);

		// Type 0 builds the rotating banner. Any other type builds a single full item with an
		// optional countdown.
		if (mAdbox.getType() == 0) {
			//判断是否有图片，视频广告
			boolean hasAd = false;
			ArrayList solutions = mAdbox.getSolutions();
			Iterator iterator = solutions.iterator();
			while (iterator.hasNext()) {
				AdSolution basePool = (AdSolution) iterator.next();
				if (basePool.hasAd()) {
					hasAd = true;
					break;
				}
			}
			if(mLog!=null)mLog.log("requestXmlCallback:" + hasAd);
			if (hasAd) {

				// The flipper is created only when at least one solution reports an ad; with none,
				// onReceiveFailed is called with code 401 and nothing is added.
				viewFlipper = new AdViewFlipper(getContext());
				LayoutParams flipperParams = new FrameLayout.LayoutParams(
						mAdbox.getWidth(), mAdbox.getHeight());
				viewFlipper.setLayoutParams(flipperParams);
				addView(viewFlipper);

				initCloseButton(mAdbox);

				try {
					if(mLog!=null)mLog.log("onReceiveAd");
					if (listener != null)
						listener.onReceiveAd(this);				
				} catch (Exception e) {
				}

				// Rotation starts only once the window has focus; otherwise needStartThread defers
				// it to onWindowFocusChanged.
				if(hasWindowFocus())
					startThread(mAdbox);
				else
					needStartThread = true;
				
			} else {
				if(mLog!=null)mLog.log("onReceiveFailed 1");	
				if (listener != null)
					listener.onReceiveFailed(this,401);
			}
		}else{//中图广告			
			try {			
				Vector bannerIndexVector = mAdbox.getBannerIndexes();
				// One id is drawn at random from the AdBox's banner indexes, seeded with the
				// current time. An empty index list makes nextInt throw, which the catch below
				// only logs.
				Random ran = new Random(System.currentTimeMillis()); // 随机数种子
				int bannerId = Math.abs(ran.nextInt(bannerIndexVector.size()));
				bannerId = (Integer) bannerIndexVector.get(bannerId);
				
				// The first item of solution 0 is the fallback when no banner carries the drawn
				// id.
				bannerFull = mAdbox.getSolution(0).getItem(0);
				
				for (int i = 0; i < mAdbox.getBanners().size(); i++) {
					AdItem item = (AdItem) mAdbox.getBanners().get(i);
					if (item.getId() == bannerId) {
						bannerFull = item;						
						break;
					}
				}
				
				// selectBanner is called only for a positive banner index.
				if(bannerFull.getBannerIndex()>0)
					mAdbox.selectBanner(bannerFull.getBannerIndex());
				bannerFull.loadingText = mLoading;
				AdItemView item = new AdItemView(mContext, bannerFull,
						mCID,new AdClickCallback(this,mAdbox));
				if(fullAdCallbackBannerView!=null)
					fullAdCallbackBannerView.onLoadOver(item);
				item.setPlayerEvents(this);
				LayoutParams params = new FrameLayout.LayoutParams(
						mAdbox.getWidth(), mAdbox.getHeight());

				item.setLayoutParams(params);
				addView(item);				
			
				initCloseButton(mAdbox);
				//显示倒计时
				if(!item.hasVideo && bannerFull.countDownFlag == 1){
					// The countdown is shown only for non-video items whose countDownFlag is 1.
					countDownView = new TextView(mContext);
					countDownView.setTextColor(bannerFull.getCountDownColor());
					LayoutParams txtParams = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
						
					// The 40 dp margin leaves room for a close button already added; with a
					// delayed button the margin is 10 dp until addCloseButton moves it.
					txtParams.rightMargin = (mCloseButton!=null?AdUtils.dpToPx(mContext, 40):AdUtils.dpToPx(mContext, 10));
					txtParams.topMargin = AdUtils.dpToPx(mContext, 10);
					
					addView(countDownView,txtParams);
				}
				
			} catch (Exception e) {
				Log.e("QuabevikBanner",e.getMessage());
			}
	
		}

		
		
		// A local that shadows the field of the same name; it is the time in ms since the last
		// shared send.
		long sendLogToServerTime = System.currentTimeMillis() - readLogServerTime;		
		// Logs are sent only with a network type other than 0, but readLogServerTime is updated
		// either way, so an offline attempt also starts a new 5 s wait.
		if ( sendLogToServerTime > 5000) {
			if (AdUtils.getNetworkType(mContext) != 0){
				new LogAsyncTask(this, SendLogType_Nat).execute();
				AdLogSender.send();
				//发送服务器数据
				new ServerLogTask(this).execute();
			}				
			readLogServerTime = System.currentTimeMillis();
		}
			
	}

	/**
	 * closeDelay above 100000 means no button, 0 adds it at once, a positive value adds it after
	 * that many seconds, and a negative value adds none.
	 */
	private void initCloseButton(AdBox mAdbox){
		if (mAdbox.closeDelay > 100000){			
			return;
		} else if(mAdbox.closeDelay == 0){
			addCloseButton();
			return;
		} 
		if(mAdbox.closeDelay > 0){
			
			if(mCButtonTimer!=null){
				mCButtonTimer.cancel();
				mCButtonTimer = null;
			}
			mCButtonTimer = new Timer();
			// closeDelay 5 schedules CloseButtonTimerTask after 5000 ms; any earlier timer was
			// cancelled above, so only one is pending.
			mCButtonTimer.schedule(new CloseButtonTimerTask(this), mAdbox.closeDelay*1000);
		}
		
	}
	//打开视频播放页面
	public static void openMediaplayer(Context context, String callback,String url, String clickUrl,int lockrotate) {
		// Nothing is started for a null or empty url. Unlike openWebView, failures of
		// startActivity are not caught here.
		if (url != null && url.length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("cID", callback);
			intent.putExtra("url", url);
			// The extras are named differently from their values: cID carries callback and
			// fileName carries clickUrl.
			intent.putExtra("fileName", clickUrl);
			intent.putExtra("lockrotate", lockrotate);
			intent.setClass(context, QuabevikMediaPlayer.class);
			context.startActivity(intent);
		}
	}
	/**
	 * Opens QuabevikBrowser with the URL under URLADDRESS; a null or empty url, or any failure,
	 * starts nothing.
	 */
	public static void openWebView(Context context, String url) {		
		try {
			if (url != null && url.length() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("URLADDRESS", url);
				intent.putExtras(bundle);
				intent.setClass(context, QuabevikBrowser.class);
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The cached result must be a JSON array of objects with key and value strings. A parse
	 * failure stops the loop, but pairs already added stay in the map.
	 */
	private void pushMiaozhenData(HashMap map){
		try {
			if(miaozhen_switch == 1){
				//从缓存中取秒针数据
				String resultMiaoZhen = AdFileCache.getInstance().getString("miaozhen", "result");
				if (!TextUtils.isEmpty(resultMiaoZhen)){
					JSONArray array = new JSONArray(resultMiaoZhen);
					int count = array.length();
					String key;
					String value;
					for (int i = 0; i < count; i++) {
						JSONObject jsonObject = (JSONObject) array.getJSONObject(i);
						key = jsonObject.getString("key");
						value = jsonObject.getString("value");
						map.put(key, value);
					}	
				}
			}
		} catch(Exception e){
			
		}catch (Error e2){
			
		}
	}
	//view的尺寸会根据屏幕尺寸进行自动缩放，这就要求接口返回的所有坐标也要跟着自动缩放
	private void resetRealSize(AdBox adbox) {
		// Material positions are changed in place, so running this twice on the same AdBox scales
		// twice. Type 1 boxes, boxes without a positive size and items without a positive base
		// size are left as they are.
		int boxWidth = adbox.getWidth();
		int boxHeight = adbox.getHeight();
		if(boxWidth<=0||boxHeight<=0||adbox.getType()==1)return;
		ArrayList solutions = adbox.getSolutions();
		Iterator isolution = solutions.iterator();
		while (isolution.hasNext()) {
			AdSolution solution = (AdSolution) isolution.next();
			ArrayList baseIterms = solution.getItems();
			Iterator iBannerItem = baseIterms.iterator();
			while (iBannerItem.hasNext()) {
				AdItem bannerItem = (AdItem) iBannerItem.next();
				ArrayList materials = bannerItem.getMaterials();
				int baseWidth = bannerItem.width;
				int baseHeight = bannerItem.height;
				if(baseWidth<=0||baseHeight<=0)continue;
				// Layout mode 1 scales by width only and keeps each material's aspect ratio; other
				// modes scale x and y on their own.
				if (adbox.layoutMode == 1) {
					// The item height after width scaling: a 480x75 item in a 720 wide box gives
					// 75 * 720 / 480 = 112.
					int srcHeight = baseHeight * boxWidth / baseWidth;
					for (int i = 0; i < materials.size(); i++) {
						AdMaterial material = (AdMaterial) materials
								.get(i);
						int srcX = material.getX();
						material.setX(srcX * boxWidth / baseWidth);
						int srcY = material.getY();
						material.setY(srcY * srcHeight / baseHeight);
						int width = material.getWidth();
						material.setWidth(width * boxWidth / baseWidth);
						int height = material.getHeight();
						// Height follows the width change, so a 100x30 material scaled to width
						// 150 gets height 45. A material of width 0 throws here, and the exception
						// reaches requestXmlCallback, which reports onReceiveFailed with 0.
						material.setHeight(height * (material.getWidth())
								/ width);
					}
					// The lowest material edge is found to center the block vertically within
					// srcHeight.
					int bottom = 0;
					for (int i = 0; i < materials.size(); i++) {
						AdMaterial material = (AdMaterial) materials
								.get(i);
						int newBoom = material.getY()
								+ material.getHeight();
						if (newBoom > bottom)
							bottom = newBoom;
					}

					for (int i = 0; i < materials.size(); i++) {
						AdMaterial material = (AdMaterial) materials
								.get(i);
						int y = material.getY();
						// With one material at y 29 and height 45, bottom is 74, and the shift
						// (112 - 74) / 2 = 19 moves it to y 48.
						material.setY(y + (srcHeight - bottom) / 2);
					}
				} else {
					// Independent scaling: from 480x75 to 720x110, y 20 becomes 29 and height 30
					// becomes 44.
					for (int i = 0; i < materials.size(); i++) {
						AdMaterial material = (AdMaterial) materials
								.get(i);
						int srcX = material.getX();
						material.setX(srcX * boxWidth / baseWidth);
						int srcY = material.getY();
						material.setY(srcY * boxHeight / baseHeight);
						int width = material.getWidth();
						material.setWidth(width * boxWidth / baseWidth);
						int height = material.getHeight();
						material.setHeight(height * boxHeight
								/ baseHeight);
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Unknown codes leave bannerDefinitionHeight unchanged.
	 */
	private void setBannerSizeType(int type){
		switch (type) {
		case 11:
			bannerDefinitionHeight = 75;
			break;
		case 12:
			bannerDefinitionHeight = 110;
			break;
		case 13:
			bannerDefinitionHeight = 160;
			break;
		case 18:
			bannerDefinitionHeight = 57;
			break;				
		case 19:
			bannerDefinitionHeight = 85;
			break;					
		case 20:
			bannerDefinitionHeight = 128;
			break;
		default:
			break;
		}
	}
	

	private void setTestInfo(AdBox adbox){}

	private void setTestInfoTextViewStr(String info){
		final TextView text = getTestInfoTextView();
		text.setText(info);
	}

	protected TextView getTestInfoTextView() {
		if(testInfoTextView == null){
		 testInfoTextView = new TextView(mContext);
		}
		return testInfoTextView;
	}


	/** 判断应用播放是否在后台 */
	final boolean isApplicationBroughtToBackground() {
		// A screen that is off counts as background even when this app's activity is on top.
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if(!pm.isScreenOn())
			return true;
		// Otherwise the app is in the background when the top activity of the first running task
		// belongs to another package.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		 List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Decides whether onSwitchAd fires when the flipper moves from lastItem to nextItem. A null
	 * lastItem never fires.
	 */
	final void listenerSwitch(AdItem lastItem,AdItem nextItem){
		try {
			if(lastItem==null)return;
			//判断是否触发广告换版监听
			boolean validateTurnBannerAd = false;
			// switchPercent 0 never fires and 100 or more always fires. In between, the deck gives
			// exactly switchPercent hits in each run of 100 calls; for example 30 fires on 30 of
			// every 100 switches.
			if(mAdbox.getSwitchPercent()!=0){	
				if(mAdbox.getSwitchPercent()>=100)
					validateTurnBannerAd = true;
				else{
					validateTurnBannerAd = true;
					try {
						// The deck is built once per instance, so a later change of switchPercent
						// does not change its contents.
						if (randomOnSwitchAdArrayList == null) {
							randomOnSwitchAdArrayList = new ArrayList();
							ArrayList switchAdList = new ArrayList();
							for (int k = 0; k < 100; k++) {
								switchAdList.add(
										k < mAdbox.getSwitchPercent()?1:0);
							}
							Random randomSwitch = new Random(System.currentTimeMillis());
							int indexSwitch = 0;
							Object switchAd;
							
							// Drawing random entries out of the ordered list until it is empty
							// makes a shuffle of the 100 flags.
							while (switchAdList.size() > 0) {
								indexSwitch = randomSwitch.nextInt(switchAdList.size());
								switchAd = switchAdList.remove(indexSwitch);
								AdUtils.log("index="+indexSwitch+",switchAd="+switchAd);
								randomOnSwitchAdArrayList.add(switchAd);
							}
						}
						
						if(randomOnSwitchAdIndex>= randomOnSwitchAdArrayList.size())
							randomOnSwitchAdIndex = 0;
						Object o = randomOnSwitchAdArrayList.get(randomOnSwitchAdIndex++);
						validateTurnBannerAd = (Integer)o == 1 ;	
						AdUtils.log("listenerSwitch randomOnSwitchAdIndex="+randomOnSwitchAdIndex+",switchAd="+o);
					} catch (Exception e) {
					}
				}
			}
			
			if(!validateTurnBannerAd){
				return;
			}
			// The type of the incoming solution decides, falling back to the outgoing one; type 1
			// suppresses onSwitchAd.
			int slotType = lastItem.getSolution().getType();
			if(nextItem!=null){
				slotType = nextItem.getSolution().getType();
			}
			boolean isTuringViewVideo = slotType == 1;
			if(!isTuringViewVideo){
				if (listener != null) {
				if(mLog!=null)
						mLog.log("onSwitchAd()");					
						listener.onSwitchAd(this);
				}	
			}					
		} catch (Exception e) {
			AdUtils.log("onTurnAd error="+e.getMessage());
		}
	}
	
	/**
	 * Only acts in manual mode with a built flipper. canPV is set so that putLogToShowTimeHashMap
	 * logs the current item instead of skipping it; a current view that is not an AdItemView
	 * throws and is ignored.
	 */
	public void impression(){
		try {
			if(viewFlipper==null)
				return;
			if(isManualImpression){
				AdItemView itemView = (AdItemView)viewFlipper.getCurrentView();		 
				AdItem item = itemView.getCurrentItem();			
				canPV = true;
				putLogToShowTimeHashMap(item);
			}
		} catch (Exception e) {
		}
		
	}
	protected void putLogToShowTimeHashMap(AdItem item) {
		putLogToShowTimeHashMap(item, false);
	}
	//将banner展现发送到服务器的线程置于该处
	protected void putLogToShowTimeHashMap(AdItem item,boolean catchImp) {
		// The method returns early when the item is null or the view is not shown.
		if (item == null || !isShown())
			return;
		// Full ads skip every gate below and are always logged.
		if(!isfullAd){
			// In single-PV mode nothing is logged once an impression has been recorded (status 2).
			if(isSinglePV && impressionStatus == 2)
			return;
			// When canPV is false and nothing has been seen yet, the first call only moves status
			// from 0 to 1, so it is not logged; the next call logs it.
			if((!canPV)&&impressionStatus == 0 ){
				impressionStatus = 1;
				return;
			}
				
			// canPV is consumed here, so a manual impression counts once.
			canPV = false;
			if(listener!=null)
				listener.onAdsImpressed( );
		}
		
		// Log key format: cid, solution id and item id joined by commas.
		String key = mCID+","+ item.getSolution().getSolutionId() +","+item.getId();
		
		// The track URL array is used when non-empty, and the single track URL only when there is
		// no array.
		if(item.getTrackUrls()!=null && item.getTrackUrls().length>0 ){ 
			for(String trackUrl: item.getTrackUrls() ) {
				tracks.add(trackUrl);
			}
		}
		else if(item.getTrackUrl()!=null && item.getTrackUrl().length()>0) {
			tracks.add(item.getTrackUrl());
		}
		impressionStatus =2;
		// Offline, only "key,1" is appended to the server log file and the method returns, so the
		// tracks stay queued.
		if (AdUtils.getNetworkType(mContext) == 0){
			AdFileCache.getInstance().appendString(SERVERLOGFOLDERNAME, SERVERLOGFILENAME, key+",1\n");
			return;
		}
		// Online, the line carries the encoded device parameters and goes to LogAsyncTask; the
		// queued tracks are then sent and the list is cleared.
		String  value = key + ",1,"+AssetImageLoader.encodeParams(getPostPara()) + "\n";
		new LogAsyncTask(this, SendLogType_Mer).execute(value);

		TrackSender.getInstance().send(tracks);
		tracks.clear();
		
		
	}

	/**
	 * Returns the click URL of the shown item, or an empty string when there is no flipper or the
	 * current view is not an AdItemView.
	 */
	public String onClickCurrentAd(){
		try {
				View view = viewFlipper.getCurrentView();
				if(view instanceof AdItemView) {
					AdItemView itemView = (AdItemView)view;
					return itemView.getClickUrl();
				}
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * Synchronized with clear, which is reentrant here, so the teardown cannot interleave with the
	 * UI-thread runnable that clear posts.
	 */
	public synchronized void release() {
		// Cancelling throws when nothing was requested. That is swallowed so clear()
		// still runs.
		try {
			if (mViewFlipperThread != null)
				mViewFlipperThread.stop();
			requestJSON.cancel();
			requestJSON = null;
		} catch (Exception e) {
			
		}
		clear();
		System.gc();
	}
	
	@Override
	protected void onAttachedToWindow() {
		// The flag is named "from" but is set on attach and cleared on detach.
		super.onAttachedToWindow();
		isAttachedFromWindow = true;
		try {
			// Single-PV mode never re-logs on re-attach.
			if(isSinglePV)
				isFirstPutBanner = false;
			if(isFirstPutBanner){
				AdItemView itemView = (AdItemView)viewFlipper.getCurrentView();
				AdItem item = itemView.getCurrentItem();
				putLogToShowTimeHashMap(item);
			}
			try {
				// Banner mode restarts rotation on each attach, pairing with onDetachedFromWindow,
				// which stops it; full mode instead starts a thread that runs
				// VideoCountDownRunnable.
				if (!isfullAd) {		
					if (mAdbox != null) {
						
						startThread(mAdbox);
					}
				} else {
						
					if(countDownView!=null){//防止涉及到热调用的时候可能会发生处理了countDownView，却给了空指针异常
						Thread reflushCountDown = new Thread(new VideoCountDownRunnable(this));
						reflushCountDown.start();
					}					
				}
			} catch (Exception e) {
				if(mLog!=null)mLog.log("requestXmlCallback ViewFlipperTurnThread excepton:"+ e.getMessage());
			}	
		} catch (Exception e) {
		}
	}
	
	/**
	 * Clicks from anything other than the close button or the countdown view are ignored.
	 */
	@Override
	public void onClick(View v) {
		try {

			//判断点击的view，并且是在关闭广告位的按钮上进行判断逻辑
			if (!(v == mCloseButton || v == countDownView)){
				return;
			}
			
			// A host close listener replaces the default handling entirely, so the view is neither
			// hidden nor its video stopped.
			if (mCloseButtonOnClickListener != null) {
				mCloseButtonOnClickListener.onClick(v);
			} else {
				//将广告位隐藏	
				setVisibility(GONE);
		
				//当广告位中的视频在播放时，点击关闭按钮，则停止视频		
				if (viewFlipper != null) {
					// With no host listener, the banner is set to GONE and every media child of
					// the current item is released and hidden.
					AdItemView currentView = (AdItemView) viewFlipper.getCurrentView();
					if (currentView != null && currentView.hasVideo) {
						for (int i = 0; i < currentView.getChildCount(); i++) {
							if (currentView.getChildAt(i) instanceof AdMediaView) {
								AdMediaView mediaView = (AdMediaView) currentView.getChildAt(i);
								mediaView.release();
								mediaView.setVisibility(View.GONE);
							}
						}
					}
				}
			}		
		} catch (Exception e) {
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	} 
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Completes the start deferred by initBannerVew when the AdBox arrived before the window
		// had focus.
		if (hasWindowFocus && needStartThread && mAdbox != null) {
			needStartThread = false;
			startThread(mAdbox);
		}
		
		isFocused = hasWindowFocus;
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The thread reference is nulled so that a later startThread creates a fresh one.
		if (mViewFlipperThread != null) {
			mViewFlipperThread.stop();
			mViewFlipperThread = null;
		}
		isAttachedFromWindow = false;
		super.onDetachedFromWindow();
	}
	
	private void startThread(AdBox adbox) {
		try {
			// Any running thread is stopped before it is replaced, so this field tracks at most
			// one.
			if (mViewFlipperThread != null) 
				mViewFlipperThread.stop();
			mViewFlipperThread = new ViewFlipperThread(this,adbox);
		} catch (Exception e) {
			if(mLog!=null)mLog.log("requestXmlCallback ViewFlipperTurnThread excepton:"+ e.getMessage());
		}
	}
	
	/**
	 * The three player events are passed on only when a callback was set through
	 * setAdMediaPlayerCallback.
	 */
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


	public AdBox getAdBox() {
		return mAdbox;
	}

	public QuabevikVideoController getQuabevikVideoController() {
		return mQuabevikVideoController;
	}

	
	/**
	 * Fills an accessibility node for this view and trusts its visible-to-user flag. On platforms
	 * without that method, NoSuchMethodError is caught and the view counts as visible.
	 */
	private boolean checkVisibleToUser(){
			try {
				AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
				onInitializeAccessibilityNodeInfo(info);
				if(!info.isVisibleToUser()) {
					return false;
				}
			} catch (Exception e) {
			}catch (NoSuchMethodError e) {
				
			}

		return true;
	}
	
	public void setSinglePV(boolean isSinglePV) {
		this.isSinglePV = isSinglePV;
	}

	
	/**
	 * Interruption is swallowed, so the caller cannot tell a full sleep from an interrupted one.
	 */
	final void sleep(long time){
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}
	
	protected AdItem getFullBanner(){
		return bannerFull;
	}
	
	protected void setADID_MV(String adid){
		mAdMVSpaceid = adid;
	}
	
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdMediaPlayerCallback(AdMediaPlayerCallback callback) {
		mPlayerCallback = callback;
	}

	public void setCheckVideoShow(boolean isCheckVideoShow) {
		this.isCheckVideoShow = isCheckVideoShow;
	}

	public void setVideoLoading(String loading) {
		mLoading = loading;
	}
	
	/**
	 * These four checks read mCurrentViewRect as it was left by the last getVisiblilityPercents
	 * call.
	 */
	private boolean viewIsPartiallyHiddenBottom(int viewVisibilityHeight) {
		return (mCurrentViewRect.bottom > 0)
		           && (mCurrentViewRect.bottom < viewVisibilityHeight);
	}
	private boolean viewIsPartiallyHiddenRight(int viewVisibilityWidth) {
		return (mCurrentViewRect.right > 0)
				&& (mCurrentViewRect.right < viewVisibilityWidth);
	}
	private boolean viewIsPartiallyHiddenTop() {
		return mCurrentViewRect.top > 0;
	}
	private boolean viewIsPartiallyHiddenLeft() {
		return mCurrentViewRect.left > 0;
	}
	public String getCid() {
		return mCID;
	}
	public void setLoadOverCallback(LoadOverCallback loadover) {
		this.loadover = loadover;
	}
	
	public void setFullAdCallbackBannerView(LoadOverCallback fullAdCallbackBannerView) {
		this.fullAdCallbackBannerView = fullAdCallbackBannerView;
	}
	@Override
	public void onSetBitmapCallback(Bitmap bitmap) {
		// onReadyAd fires only on the first callback, whether it comes from here or from
		// startPreLoad.
		if(listener!=null && isReadyCallback==false) {
			isReadyCallback = true;
			listener.onReadyAd(this);
		}else isReadyCallback = true;
	}


	@Override
	public void requestXmlCallback(AdBox adbox) {
		// The null and exception branches hand loadover null; the success branch does not call it
		// here.
		try {
			mAdbox = adbox;
			if (mAdbox == null) {
				if(mLog!=null)mLog.log("onReceiveFailed 3");	
				// Offline, the listener receives 501 and then 401 as well, since the second call
				// is not an else branch.
				if(!AdUtils.isNetworkAvailable(mContext) && listener!=null)
					listener.onReceiveFailed(this,501);

					if(listener!=null)
						listener.onReceiveFailed(this,401);
				if (loadover != null)
					loadover.onLoadOver(null);
			} else {
				initBannerVew(mAdbox);
				startPreLoad(mAdbox);
			}
		} catch (Exception e) {
			// Any exception from building the views, including material rescaling, is reported as
			// code 0.
			if(listener!=null)
				listener.onReceiveFailed(this,0);
			if (loadover != null)
				loadover.onLoadOver(null);
		}
	}
	//开始预下载缓存
	private void startPreLoad(final AdBox adbox) {
		
		// Runs only after setPreLoad(true).
		if (!preload){
			return;
		}
		try {
			ArrayList downFileUrl = new ArrayList();
			// Expected byte lengths are kept in the adfileLenght preferences keyed by URL; a URL
			// with no entry reads as 0.
			SharedPreferences sp = mContext.getSharedPreferences(
					"adfileLenght", 0);
			PreloadCallback callback = new PreloadCallback(this,sp,downFileUrl);
			DownloadManager dManager = DownloadManager.getInstance();
			//预下载缓存广告素材文件
			Iterator iterator = adbox.getSolutions().iterator();
			while (iterator.hasNext()){
				AdSolution solution = (AdSolution) iterator.next();
				Iterator iterItems = solution.getItems().iterator();
				while (iterItems.hasNext()) {
					AdItem bannerItem = (AdItem) iterItems.next();
					Iterator iterMatertrl = bannerItem.getMaterials().iterator();
					while (iterMatertrl.hasNext()) {
						AdMaterial material = (AdMaterial) iterMatertrl.next();
						// Materials carrying a file object are either AdFileMaterial (task type 3)
						// or AdHtml5Material (task type 2); plain materials use task type 1.
						if(material.getFile()!=null){
							boolean downOk = true;
							if(material.getFile() instanceof AdFileMaterial){
								AdFileMaterial video = (AdFileMaterial) material.getFile();
								// Completeness is checked against the name derived from the URL,
								// while the download task is given video.fileName.
								downOk = checkFileLength(video.url, AdFileCache.getInstance().getAdDir()+ File.separator + mCID, AdFileCache.getFileNameFromUrl(video.url), sp.getLong(video.url, 0));
								if(!downOk){
									DownloadTask ask = new DownloadTask(3,
									video.url, mCID, video.fileName, callback);
									dManager.add(ask);
									downFileUrl.add(video.url);
								}
							}else if(material.getFile() instanceof AdHtml5Material){
								int netType = AdUtils.getNetworkType(mContext);				
								AdHtml5Material html = (AdHtml5Material) material.getFile();
								downOk = checkFileLength(html.url, AdFileCache.getInstance().getAdDir()+File.separator + mCID, html.fileName, sp.getLong(html.url, 0));		
								if(!downOk){
									
									// HTML5 files download only on network types 1 or 5 unless
									// downloadAnyNetwork is 1.
									if(netType==1
											|| netType==5
											|| ((AdHtml5Material) material.getFile()).downloadAnyNetwork==1){
										DownloadTask ask =new DownloadTask(2,	html.url, mCID, html.fileName, callback);
										dManager.add(ask);										
										downFileUrl.add(html.url);
									}
								}
							}
						}else{
							boolean downOk = checkFileLength(material.getUrl(), AdFileCache.getInstance().getAdDir()+File.separator + mCID, material.getFileName(), sp.getLong(material.getUrl(), 0));
							
							if(!downOk){
								DownloadTask ask = new DownloadTask(
										1, material.getUrl(),
										mCID, material.getFileName(), callback);

								dManager.add(ask);
								downFileUrl.add(material.getUrl());
							}
						}
					}
				}
			}
			
			// With nothing to download, onReadyAd fires at once, subject to the same once-only
			// guard.
			if(downFileUrl.size()==0){
				if(listener!=null && isReadyCallback==false){
					isReadyCallback = true;
					listener.onReadyAd(this);
				}else isReadyCallback = true;
			}
		
		} catch (Exception e) {
			if(listener!=null)
				listener.onReceiveFailed(this,0);
		}
	}

	/**
	 * Drops every collection, view, timer and listener; the synchronized runnable posted at the
	 * end clears the animation on the UI thread.
	 */
	private synchronized void clear() {
		try {
			if(tracks!=null){
				tracks.clear();
				tracks = null;
			}
			if(bannerViewHash!=null){
				bannerViewHash.clear();
			}
			bannerViewHash = null;
			if(bannerIndexVercor!=null){
				bannerIndexVercor.clear();
				bannerIndexVercor = null;
			}
			if(defaultBannerIndexVector!=null){
				defaultBannerIndexVector.clear();
				defaultBannerIndexVector = null;
			}

			if(viewFlipper!=null){
				// Only child 0 of the current item is released, and it is cast to AdMediaView
				// whenever the item reports video.
				AdItemView itemView = (AdItemView) viewFlipper.getCurrentView();
				if (itemView != null && itemView.hasVideo) {
					AdMediaView mediaView = (AdMediaView) itemView
							.getChildAt(0);
					mediaView.release();
					mediaView.setVisibility(View.GONE);
				}
			}
				
			if(viewFlipper!=null){
				viewFlipper.removeAllViews();
				viewFlipper = null;
			}
			requestJSON = null;	
			mCloseButton=null;
			mLog= null;

			bannerFull = null;
			if(mAdbox!=null)
				mAdbox.release();
			mAdbox = null;

			loadover = null;
			// With mDomainHandle null after this, the instance holds no handler for domain
			// messages.
			mDomainHandle = null;
			
			if(mCButtonTimer!=null)
				mCButtonTimer.cancel();
			mCButtonTimer=null;
			
			listener = null;	
			
			// The posted runnable needs an Activity context, as init does.
			if(mContext!=null){			
				((Activity)mContext).runOnUiThread(new Runnable() {
				
					@Override
					public void run() {
						//同步
						synchronized (QuabevikBannerAd.this) {
							try {		
								QuabevikBannerAd.this.clearAnimation();
							} catch (Exception e) {
							}				
						}
						
					}
				});
			}
				
		} catch (Exception e) {
			
		}
		System.gc();
	}

	public void setPreLoad(boolean preload) {
		this.preload = preload;
	}
	public void setOnCloseListener(android.view.View.OnClickListener listener) {
		mCloseButtonOnClickListener = listener;
		
	}
	/**
	 * Setting a resource id forgets any bitmap; it is shown at once if the button exists,
	 * otherwise used by addCloseButton.
	 */
	public void setCloseButton(int resId) {
		if (mCloseButton != null)
			mCloseButton.setImageResource(resId);
		mCloseResId = resId;
		mCloseBitmap = null;
	}
	/**
	 * Setting a bitmap forgets any resource id, so the last setter called wins.
	 */
	public void setCloseButton(Bitmap bm) {
		if (mCloseButton != null)
			mCloseButton.setImageBitmap(bm);
		mCloseBitmap = bm;
		mCloseResId = 0;
	}		
	public void setOrderedAdListener(OrderedAdListener listener) {
		mOrderedAdListener = listener;
	}
	/**
	 * Stores "name;priority;weight" under the cid folder in the key solutionlog_ followed by the
	 * solution id.
	 */
	final void solutionLog(AdSolution solution){
		AdFileCache.getInstance().putString(mCID, SOLUTIONLOGNAME+solution.getSolutionId(), solution.name+";"+solution.priority+";"+solution.weight);
	}
	
}
