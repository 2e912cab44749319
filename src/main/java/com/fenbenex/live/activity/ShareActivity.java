/*
 * Shows a panel of share buttons and, on a tap, loads an image with Picasso into one of three
 * Target callbacks that build and send a WeChat chat, WeChat timeline or Weibo message. Intent
 * extras read in onCreate decide the link, title, thumbnail, description and whether the url
 * itself is the picture to share. The WeChat and Weibo clients created in onCreate are used both
 * by the install checks in onClick and by the targets. Each successful send ends in doBack, which
 * returns RESULT_OK with a "success" extra and finishes. Every load is tagged with the activity so
 * that onDestroy can cancel pending ones.
 */
package com.fenbenex.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.DeviceConfig;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

import net.sourceforge.simcpux.Util;

/**
 * 分享页面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the shared page link, or in picture mode the address of the image itself; the Weibo
	 * link path overwrites it with its URL-decoded form.
	 */
	private String url;
	private String title ;
	private String headUrl;
	private String desc;// 描述
	/**
	 * Set from the "is_show_picture" extra; when true the url is loaded at full size and sent as
	 * an image, otherwise headUrl is loaded as a small thumbnail for a webpage card.
	 */
	private boolean isSharePicture = false;
	
	/**
	 * Stays the thumbnail only when the intent has no "thumburl" extra.
	 */
	private String shareIcon = "https://img.market-app.example/app/share/icon.png";//默认的分享图标

	private View mFrame;
	private View mWeixinFriend;
	private View mWeixinCircle;
	private View mWeibo;
	private View mQQ;

	private IWXAPI wxAPI;

	private IWBAPI mWBAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		setContentView(R.layout.activity_share);
		headUrl = shareIcon;
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		isSharePicture = getIntent().getBooleanExtra("is_show_picture", false);
        desc = "";
		// desc is read only alongside "thumburl"; without it desc stays the empty string, and with
		// "thumburl" but no "desc" extra it becomes null.
		if(getIntent().getStringExtra("thumburl") != null) {
			headUrl = getIntent().getStringExtra("thumburl");
			desc = getIntent().getStringExtra("desc");
		}

		wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		AuthInfo authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", null,
				null);
		mWBAPI = WBAPIFactory.createWBAPI(this);

		// Registering the key binds it to the Weibo client before isWBAppInstalled or shareMessage
		// are called on it.
		mWBAPI.registerApp(this, authInfo);
		mWBAPI.setLoggerEnable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束该Activity所做的网络请求
		Picasso.with(getApplicationContext()).cancelTag(this);
	}

	@Override
	public void bindViews() {
		mFrame = findViewById(R.id.frame_cover);
		mWeixinCircle = findViewById(R.id.linear_weixin_circle);
		mWeixinFriend = findViewById(R.id.linear_weixin_friend);
		mWeibo = findViewById(R.id.linear_weibo);
		mQQ = findViewById(R.id.linear_qq);
		mFrame.setOnClickListener(this);
		mWeixinCircle.setOnClickListener(this);
		mWeixinFriend.setOnClickListener(this);
		mWeibo.setOnClickListener(this);
		mQQ.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.umeng_socialize_fade_in,
				R.anim.umeng_socialize_fade_out);
	}

	@Override
	public void onClick(View v) {
		// Only the Weibo and WeChat buttons start an image load; the QQ button only shows the
		// install prompt when QQ is missing.
		switch (v.getId()) {
		case R.id.linear_qq:
			if (!isQQInstalled(this)) {
				ToastUtils.showText(getApplicationContext(),R.string.install_qq);
			}
			break;
		case R.id.linear_weibo:
			if (isSinaWeiboInstalled()) {
				share2Sina();
			} else {
				ToastUtils.showText(getApplicationContext(),R.string.install_sina_weibo);
			}
			break;
		case R.id.linear_weixin_circle:
			if (isWeixinInstalled()) {
				share2WeChatCircle();
			} else {
				ToastUtils.showText(getApplicationContext(),R.string.install_weixin);
			}
			break;
		case R.id.linear_weixin_friend:
			if (isWeixinInstalled()) {
				share2WeChatFriend();
			} else {
				ToastUtils.showText(getApplicationContext(),R.string.install_weixin);
			}
			break;

		// Tapping the cover closes the panel without setting a result.
		case R.id.frame_cover:
			finish();
			overridePendingTransition(R.anim.umeng_socialize_fade_in,
					R.anim.umeng_socialize_fade_out);
			break;
		}
	}

	private void share2WeChatCircle() {		
		if (isSharePicture) {
			//分享图片需要原图
			Picasso.with(this).load(PicassoHelper.parseUrl(url)).tag(this).into(mTargetCircle);
		} else {
			// Link mode needs only a 120x120 center-cropped thumbnail; Picasso delivers the bitmap
			// to mTargetCircle on success.
			Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(120, 120)
					.centerCrop().tag(this).into(mTargetCircle);
		}
	};

	private void share2WeChatFriend() {
		if (isSharePicture) {
			//分享图片需要原图
			Picasso.with(this).load(PicassoHelper.parseUrl(url)).tag(this).into(mTargetFriend);
		} else {
			Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(120, 120)
					.centerCrop().tag(this).into(mTargetFriend);
		}
	};

	// 图片加载完成后分享给微信好友
	private Target mTargetFriend = new Target() {
		// Runs only after a successful load; on a failed load nothing is sent and the activity
		// stays open because onBitmapFailed is empty.
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			if (isSharePicture) {
				WXImageObject imgObj = new WXImageObject(bitmap);

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				// The preview thumbnail is forced to 150x150 without keeping the aspect ratio, and
				// only then is the source bitmap recycled.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150,
						false);
				bitmap.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the type followed by the current time in milliseconds,
				// e.g. "img" plus the millis value.
				req.transaction = buildTransaction("img");
				req.message = msg;
				// WXSceneSession targets a single chat; mTargetCircle sends the same messages with
				// WXSceneTimeline.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxAPI.sendReq(req);
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = desc;
				msg.thumbData = Util.bmpToByteArray(bitmap, false);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxAPI.sendReq(req);
			}
			// doBack runs right after sendReq returns, so "success" means the request was handed
			// to WeChat, not that the user finished sharing.
			doBack();
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	/**
	 * Same message building as mTargetFriend, differing only in the timeline scene.
	 */
	private Target mTargetCircle = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			if (isSharePicture) {
				WXImageObject imgObj = new WXImageObject(bitmap);

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                bitmap.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxAPI.sendReq(req);
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = desc;
				msg.thumbData = Util.bmpToByteArray(bitmap, false);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxAPI.sendReq(req);
			}

			doBack();
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	private void share2Sina() {
		if (isSharePicture) {
			Picasso.with(this).load(PicassoHelper.parseUrl(url))
					.tag(this).into(mTargetSina);
		} else {
			// Weibo link cards use a 90x90 thumbnail instead of the 120x120 used for WeChat.
			Picasso.with(this).load(PicassoHelper.parseUrl(headUrl))
					.resize(90, 90).centerCrop().tag(this).into(mTargetSina);
		}
	}

	private Target mTargetSina = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// 1. 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			// Picture mode sends only the bitmap as an ImageObject, with no text or link.
			if (isSharePicture) {
				ImageObject imageObject = new ImageObject();
				imageObject.setImageData(bitmap);
				weiboMessage.imageObject = imageObject;
				mWBAPI.shareMessage(ShareActivity.this, weiboMessage, true);
				doBack();
			} else {
				// 2. 设置文本和网页消息
				TextObject textObject = new TextObject();
				textObject.text = title;
				weiboMessage.textObject = textObject;
				try {
					// Decodes the link before use, e.g. "a%20b" becomes "a b"; on an encoding
					// error the url is left unchanged.
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				WebpageObject mediaObject = new WebpageObject();
				// A fresh random UUID identifies each webpage object.
				mediaObject.identify = UUID.randomUUID().toString();
				mediaObject.title = title;
				ByteArrayOutputStream baos = null;
				try {
					baos = new ByteArrayOutputStream();
					// The thumbnail is JPEG at quality 85; if compression throws, thumbData stays
					// unset and the share still goes ahead.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
					mediaObject.thumbData = baos.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (baos != null) {
							baos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				mediaObject.actionUrl = url;
				mediaObject.defaultText = "网页链接";
				mediaObject.description = "网页链接";

				// 3. 初始化从第三方到微博的消息请求
				weiboMessage.mediaObject = mediaObject;
				mWBAPI.shareMessage(ShareActivity.this, weiboMessage, true);
				doBack();
			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	/**
	 * With a null type the id is just the millisecond timestamp.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private boolean isQQInstalled(Context context) {
		return DeviceConfig.isAppInstalled(context, "com.tencent.mobileqq");
	}

	private boolean isWeixinInstalled() {
		return wxAPI.isWXAppInstalled();
	}

	private boolean isSinaWeiboInstalled() {
		return mWBAPI.isWBAppInstalled();
	}
	/**
	 * Reuses the launching intent as result data, so the caller gets its own extras back plus
	 * success=success.
	 */
	private void doBack () {
		Intent data = getIntent();
		data.putExtra("success", "success");
		setResult(RESULT_OK, data);
		finish();
	}
}
