/*
 * Turns a news item passed in the intent into one shareable picture and offers ways to send or
 * save it. onCreate reads the H5SharePicture extra, may build a QR code, and starts the render
 * through mRunnable: at once when there are neither tags nor image, after the tag row lays out, or
 * when the Picasso image load ends. getShareWeb then writes an HTML page into a WebView, and once
 * it has loaded, a Screenshot captures it into shareBitmap. Every share, save and copy action
 * waits on shareBitmap. The WeChat and Weibo actions first load headUrl through Picasso, and their
 * Target callbacks send shareBitmap and then close the screen.
 */
package com.fenbenex.live.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.renderscript.RSRuntimeException;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.H5SharePicture;
import com.fenbenex.live.lib.Screenshot;
import com.fenbenex.live.lib.ShareBitmapUtils;
import com.fenbenex.live.lib.callback.ScreenshotListener;
import com.fenbenex.live.utils.BitmapUtils;
import com.fenbenex.live.utils.DeviceConfig;
import com.fenbenex.live.utils.FastBlur;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.RSBlur;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.views.AlignTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/**
 * The activity is its own click listener for the share buttons and its own Weibo share callback,
 * so onClick and the three WbShareCallback methods below are the entry points for those events.
 */
public class ShareKuaixunActivity extends BaseActivity implements View.OnClickListener, WbShareCallback {
    private String headUrl;
    /**
     * Icon URL loaded into headUrl in onCreate; Picasso fetches it before each WeChat or Weibo
     * share, and only the finished load moves the share forward.
     */
    private String shareIcon = "https://img.fenvoria.com/app/ssvip/wxshare.png";
    /**
     * Set to true when the extra carries a non-empty image URL. The Picasso image target then
     * starts the render, and the tag-row callback stands aside.
     */
    private boolean isShowMiddleBitmap = false;
    /**
     * Set by mMiddleBitmap when the image loads. It stays null on failure, and getViewBitmap then
     * hides its image view.
     */
    Bitmap middleBitmap = null;
    /**
     * Screenshot of the rendered page. It is null until Screenshot reports success, and every
     * share and save branch in onClick checks it first.
     */
    Bitmap shareBitmap = null;
    /**
     * Single-element arrays so the anonymous runnables in onCreate can change them. tagWidth[0]
     * sums the measured tag widths in pixels.
     */
    final int[] tagWidth = {0};
    /**
     * Position of the last tag whose running width total stays within 660. It stays -1 when even
     * the first tag is wider.
     */
    final int[] index = {-1};
    /**
     * 总布局
     */
    private View mFrame;
    /**
     * 微信朋友圈
     */
    private View mWeixinCircle;
    /**
     * 微信好友
     */
    private View mWeixinFriend;
    /**
     * 微博
     */
    private View mWeibo;
    /**
     * 复制链接
     */
    private View mLink;
    /**
     * 保存图片
     */
    private View mSavePic;
    /**
     * QQ分享
     */
    private View mQQ;
    private TextView tvClose;
    ImageView image_share;
    private LinearLayout llTags;
    private WebView shareWeb;
    /**
     * IWeixinAPI 微信分享的api接口
     */
    private IWXAPI wxAPI;
    private IWBAPI mWBAPI;
    List<String> tagList = null;
    private H5SharePicture shareInfo = null;
    private Handler mHandler = new Handler();
    private Screenshot screenshot;
    /**
     * Common start of rendering: it hides the native tag row and builds the HTML page. It is
     * posted from the no-tag path, from the tag-row callback and from both outcomes of the image
     * load. It reads index[0] when it runs, not when it is posted.
     */
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            llTags.setVisibility(View.GONE);
            getShareWeb(R.layout.item_share_picture, tagList, index[0]);
        }
    };

    /**
     * QR bitmap of the share URL, built only when isShowQrImg is true; getViewBitmap reuses it for
     * its link QR view.
     */
    Bitmap finalSuccess=null;
    /**
     * String form of finalSuccess, embedded in the page as a data URI; it stays empty when no QR
     * is shown.
     */
    private String qrImage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_share_kuaixun);
        headUrl = shareIcon;
        // Every later step dereferences shareInfo, so the starting intent must carry this extra.
        shareInfo = (H5SharePicture) getIntent().getSerializableExtra("H5SharePicture");
        Log.e("AppSharePicture",""+new Gson().toJson(shareInfo));
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", null, null);
        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(this, mAuthInfo);
        mWBAPI.setLoggerEnable(true);
        // The QR carries the share URL and the copy-link button is hidden. mLink is assigned in
        // bindViews, so bindViews must already have run when this line executes.
        if(shareInfo.isShowQrImg()){
            finalSuccess = createQrImg(shareInfo.getShareurl());
            qrImage = BitmapUtils.bitmaptoString(finalSuccess);
            mLink.setVisibility(View.GONE);
        }
        image_share = findViewById(R.id.image_share);
        llTags = findViewById(R.id.ll_tags);
        shareWeb = findViewById(R.id.share_web);
        // The load is tagged with this activity so that onDestroy can cancel it. Its target posts
        // mRunnable whether the image arrives or fails.
        if (shareInfo.getImage() != null && shareInfo.getImage().length() > 0) {
            isShowMiddleBitmap = true;
            Picasso.with(this).load(PicassoHelper.parseUrl(shareInfo.getImage())).tag(this).into(mMiddleBitmap);
        }
        String tags = shareInfo.getTags();
        // The three start paths: no tags and no image renders now; no tags but an image waits for
        // Picasso; tags present go through the tag-row callback below, which also stands aside
        // when an image is pending.
        if (tags == null || tags.isEmpty() || !(tags.length() > 0)) {
            if (!isShowMiddleBitmap) {
                tagList = null;
                // tagList is null here, so getShareWeb leaves the tag list out of the page.
                mHandler.post(mRunnable);
            }
        } else {
           // For example "a,b" gives ["a","b"]. Arrays.asList returns a fixed-size list backed by
           // the split array.
           tagList = Arrays.asList(tags.split(","));
            // llTags.post runs after the row has been laid out, and the extra 50 ms gives the
            // per-tag measuring runnables time to update index[0] before the page is built.
            llTags.post(new Runnable() {
                @Override
                public void run() {
                    if (!isShowMiddleBitmap)
                        mHandler.postDelayed(mRunnable, 50);
                }
            });
            // Each tag gets its own inflated view in the native row so that its width can be
            // measured after layout.
            for (int i = 0; i < tagList.size(); i++) {
                final View v = getLayoutInflater().inflate(R.layout.item_tag, null);
                TextView tv_tag = v.findViewById(R.id.tv_tag);
                if (!tagList.get(i).isEmpty() && tagList.get(i).length() > 0) {
                    tv_tag.setText(tagList.get(i).toString());
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example with measured widths 200, 250 and 300: the totals are 200
                            // (index 0), 450 (index 1) and 750, which is over 660, so index[0]
                            // ends at 1. Once the total passes 660 it only grows, so no later tag
                            // is counted.
                            int width = v.getMeasuredWidth();
                            int height = v.getMeasuredHeight();
                            tagWidth[0] += width;
                            if (tagWidth[0] <= 660) {
                                index[0]++;
                            }
                        }
                    });
                    llTags.addView(v);
                } else {
                    // An empty entry, as in "a,,b", returns from onCreate at that point, so the
                    // tags after it are not added to the native row.
                    return;
                }
            }

        }
    }

    /**
     * 填充数据到WebView
     */
    public void getShareWeb(int layoutId, List<String> tagList, int index) {
        // Each optional HTML fragment stays empty when its source field is null or empty, so that
        // block is simply absent from the page.
        String textTitle = "";
        String textTags = "";
        String textImage = "";
        // The default footer picture is an app asset; it is swapped for the QR data URI when
        // isShowQrImg is true.
        String qrEnd= "						<img src=\"file:///android_asset/image/end6.png\" alt=\"\" />\n";

        // All text from the extra goes through escapeHtml, so markup in a title shows as literal
        // text and does not change the page.
        if (shareInfo.getTitle() != null && !shareInfo.getTitle().isEmpty()) {
            textTitle= "<p class=\"cen_title\">\n" +
                    escapeHtml(shareInfo.getTitle())  +"\n"+
                    "</p>\n";
        }

        if(shareInfo.getImage() != null && !shareInfo.getImage().isEmpty()) {
            textImage= "				<div class=\"cen_img\">\n" +
                    "					<img src=\"" + escapeHtml(shareInfo.getImage()) + "\" alt=\"\" />\n" +
                    "				</div>\n";
        }

        if(shareInfo.isShowQrImg()){
            // qrImage comes from BitmapUtils.bitmaptoString in onCreate and is declared as
            // image/png in the data URI.
            qrEnd="						<img src=\"data:image/png;base64,"+ qrImage+"\" alt=\"\"/>\n";
        }


        // A null tagList leaves the list out of the page; every entry of a non-null list becomes
        // an li element.
        if (tagList != null) {
            textTags= "<ul class=\"btn_list\">";
            for (int i = 0; i < tagList.size(); i++) {
                textTags+="<li>"+escapeHtml(tagList.get(i))+"</li>";
            }
            textTags+="</ul>\n";
        }

        // Sizes in the CSS are in vw, so the layout scales with the WebView width. Time and
        // content are inserted escaped, but if either is null, escapeHtml returns null and string
        // concatenation writes the text "null" into the page.
        String hml="<!DOCTYPE html>\n" +
                "<html>\n" +
                "	<head>\n" +
                "		<meta charset=\"utf-8\">\n" +
                "		<title></title>\n" +
                "		<meta name=\"viewport\"\n" +
                "			content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=1,viewport-fit=cover\" />\n" +
                "			\n" +
                "		<style>\n" +
                "			* {\n" +
                "				margin: 0;\n" +
                "				padding: 0;\n" +
                "			}\n" +
                "			img {\n" +
                "				width: 100%;\n" +
                "				display: block;\n" +
                "			}\n" +
                "			li {\n" +
                "				list-style: none;\n" +
                "			}\n" +
                "			.center{\n" +
                "				width: 100%;\n" +
                "				background: url(file:///android_asset/image/end_bg.png) no-repeat;\n" +
                "				background-size: 100%;\n" +
                "				background-position: bottom;\n" +
                "			}\n" +
                "			.nav_top{\n" +
                "				padding:8vw 4vw 0;\n" +
                "			}\n" +
                "			.nav_img{\n" +
                "				display: flex;\n" +
                "				justify-content: space-between;\n" +
                "				align-items: center;\n" +
                "				padding:0 2.7vw 3.4vw 1.2vw;\n" +
                "			}\n" +
                "			.nav_le{\n" +
                "				width: 25vw;\n" +
                "			}\n" +
                "			.nav_re{\n" +
                "				width: 20vw;\n" +
                "			}\n" +
                "			.nav_fen{\n" +
                "				height: 1px;\n" +
                "				background-color: #e2e2e2;\n" +
                "			}\n" +
                "\n" +
                "			.center_text{\n" +
                "				padding: 5vw 7vw 6vw;\n" +
                "			}\n" +
                "			.cen_time{\n" +
                "				font-size: 4.6vw;\n" +
                "				color: #333333;\n" +
                "				padding-bottom: 3vw;\n" +
                "			}\n" +
                "			.cen_title{\n" +
                "				color: #333333;\n" +
                "				font-size: 6.7vw;\n" +
                "				font-weight: 800;\n" +
                "				line-height: 9vw;\n" +
                "				word-wrap: break-word;\n" +
                "				text-align: justify;\n" +
                "			}\n" +
                "			.all_text p{\n" +
                "				font-size: 4.6vw;\n" +
                "				color: #666563;\n" +
                "				font-weight: 500;\n" +
                "				line-height: 7vw;\n" +
                "				word-wrap: break-word;\n" +
                "				text-align: justify;\n" +
                "				margin-top: 5vw;\n" +
                "			}\n" +
                "			.cen_fen{\n" +
                "				margin: 0 4vw;\n" +
                "				height: 1px;\n" +
                "				background-color: #e2e2e2;\n" +
                "			}\n" +
                "			.end{\n" +
                "				padding: 5vw 6.6vw;\n" +
                "				display: flex;\n" +
                "				justify-content: space-between;\n" +
                "				align-items: center;\n" +
                "			}\n" +
                "			.end_le{\n" +
                "				width: 38vw;\n" +
                "			}\n" +
                "			.end_re{\n" +
                "				width: 19vw;\n" +
                "			}\n" +
                "			.btn_list {\n" +
                "				display: flex;\n" +
                "				flex-wrap: wrap;\n" +
                "			}\n" +
                "			.btn_list li {\n" +
                "				padding: 2vw;\n" +
                "				border: 1px solid #e2e2e2;\n" +
                "				color: #6C6C6C;\n" +
                "				font-size: 3vw;\n" +
                "				border-radius: 0.6vw;\n" +
                "				font-weight: 500;\n" +
                "				line-height: 4vw;\n" +
                "				margin-right: 1.5vw;\n" +
                "				margin-top: 1.5vw;\n" +
                "			}\n" +
                "			.cen_img{\n" +
                "			padding: 2vw 0;\n" +
                "			}\n" +
                "		</style>\n" +
                "		\n" +
                "	</head>\n" +
                "	<body>\n" +
                "		<div class=\"center\">\n" +
                "			<div class=\"nav_top\">\n" +
                "				<div class=\"nav_img\">\n" +
                "					<div class=\"nav_le\">\n" +
                "						<img src=\"file:///android_asset/image/logo_le.png\" alt=\"\" />\n" +
                "					</div>\n" +
                "					<div class=\"nav_re\">\n" +
                "						<img src=\"file:///android_asset/image/logo_re.png\" alt=\"\" />\n" +
                "					</div>\n" +
                "				</div>\n" +
                "				<div class=\"nav_fen\"></div>\n" +
                "			</div>\n" +
                "			\n" +
                "			<div class=\"center_text\">\n" +
                "				<div class=\"cen_time\">\n" +
                escapeHtml(shareInfo.getTime()) +
                "				</div>\n" +
                textTitle+
                "			<div class=\"all_text\">\n" +
                "				<p>\n" +
                escapeHtml(shareInfo.getContent())+
                "				</p>\n" +
                "			</div>\n" +
                textImage +
                "				\n" +
                textTags+
                "			</div>\n" +
                "			<div class=\"cen_fen\"></div>\n" +
                "			<div class=\"end\">\n" +
                "				<div class=\"end_le\">\n" +
                "					<img src=\"file:///android_asset/image/end_text.png\" alt=\"\" />\n" +
                "				</div>\n" +
                "				<div class=\"end_re\">\n" +
                qrEnd+
                "				</div>\n" +
                "			</div>\n" +
                "		</div>\n" +
                "	</body>\n" +
                "</html>";

        shareWeb.getSettings().setAllowFileAccessFromFileURLs(true);
        // A new client is set on each call. Its onPageFinished starts the capture, so shareBitmap
        // can exist only after a page load completes.
        shareWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebView", "页面加载完成");
                // The capture waits 500 ms after the page reports finished, which gives images
                // that draw late a chance to appear in the screenshot.
                mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    screenshot = new Screenshot.Builder(ShareKuaixunActivity.this)
                            .setTarget(shareWeb)
                            .setScreenshotType(true)
                            .setScreenshotListener(new ScreenshotListener() {
                                @Override
                                public void onSuccess(Bitmap bitmap, boolean isRvHdScreen) {
                                    Log.e("MainActivity", "onSuccess");
                                    ShareBitmapUtils.sBitmap = bitmap;
                                    shareWeb.setVisibility(View.GONE);
                                    shareBitmap = bitmap;
                                    image_share.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    Log.e("MainActivity", "onFail = " + errorMsg);
                                }

                                @Override
                                public void onPreStart() {
                                    Log.e("MainActivity", "onPreStart");
                                }
                            })
                            .build();

                    screenshot.start();
                }
            }, 500);
            }
            });
        shareWeb.loadDataWithBaseURL(null,hml, "text/html", "UTF-8",null);



    }

    private static String escapeHtml(String text) {
        // TextUtils.htmlEncode replaces <, >, &, ' and " with entities, so "A<B" becomes "A&lt;B".
        // A null input returns null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 填充数据到bitmap中
     */
    public Bitmap getViewBitmap(int layoutId, List<String> tagList, int index) {
        // Builds the same card from a native layout. The view is never attached to a window, so it
        // is measured and laid out by hand before its drawing cache is read.
        View v = getLayoutInflater().inflate(layoutId, null);
        LinearLayout ll_tags = v.findViewById(R.id.ll_tags);
        TextView tv_time = v.findViewById(R.id.tv_time);
        AlignTextView tv_content = v.findViewById(R.id.tv_content);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_qr = v.findViewById(R.id.tv_qr);
        TextView tv_app_name = v.findViewById(R.id.tv_app_name);
        ImageView img_qr_app = v.findViewById(R.id.img_qr_app);
        ImageView img_qr_link = v.findViewById(R.id.img_qr_link);
        ImageView img = v.findViewById(R.id.image);
        // The bold serif font is read from assets on each call and applied to the title and app
        // name.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
        tv_title.setTypeface(typeface);
        tv_app_name.setTypeface(typeface);

        // With a QR requested, the link QR view shows finalSuccess and the app QR view is hidden.
        if(shareInfo.isShowQrImg()){
            tv_qr.setVisibility(View.VISIBLE);
            img_qr_app.setVisibility(View.GONE);
            img_qr_link.setVisibility(View.VISIBLE);
            img_qr_link.setImageBitmap(finalSuccess);
        }

        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                String str = tagList.get(i);
                final View v1 = getLayoutInflater().inflate(R.layout.item_tag, null);
                TextView tv_tag = v1.findViewById(R.id.tv_tag);
                tv_tag.setText(str);
                // Only tags up to index are added. With index 1, tags 0 and 1 appear; with index
                // -1, the second test still admits tag 0 alone.
                if (i <= index || (i == 0 && index == -1)) {
                    ll_tags.addView(v1);
                }
            }
        }

        tv_content.getPaint();
        tv_time.setText(shareInfo.getTime());
        if (shareInfo.getTitle() != null && !shareInfo.getTitle().isEmpty()) {
            tv_title.setText(shareInfo.getTitle());
        } else {
            tv_title.setVisibility(View.GONE);
        }
        tv_content.setText(shareInfo.getContent());
        // The image is scaled with 660, the same figure used as the tag-width limit; without a
        // loaded image the view is removed from the layout.
        if (middleBitmap != null) {
            img.setImageBitmap(BitmapUtils.scaleBitmap(middleBitmap, 660));
        } else {
            img.setVisibility(View.GONE);
        }
        // UNSPECIFIED specs let the card take its natural size; layout then gives it those bounds
        // so the drawing cache has a size to draw into.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * 图片
     *
     */
    private Target mMiddleBitmap = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Picasso keeps only a weak reference to a Target, so this one and the share targets
            // are held in fields to stay alive until their loads finish.
            middleBitmap = bitmap;
            mHandler.post(mRunnable);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load still posts the render, so the page is built without a native bitmap;
            // the HTML itself still points at the image URL.
            mHandler.post(mRunnable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * 微信朋友圈
     */
    private Target mTargetCircle = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Picasso's icon bitmap only triggers this callback; the shared image and the
            // thumbnail both come from shareBitmap.
            WXImageObject imageObject = null;
            // When the installed WeChat passes checkVersionValid and the device is on API 30 or
            // later, the image is handed over as a content URI to a saved file; otherwise the
            // bitmap is passed directly.
            if (checkVersionValid() && checkAndroidNotBelowN()) {
                imageObject = new WXImageObject();
                saveBitmapToExternalFilesDir(shareBitmap);
                // This path must match the file that saveBitmapToExternalFilesDir writes:
                // shareData/shareBit.png under the app's external files directory.
                String path = getExternalFilesDir(null) + "/shareData/shareBit.png";
                File file = new File(path);
                // getFileUri returns null if the file was not written, for example when there is
                // no external files directory.
                imageObject.imagePath = getFileUri(ShareKuaixunActivity.this, file);
            } else {
                imageObject = new WXImageObject(shareBitmap);
            }
            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;
            // 缩略图缩放到 150×150
            Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 150, 150, false);
            mediaMessage.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A distinct transaction string for each request, such as "img" followed by the
            // current milliseconds.
            req.transaction = buildTransaction("img");
            req.message = mediaMessage;
            // The timeline scene posts to the user's feed; the friend target below differs only in
            // using the chat scene and a filtered thumbnail.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxAPI.sendReq(req);
            // The screen closes right after sendReq, without waiting for WeChat's reply.
            ShareKuaixunActivity.this.onBackPressed();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * 微信向好友分享
     */
    private Target mTargetFriend = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            WXImageObject imageObject = null;
            // Same choice as the timeline target: a file URI on newer WeChat and API 30 or later,
            // otherwise a direct bitmap.
            if (checkVersionValid() && checkAndroidNotBelowN()) {
                imageObject = new WXImageObject();
                saveBitmapToExternalFilesDir(shareBitmap);
                String path = getExternalFilesDir(null) + "/shareData/shareBit.png";
                File file = new File(path);
                imageObject.imagePath = getFileUri(ShareKuaixunActivity.this, file);
            } else {
                imageObject = new WXImageObject(shareBitmap);
            }
            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;
            // true turns on bilinear filtering for the 150×150 thumbnail; the timeline target
            // passes false.
            Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
            mediaMessage.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = mediaMessage;
            // The chat scene sends to a single contact or group chosen inside WeChat.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxAPI.sendReq(req);
            ShareKuaixunActivity.this.onBackPressed();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * 新浪微博分享
     */
    private Target mTargetSina = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            ImageObject imageObject = null;
            // On API 30 or later Weibo gets a one-item image list of FileProvider URIs to the
            // saved file; on older versions the bitmap itself goes into an ImageObject.
            if (checkAndroidNotBelowN()) {
                saveBitmapToExternalFilesDir(shareBitmap);
                MultiImageObject imageObjects = new MultiImageObject();

                String path = getExternalFilesDir(null) + "/shareData/shareBit.png";
                File file = new File(path);
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(ShareKuaixunActivity.this, "com.fenbenex.live.fileprovider", file);
                ArrayList<Uri> mImagesUris = new ArrayList<>();
                mImagesUris.add(uri);
                imageObjects.imageList = mImagesUris;
                message.multiImageObject = imageObjects;

                mWBAPI.shareMessage(ShareKuaixunActivity.this, message, true);
            } else {
                imageObject = new ImageObject();
                imageObject.setImageData(shareBitmap);
                message.imageObject = imageObject;
                mWBAPI.shareMessage(ShareKuaixunActivity.this, message, true);
            }
            // The close waits 1000 ms, unlike the WeChat targets, which close right after sending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareKuaixunActivity.this.onBackPressed();
                }
            }, 1000);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every Picasso request tagged with this activity, so none of the targets fires
        // after the screen is gone.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void bindViews() {
        // Called before the code in onCreate that uses mLink; it finds each share button and
        // routes its clicks to onClick.
        mFrame = findViewById(R.id.frame_cover);
        mWeixinCircle = findViewById(R.id.linear_weixin_circle);
        mWeixinFriend = findViewById(R.id.linear_weixin_friend);
        mWeibo = findViewById(R.id.linear_weibo);
        mLink = findViewById(R.id.linear_link);
        mSavePic = findViewById(R.id.linear_save);
        mQQ = findViewById(R.id.linear_qq);
        tvClose=findViewById(R.id.tv_close);

        mFrame.setOnClickListener(this);
        mWeixinCircle.setOnClickListener(this);
        mWeixinFriend.setOnClickListener(this);
        mWeibo.setOnClickListener(this);
        mLink.setOnClickListener(this);
        mSavePic.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        tvClose.setOnClickListener(this);


        //模糊处理
        Bitmap bitmap = readBitmap();
        // RenderScript blur with radius 20 first; on RSRuntimeException, FastBlur is used with the
        // same radius.
        try {
            bitmap = RSBlur.blur(this, bitmap, 20);
        } catch (RSRuntimeException e) {
            bitmap = FastBlur.blur(bitmap, 20, true);
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The blurred picture becomes the backdrop behind the share panel; tapping that backdrop
        // closes the screen.
        mFrame.setBackground(drawable);

    }

    public Bitmap readBitmap() {
        // Reads "Bitm.png" from the app's private files directory. It returns null when the file
        // is missing or unreadable, or when decodeStream cannot decode the data.
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = openFileInput("Bitm.png");
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every close that goes through onBackPressed, including the share targets, uses this fade
        // pair; onClick's close branch applies the same pair after finish.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
            case R.id.frame_cover:
                // Both the close text and a tap on the blurred backdrop finish without setting a
                // result.
                finish();
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                break;
            case R.id.linear_link:
                //copy
                if (shareInfo.getShareurl() != null && !shareInfo.getShareurl().isEmpty()) {
                    setShareLink(shareInfo.getShareurl());
                    onBackPressed();
                }
                break;
            case R.id.linear_weixin_circle:
                // The break sits inside the non-null branch and the else returns, so either way
                // this case never falls through to the next one.
                if (shareBitmap != null) {
                    if (isWeixinInstalled()) {
                        share2WeChatCircle();
                    } else {
                        ToastUtils.showText(getApplicationContext(), R.string.install_weixin);
                    }
                    break;
                } else {
                    ToastUtils.showText(getApplicationContext(), "图片生成中");
                    return;
                }
            case R.id.linear_weixin_friend:
                if (shareBitmap != null) {
                    if (isWeixinInstalled()) {
                        share2WeChatFriend();
                    } else {
                        ToastUtils.showText(getApplicationContext(), R.string.install_weixin);
                    }
                    break;
                } else {
                    ToastUtils.showText(getApplicationContext(), "图片生成中");
                    return;
                }
            case R.id.linear_qq: {
                if (isQQInstalled(this)) {
                } else {
                    ToastUtils.showText(getApplicationContext(), R.string.install_qq);
                }
                break;
            }
            case R.id.linear_save:
                Bitmap bitmap = shareBitmap;
                // On success, doBack reports RESULT_OK to the caller and closes; on failure the
                // screen stays open so the user can try again.
                if (bitmap != null) {
                    boolean savedToGallery = saveBitmapToExternalStorage(bitmap);

                    if (savedToGallery) {
                        ToastUtils.showText(this, "已保存至相册");
                        doBack();
                    } else {
                        ToastUtils.showText(this, "图片保存失败，请再次尝试");
                    }
                } else {
                    ToastUtils.showText(this, "图片生成中");
                }

                break;
            case R.id.linear_weibo:
                // The same rule as the WeChat cases: with no shareBitmap yet, only the generating
                // toast is shown.
                if (shareBitmap != null) {
                    if (isSinaWeiboInstalled())
                        share2Sina();
                    else {
                        ToastUtils.showText(getApplicationContext(), R.string.install_sina_weibo);
                    }
                    break;
                } else {
                    ToastUtils.showText(getApplicationContext(), "图片生成中");
                    return;
                }
        }
    }

    private void share2WeChatCircle() {
        // The icon is cropped to 120×120 before mTargetCircle runs. If it cannot load, the empty
        // onBitmapFailed means nothing is shared and the screen stays open.
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(120, 120).centerCrop().tag(this).into(mTargetCircle);
    }

    private void share2WeChatFriend() {

        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(120, 120).centerCrop().tag(this).into(mTargetFriend);
    }

    private void share2Sina() {

        // Weibo uses a 90×90 icon load; the rest of the flow is the same as for WeChat.
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(90, 90).centerCrop().tag(this).into(mTargetSina);
    }

    /**
     * 生成带时间戳的 transaction 标识
     */
    private String buildTransaction(final String type) {

        // For example type "img" at 12345 ms gives "img12345"; a null type gives just the
        // milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 判断qq是否已安装
     */
    private boolean isQQInstalled(Context context) {

        // QQ is detected by its package name through DeviceConfig.
        return DeviceConfig.isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 判断微信是否已安装
     */
    private boolean isWeixinInstalled() {

        return wxAPI.isWXAppInstalled();
    }

    /**
     * 判断新浪微博是否已安装
     */
    private boolean isSinaWeiboInstalled() {

        return mWBAPI.isWBAppInstalled();
    }

    /**
     * The clip is labelled "shareUrl", and the success toast appears only when the clipboard
     * service is available.
     */
    private void setShareLink(String link) {
        try {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("shareUrl", link));
                ToastUtils.showText(this, "复制成功。");
            }
        } catch (NullPointerException e) {
            Log.e("getAppLink", e.toString());
        }
    }

    private Bitmap createQrImg(String url) {
        // Encodes the URL as a 150×150 QR matrix with UTF-8 as the character set, so non-ASCII
        // URLs encode as UTF-8 bytes.
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix encode = null;
        try {
            encode = writer.encode(url, BarcodeFormat.QR_CODE, 150, 150, hints);
        } catch (WriterException e) {
            Log.e("createQrImg", "createQrImg: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        int width = 150;
        int height = 150;
        int[] pixels = new int[width * height];
        // Pixels are filled row by row: row 2, column 3 goes to index 2*150+3 = 303.
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                // If encoding failed, encode is null and no pixel is set.
                if (encode != null && encode.get(h, w)) {
                    pixels[h * width + w] = Color.BLACK;
                }
            }
        }
        // Unset pixels keep the int value 0, which in ARGB_8888 is fully transparent; only modules
        // are drawn, in opaque black.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Inserts a JPEG into the shared Pictures collection (under MyAppFolder on Android 10 and
     * above), named by the current time in seconds. Returns false when the insert fails or an
     * IOException is thrown while writing.
     */
    private boolean saveBitmapToExternalStorage(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The file is named by the time in seconds, so 12345678 ms gives "12345.jpg"; two saves in
        // the same second give the same display name.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() / 1000 + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists only from Android 10, so older versions save into the
            // collection's default location.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "MyAppFolder");
        }

        // A null URI means the MediaStore row could not be created; nothing is written, and the
        // caller shows the failure toast.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }

        // try-with-resources closes the stream even when compress or flush throws.
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Writes shareBitmap as a single PNG file for the FileProvider share paths; when there is no
     * external files directory, nothing is written.
     */
    private void saveBitmapToExternalFilesDir(Bitmap bitmap) {
        File externalDir = getExternalFilesDir(null);
        if (externalDir != null) {
            File imagesDir = new File(externalDir, "shareData");
            if (!imagesDir.exists()) {
                boolean if_create = imagesDir.mkdirs();
            } else {
                // Every regular file in shareData is deleted before writing, so the folder ends up
                // holding only the new shareBit.png.
                File[] ls = imagesDir.listFiles();
                if (ls != null) {
                    for (File file : ls) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }
            // The fixed name is what the WeChat and Weibo targets rebuild as a path to locate this
            // file.
            File imageFile = new File(imagesDir, "shareBit.png");

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
                // 将Bitmap 压缩为PNG格式，并写入到文件输出流
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public String getFileUri(Context context, File file) {
        // Returns the content URI as a string for WeChat's imagePath, or null when the file is
        // absent.
        if (file != null && file.exists()) {
            Uri fileUri = FileProvider.getUriForFile(context, "com.fenbenex.live.fileprovider", file);
            // WeChat's package gets read access to this URI, which it needs to open a file from
            // another app's private directory.
            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileUri.toString();
        }
        return null;

    }

    /**
     * 判断微信支持版本
     */
    public boolean checkVersionValid() {
        int wxSdkVersion = wxAPI.getWXAppSupportAPI();
        // True only when the installed WeChat reports API support at or above this fixed
        // threshold; both WeChat targets require it before they use the file-URI path.
        return wxSdkVersion >= 0x27000D00;
    }

    /**
     * Android 11 (SDK 30) 及以上
     */
    public boolean checkAndroidNotBelowN() {
        // Both WeChat targets and the Weibo target switch to sharing a saved file through
        // FileProvider when this returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    //保存完成后返回结果并关闭
    private void doBack() {
        // The starting intent is returned with a "success" extra and RESULT_OK; only the
        // save-to-gallery path ends this way.
        Intent intent = getIntent();
        intent.putExtra("success", "success");
        setResult(RESULT_OK, intent);
        finish();

    }
}
