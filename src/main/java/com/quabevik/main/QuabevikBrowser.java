/*
 * Builds an in-app browser screen entirely in code: a RelativeLayout with a five-button toolbar
 * pinned to the bottom, an AdWebView above it, and a centered progress spinner on top. The start
 * address comes from the Intent's URLADDRESS extra and is opened through AdWebView.openUrl before
 * BrowserChromeClient and BrowserWebViewClient are installed. Toolbar clicks go to onClick, the
 * back key walks page history first, and pause and resume are forwarded to the WebView.
 */
package com.quabevik.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.xxx.util.AdUtils;
import com.xxx.view.AdWebView;
import com.xxx.view.ImageButtonView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QuabevikBrowser extends Activity implements View.OnClickListener, View.OnTouchListener{
	ImageButtonView backButton, forwardButton;
	private ImageButtonView refreshButton;
	private ImageButtonView browserButton;
	private ImageButtonView closeButton;
	public ProgressBar progressBar;
	AdWebView webView;
	
	private LinearLayout toolbar;
	/**
	 * Fallback for the browser button; onCreate overwrites it with the URLADDRESS extra, so after
	 * setup it holds the first address opened.
	 */
	private String defaultUrl = "http://www.vendor.example/product/product.html";
	String currentUrl = null;
	
	// invokes the named no-argument WebView method by reflection
	private void callWebViewMethod(String name){
		// Does nothing if setup failed before the WebView existed. getMethod sees only public
		// methods, inherited ones included; failures are logged with the method name in the tag,
		// and any other exception is dropped.
		if(webView!=null){
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: "+name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: "+name, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: "+name, e.toString());
			} catch (Exception e){
			}
		}
	}
	
	/**
	 * The finally block closes the asset stream whether decoding succeeds or throws; a missing
	 * asset raises IOException to the caller.
	 */
	private Bitmap decodeAsset(String name) throws IOException {
		InputStream in = getAssets().open(name);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
	
	/**
	 * With no history left, the WebView is sent an empty address before super closes the activity.
	 */
	public void onBackPressed(){
		if(!webView.canGoBack()){
			webView.loadUrl("");
		}
		super.onBackPressed();
	}
	
	/**
	 * Dispatches on which view was clicked; any other view is ignored. Back and forward do nothing
	 * at the ends of the history.
	 */
	public void onClick(View v) {
		if(v==backButton){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(v==forwardButton){
			if(webView.canGoForward()){
				webView.goForward();
			}
		}else if(v==refreshButton){
			webView.reload();
			progressBar.setVisibility(View.VISIBLE);
		}else if(v==closeButton){
			webView.loadUrl("");
			finish();
		}else if(v==browserButton){
			currentUrl = webView.getUrl();
			// Falls back to defaultUrl when the WebView reports no address.
			if(currentUrl==null || currentUrl.length()==0){
				currentUrl = defaultUrl;
			}
			if( currentUrl != null ){
				// Confirms through AdUtils.showDialog with two button labels, a prompt and an
				// OpenInBrowserListener bound to this activity.
				AdUtils.showDialog(this, new String[]{"确定","取消"}, null, "是否使用浏览器打开?", new OpenInBrowserListener(this),0);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			//隐藏Actionbar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// The no-title request must come before setContentView to take effect, so it precedes
			// installing the root.
			RelativeLayout l = new RelativeLayout(QuabevikBrowser.this);
			l.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			setContentView(l);
			
			final int buttonWidth = AdUtils.dpToPx(QuabevikBrowser.this,40);
			
			toolbar = new LinearLayout(QuabevikBrowser.this);
			// Lets the WebView's ABOVE rule refer to the toolbar.
			toolbar.setId(3);
			LayoutParams p=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			toolbar.setLayoutParams(p);
			int color =0xffaaaaaa;
			toolbar.setBackgroundColor(color);
			l.addView(toolbar);
			
			int padding=AdUtils.dpToPx(QuabevikBrowser.this,5);
		
			backButton = new ImageButtonView(QuabevikBrowser.this);
			backButton.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
			// Weight 1 on all five buttons splits spare width equally: on a 360 dp toolbar, 5 × 40
			// dp leaves 160 dp, so each button ends up 72 dp wide.
			param.weight = 1;
			backButton.setLayoutParams(param);
			
			forwardButton = new ImageButtonView(QuabevikBrowser.this);
			forwardButton.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
			param2.weight = 1;
			forwardButton.setLayoutParams(param2);

			refreshButton = new ImageButtonView(QuabevikBrowser.this);
			refreshButton.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
			param3.weight = 1;
			refreshButton.setLayoutParams(param3);
			
			browserButton = new ImageButtonView(QuabevikBrowser.this);
			browserButton.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
			param4.weight = 1;
			browserButton.setLayoutParams(param4);
			
			closeButton = new ImageButtonView(QuabevikBrowser.this);
			closeButton.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
			param5.weight = 1;
			closeButton.setLayoutParams(param5);

			// Images have their own catch, so an unreadable asset leaves later buttons blank but
			// setup continues.
			try{
				backButton.setImageBitmap(decodeAsset("quabevik_goback1.png"));
				forwardButton.setImageBitmap(decodeAsset("quabevik_forward1.png"));
				refreshButton.setBitmaps(
						decodeAsset("quabevik_refresh.png"),
						decodeAsset("quabevik_refresh1.png"));
				
				browserButton.setBitmaps(
						decodeAsset("quabevik_browser.png"),
						decodeAsset("quabevik_browser1.png"));
				closeButton.setBitmaps(
						decodeAsset("quabevik_close.png"),
						decodeAsset("quabevik_close1.png"));
			}catch(Exception e){
				e.printStackTrace();
			}
			toolbar.addView(backButton);
			toolbar.addView(forwardButton);
			toolbar.addView(refreshButton);
			toolbar.addView(browserButton);
			toolbar.addView(closeButton);
			
			backButton.setOnClickListener(this);
			forwardButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
			browserButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			
			progressBar = new ProgressBar(QuabevikBrowser.this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setLayoutParams(params);
			
			webView = new AdWebView(QuabevikBrowser.this);

			RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			params1.addRule(RelativeLayout.BELOW,1);
			params1.addRule(RelativeLayout.ABOVE,3);
			webView.setLayoutParams(params1);
			l.addView(webView);
			// Added after the WebView so the spinner draws on top of it.
			l.addView(progressBar);
			// onTouch returns false, so touches still reach the WebView's own handling.
			webView.setOnTouchListener(this);
			webView.setOnClickListener(this);
			WebSettings webSettings = webView.getSettings();
			webSettings.setDomStorageEnabled(true);
			
			Intent i = getIntent();
			Bundle b = i.getExtras();
			// Needs an extras Bundle on the Intent; without one this throws, and the outer catch
			// ends setup before any page loads.
			String url = b.getString("URLADDRESS");
			defaultUrl = url;
			webView.openUrl(QuabevikBrowser.this, url,false);
			
			webView.setWebChromeClient(new BrowserChromeClient(this));
			webView.setWebViewClient(new BrowserWebViewClient(this));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back while history remains so the activity stays open; otherwise default
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwarded by name through callWebViewMethod so the WebView pauses together with the
		// activity.
		this.callWebViewMethod("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.callWebViewMethod("onResume");
	}
}
