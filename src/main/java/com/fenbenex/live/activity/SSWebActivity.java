/*
 * Hosts H5 pages in WebViews created at runtime and stacked inside flWebView. It exposes this
 * activity to page script so pages can open native screens, start payment or login, share, open
 * the system browser, or capture the screen. Intent extras supply the first URL, title, help link,
 * alias and isAppKh. When isAppKh is false, one WebView follows links and back walks its history.
 * When it is true, each new link gets a new WebView pushed onto flWebView with its URL appended to
 * urlList, and back pops both together while nowWeb tracks the top view. An RxBus subscription
 * reloads the page after payment events, and onActivityResult feeds login, file-pick and share
 * results back into the page or the menu.
 */
package com.fenbenex.live.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity;
import com.cfmmc.app.cfmmckh.common.HttpCallback;
import com.cfmmc.app.cfmmckh.common.ManagerUtil;
import com.google.gson.Gson;
import com.hundsun.khylib.utils.NetworkUtils;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.H5MmcData;
import com.fenbenex.live.bean.H5More;
import com.fenbenex.live.bean.H5SharePageOrPictureModel;
import com.fenbenex.live.bean.H5SharePicture;
import com.fenbenex.live.bean.H5UrlModel;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.StatusBarCompat;
import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.MmcCallback;
import com.fenbenex.live.views.MoreDialog;
import com.fenbenex.live.views.TextSizeDialog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class SSWebActivity extends BaseActivity {
    private static final String TAG = "SSWebActivity";
    private FrameLayout flVideoContainer;
    private FrameLayout flWebView;
    private WebView nowWeb;
    private String title;
    private ProgressBar mProgressBar;
    private String url;
    private SwipeRefreshLayout mRefresh;
    private H5More more;
    private MoreDialog moreDialog;
    private ImageView mImgQuestion;
    private ImageView mImgMenu;
    private String helpUrl;
    private AlertDialog progress;
    /**
     * Kept in step with the WebView children of flWebView: entry i is the URL first loaded into
     * child i, so a pop removes from the end of both.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Set by onShowFileChooser and cleared once a pick is delivered; a non-null value means a page
     * file chooser is still waiting for its answer.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private static final int REQUEST_PICK = 101;
    private Uri imageUri;
    private String alias;
    /**
     * Read once from the intent and never changed; it selects between history navigation in one
     * WebView and the stacked-WebView mode.
     */
    private boolean isAppKh;
    /**
     * The delayed payment runnables are posted here, and onDestroy clears them so none runs after
     * the activity is gone.
     */
    private Handler handler = new Handler();
    /**
     * Built from handlerMmc in onCreate and handed as an extra to the screen started by AppQHKH.
     */
    private MmcCallback callback;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss_web);
        title = getIntent().getStringExtra("title");
        // product_alias wins whenever that extra is present, even with a null value; "alias" is
        // read only when product_alias is absent.
        alias = getIntent().hasExtra("product_alias") ? getIntent().getStringExtra("product_alias") : getIntent().getStringExtra("alias");
        url = getIntent().getStringExtra("url");
        helpUrl = getIntent().getStringExtra("help_url");
        isAppKh = getIntent().getBooleanExtra("isAppKh", false);
        // handlerMmc is a field initializer, so it already exists when it is passed here.
        callback = MmcCallback.getInstance(handlerMmc);
        Log.e(TAG, "onCreate: url:" + url);
        Log.e(TAG, "onCreate: helpUrl:" + helpUrl);
        // A null title leaves the header empty until onPageFinished fills it from the page title.
        mTxtTitle.setText(title);
        // The help icon is only shown and wired when help_url was given; otherwise it keeps its
        // layout state.
        if (!TextUtils.isEmpty(helpUrl)) {
            mImgQuestion.setVisibility(View.VISIBLE);
            mImgQuestion.setOnClickListener(listener);
        }
        // onShare and report read the `more` field, which only AppShareAndReport fills from page
        // JSON, so those actions depend on the page having called it first.
        moreDialog = new MoreDialog(this) {
            @Override
            public void onSharePicture() {

            }

            @Override
            public void onShare() {
                Intent intent = new Intent(SSWebActivity.this, ShareActivity.class);
                intent.putExtra("title", more.title);
                intent.putExtra("url", more.shareUrl);
                intent.putExtra("desc", "");
                // Request code 102 lets onActivityResult close this menu when the share screen
                // returns data.
                startActivityForResult(intent, 102);
                SSWebActivity.this.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
            }

            @Override
            public void onFollow() {
            }

            @Override
            public void onFont() {
                TextSizeDialog dialog = new TextSizeDialog(SSWebActivity.this) {


                    @Override
                    public void onTextZoomChanged(int textZoomPer) {
                        // Maps the chosen zoom percent to a name for the page's ArticleFont
                        // function: 100 gives 'small', 120 gives 'middle', and any other value,
                        // such as 140, gives 'large'.
                        if (textZoomPer == 100) {
                            nowWeb.loadUrl("javascript:ArticleFont('small')");
                        } else if (textZoomPer == 120) {
                            nowWeb.loadUrl("javascript:ArticleFont('middle')");
                        } else {
                            nowWeb.loadUrl("javascript:ArticleFont('large')");
                        }
                    }
                };
                // The dialog window is only ready after show(), so bottom gravity and full screen
                // width are applied afterwards.
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                lp.width = DensityUtil.getWidthInPx(SSWebActivity.this);
                dialogWindow.setAttributes(lp);
                // Here `this` is the MoreDialog, so the menu closes once the font sheet is up.
                this.cancel();
            }

            @Override
            public void report() {
                Intent intent = new Intent(SSWebActivity.this, ComplaintActivity.class);
                intent.putExtra("name", more.title);
                intent.putExtra("time", more.ctime);
                intent.putExtra("news_id", more.newsId);
                startActivity(intent);
            }
        };
        //隐藏更多历史收藏底部菜单
        moreDialog.hideView();
        // The initial page becomes child 0 and urlList entry 0, which keeps the stack and list
        // aligned from the start.
        addWeb(url);
        urlList.add(url);
        // 注册一个微信支付的监听
        mSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Success timeline: a progress dialog appears at 500 ms, at 5000 ms it is
                // cancelled and back is pressed, and 1000 ms later (6000 ms in all) the page
                // reloads. The reload reads nowWeb when it runs, so it hits whichever WebView is
                // on top after the back step.
                if ("wx_pay_success".equals(s)) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progress = AlertDialogUtils.showProgress(SSWebActivity.this, "请稍等...", false);
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // 微信支付结束后需要先隐藏加载框在触发返回，最后加载一下
                            if (progress != null) {
                                progress.cancel();
                            }
                            onBackPressed();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    nowWeb.loadUrl("javascript:window.location.reload(true)");
                                }
                            }, 1000);

                        }
                    }, 5000);
                } else if ("wx_pay_cancel".equals(s)) {
                    // A cancel reloads the current top page at once, with no dialog and no back
                    // step.
                    nowWeb.loadUrl("javascript:window.location.reload(true)");
                }
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the help icon is handled; it opens the help URL in a fresh instance without
            // isAppKh, so that instance uses history navigation.
            if (v.getId() == R.id.img_question) {
                Intent intent = new Intent(SSWebActivity.this, SSWebActivity.class);
                intent.putExtra("url", helpUrl);
                startActivity(intent);
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void addWeb(final String url) {
        // Each call builds a fully configured WebView, loads url into it and makes it both the top
        // child of flWebView and nowWeb; callers append the URL to urlList themselves.
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);//支持js
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setLoadsImagesAutomatically(true);
        // An https page may show http images, but loads no http script: those could reach the
        // bridges below.
        web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The same activity is registered under three names, so every @JavascriptInterface method
        // below is reachable as szzy, szzyApp or AppJsApi.
        web.addJavascriptInterface(this, "szzy");
        web.addJavascriptInterface(this, "szzyApp");
        web.addJavascriptInterface(this, "AppJsApi");
        web.getSettings().setSavePassword(false);
        // These names are removed so page script cannot reach objects the platform WebView may
        // register under them.
        web.removeJavascriptInterface("searchBoxJavaBridge_");
        web.removeJavascriptInterface("accessibility");
        web.removeJavascriptInterface("accessibilityTraversal");
        // Every WebView made here drives the one shared progress bar, and reaching 100 hides it.
        web.setWebChromeClient(new MyWebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }

        });

        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link opens the dialer instead of loading. split(":")[1] keeps the text
                // between the first and second colon, e.g. "tel:12345" dials 12345.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + url.split(":")[1]));
                    startActivity(intent);
                    return true;
                }
                Log.e(TAG, "shouldOverrideUrlLoading: url======" + url);
                Log.e(TAG, "shouldOverrideUrlLoading: nowWeb.getUrl======" + nowWeb.getUrl());
                Log.e(TAG, "shouldOverrideUrlLoading: urlList" + urlList.toString());
                // In isAppKh mode, a link to a URL other than nowWeb's current one opens in a new
                // stacked WebView, and a link to the same URL is dropped. Both cases return true
                // so the current view does not navigate. Outside isAppKh, false lets the WebView
                // load the link itself so its back history grows.
                if (isAppKh && !url.equals(nowWeb.getUrl())) {
                    addWeb(url);
                    urlList.add(url);
                } else if (!isAppKh) {
                    return false;
                } else {
                    return true;
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title is used only when no title extra was given.
                if (TextUtils.isEmpty(title)) {
                    mTxtTitle.setText(view.getTitle());
                }
            }
        });
        web.loadUrl(url);
        // nowWeb is switched before the view is attached, so later callbacks and back handling see
        // the new top view.
        nowWeb = web;
        flWebView.addView(nowWeb);
        nowWeb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    // 横竖屏切换
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps the window into fullscreen and portrait takes it out again, keeping the
        // flags in line with the orientation set by fullScreen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:// 变成横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:// 变成竖屏
                // cancel FLAG_FULLSCREEN
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    private void fullScreen() {

        // fullScreen flips orientation from the current configuration and is called on both
        // entering and leaving a custom view. Starting video in portrait therefore goes landscape
        // and hiding it goes back to portrait. If video starts while already landscape, the first
        // call switches to portrait instead.
        if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {// 如果是竖屏
            // switch to landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // get DecorView to setting fullscreen
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }

            // Hides both status and navigation bars; the sticky immersive flag makes them reappear
            // only briefly after a swipe.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // SYS_UI_FLAG
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }

            // Replacing the visibility flags with only the light-status-bar flag brings the hidden
            // bars back.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The page's fullscreen view, usually video, replaces the WebView area and toolbar
            // inside flVideoContainer.
            fullScreen();
            flWebView.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);

            flVideoContainer.addView(view);
            flVideoContainer.bringToFront();
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            fullScreen();
            flWebView.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            // Removing the video view here means the next onShowCustomView starts with an empty
            // container.
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }

        /**
         * 处理文件选择
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true takes over the request, so the page waits until
            // onActivityResultAboveL delivers a result. fileChooserParams is ignored and an image
            // picker is always launched.
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is detached from its parent first, then each WebView child is destroyed,
        // then the children are removed.
        if (flWebView != null) {
            ((ViewGroup) flWebView.getParent()).removeView(flWebView);
            for (int i = 0; i < flWebView.getChildCount(); i++) {
                View child = flWebView.getChildAt(i);
                if (child instanceof WebView) {
                    ((WebView) child).destroy();
                }
            }
            flWebView.removeAllViews();
        }
        // Stops payment events from reaching an activity that no longer has live WebViews.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Drops pending payment runnables so none calls onBackPressed or nowWeb after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindViews() {
        // The views bound here are read from onCreate onward, including mImgQuestion and
        // flWebView.
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        flVideoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        flWebView = (FrameLayout) findViewById(R.id.flWebView);
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_e62222);
        // Pull-to-refresh stays disabled; only its colour is set.
        mRefresh.setEnabled(false);
        mImgQuestion = findViewById(R.id.img_question);
        mImgMenu = findViewById(R.id.img_menu);
        // The menu icon opens moreDialog docked at the bottom at full screen width.
        mImgMenu.setOnClickListener(v -> {
            moreDialog.show();
            Window dialogWindow = moreDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = DensityUtil.getWidthInPx(SSWebActivity.this);
            dialogWindow.setAttributes(lp);
        });


    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: isAppKh:" + isAppKh + " canGoBack:" + nowWeb.canGoBack());
        Log.e(TAG, "onBackPressed: nowWeb.getUrl():" + nowWeb.getUrl());
        Log.e(TAG, "onBackPressed: url            :" + url);
        // History mode goes back inside the WebView unless it already shows the start URL, and
        // then hides the menu icon that AppShareAndReport made visible. Otherwise the activity
        // closes.
        if (!isAppKh) {
            if (nowWeb.canGoBack() && !nowWeb.getUrl().equals(url)) {
                nowWeb.goBack();
                mImgMenu.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        } else {
            Log.e(TAG, "onBackPressed: nowWeb=====" + nowWeb.getUrl());
            Log.e(TAG, "onBackPressed: canGoBack=====" + nowWeb.canGoBack());
            int childCount = flWebView.getChildCount();
            // Stack mode: with a single WebView the activity closes; with more, the top one is
            // popped.
            if (childCount > 1) {
                Log.e(TAG, "onBackPressed: flWebView=====" + flWebView.getChildCount());
                Log.e(TAG, "onBackPressed: urlList=====" + urlList.size());
                Log.e(TAG, "onBackPressed: urlList=====" + urlList.toString());
                Log.e(TAG, "onBackPressed: alias=====" + alias);

                // The top view and its URL are removed together to keep flWebView and urlList
                // aligned.
                flWebView.removeViewAt(childCount - 1);
                urlList.remove(urlList.size() - 1);

                // With alias null or "ZQKH", a page whose URL contains middle.html is skipped on
                // the way back. For example, urls [a, middle.html, b] with 3 views: popping b
                // leaves middle.html on top, so index childCount-2 (now the last) is also removed,
                // leaving [a].
                if ((alias == null || "ZQKH".equals(alias)) && !urlList.isEmpty() && urlList.get(urlList.size() - 1).contains("middle.html")) {
                    flWebView.removeViewAt(childCount - 2);
                    urlList.remove(urlList.size() - 1);
                } else if (isBack(alias) && urlList.size() <= 1) {
                    flWebView.removeAllViews();
                    urlList.clear();
                    super.onBackPressed();
                    return;
                }
                // nowWeb moves to the new top view; the count check covers a container emptied by
                // the double pop.
                if (flWebView.getChildCount() > 0) {
                    nowWeb = (WebView) flWebView.getChildAt(flWebView.getChildCount() - 1);
                }
                if (!urlList.isEmpty()) {
                    // The new top view reloads the URL it was created with, so anything it
                    // navigated to since then is discarded.
                    nowWeb.loadUrl(urlList.get(urlList.size() - 1));
                }
                Log.e(TAG, "onBackPressed: flWebView=====" + flWebView.getChildCount());
                Log.e(TAG, "onBackPressed: urlList=====" + urlList.size());
                Log.e(TAG, "onBackPressed: urlList=====" + urlList.toString());
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * True only for the seven listed aliases; null or any other value gives false.
     */
    private boolean isBack(String alias) {
        if (alias == null) {
            return false;
        }
        switch (alias) {
            case "WXBCHAT":
            case "ZXYJY":
            case "VIPKX":
            case "DSML":
            case "GBK":
            case "DLCC":
            case "JPKC":
                return true;
            default:
                return false;
        }
    }

    @JavascriptInterface
    public void show() {
        // For an alias not listed below, category stays 0 and title and url stay null, yet
        // StockSearchActivity is still started with them.
        int category = 0;
        String title_name = null, url = null;
        if ("LFMEFD".equals(alias)) {
            category = 3;
            title_name = "利弗莫尔F点";
            url = UrlHelper.getH5Url("Fresult") + "?1=1";
        } else if ("XQJZ".equals(alias)) {
            category = 2;
            title_name = "雪球价值";
            url = UrlHelper.getH5Url("snowresult") + "?1=1";
        } else if ("ZLSD".equals(alias)) {
            category = 4;
            title_name = "主力深度";
            url = UrlHelper.getH5Url("mainresult") + "?1=1";
        } else if ("ZJLX".equals(alias)) {
            category = 5;
            title_name = "资金流向";
            url = UrlHelper.getH5Url("fundresult") + "?1=1";
        }
        Intent intent = new Intent(this, StockSearchActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("product_market", "1");
        intent.putExtra("product_name", title_name);
        intent.putExtra("url", url);

        startActivity(intent);
    }

    @JavascriptInterface
    public void gotoMinChart(String code, String market, String name) {
        Log.e("gotoMinChart", "    ");
        Intent intent = new Intent(this, StockDetailActivity.class);
        ArrayList recentList = new ArrayList();
        // Packs one entry as market+code, ",0,", name; e.g. market "SH", code "600000", name "X"
        // gives "SH600000,0,X", sent as a one-item list.
        recentList.add(market + code + ",0," + name);
        intent.putStringArrayListExtra("data", recentList);
        startActivity(intent);
    }

    /**
     * 打开黄金贵宾页面
     */
    @JavascriptInterface
    public void openVip() {
        Log.e("openVip", "    ");
        Intent vipIntent = new Intent(this, GoldVipActivity.class);
        startActivity(vipIntent);
    }

    @JavascriptInterface
    public void openDsj() {
        Log.e("openDsj", "    ");
        // Starts the same GoldVipActivity as openVip.
        Intent intent = new Intent(this, GoldVipActivity.class);
        startActivity(intent);

    }

    @JavascriptInterface
    public void AppWxPay(String params) {
        Log.e("AppWxPay", "    ");
        // The raw params string is passed on unparsed; onCreate's RxBus subscription reacts to the
        // wx_pay_success and wx_pay_cancel strings.
        Intent intent = new Intent(this, WXPayActivity.class);
        intent.putExtra("pay_params", params);
        startActivity(intent);
    }

    @JavascriptInterface
    public void AppUserLogin() {
        Log.e("AppUserLogin", "    ");
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 300 makes onActivityResult reload the page through the authorization URL
        // once the user is logged in.
        startActivityForResult(intent, 300);
    }

    @JavascriptInterface
    public void AppCallCenter() {
        Log.e("AppCallCenter", "    ");
        Intent intent = new Intent(this, CustomerServiceActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void AppUserAgreement() {
        Log.e("AppUserAgreement", "    ");
        Intent intent = new Intent(this, FreeNewsDetailActivity.class);
        intent.putExtra("news_id", "SS,20201030,00000605");
        intent.putExtra("is_only_show_content", true);
        intent.putExtra("is_show_title", true);
        startActivity(intent);
    }

    @JavascriptInterface
    public void AppShareAndReport(String params) {
        Log.e("AppShareAndReport", "    ");
        // Bridge methods are called on a WebView background thread, so the view change is posted
        // to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImgMenu.setVisibility(View.VISIBLE);
            }
        });
        Gson gson = new Gson();
        // The parsed data is what the menu's share and report actions read later.
        more = gson.fromJson(params, H5More.class);
    }

    /**
     * 调用相册
     */
    private void takePhoto() {
        // Opens a chooser over external image media; the choice comes back with REQUEST_PICK.
        Intent mIntent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(mIntent1, "请选择图片"), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the login screen returns and the app reports a logged-in user. nowWeb is
        // then reloaded through a URL built by UrlBuilder that carries the session and the current
        // page URL.
        if (requestCode == 300 && LiveApplication.getInstance().isLogin()) {
            String url = new UrlBuilder()
                    .url("https://gateway.example/Account/GetAuthorView")
                    .addSession().addPageUrl(nowWeb.getUrl()).build();
            nowWeb.loadUrl(url);
        }
        if (requestCode == REQUEST_PICK) {
            // Without a waiting chooser callback there is nothing to deliver the pick to.
            if (null == mUploadCallbackAboveL) {
                return;
            }
            if (data != null) {
                data.getData();
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
        // The share screen started by the menu returning data closes the menu.
        if (requestCode == 102) {
            if (data != null) {
                moreDialog.cancel();
            }
        }
    }

    @JavascriptInterface
    public void AppColumnDetail(String id, String categoryID, int themeType) {
        Log.e("AppColumnDetail", "    ");
        // themeType 2 opens the free detail screen with only the id; any other value opens the
        // paid screen with the category as well.
        if (themeType == 2) {
            Intent intent = new Intent(this, FreeNewsDetailActivity.class);
            intent.putExtra("news_id", id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CostNewsDetailActivity.class);
            intent.putExtra("news_id", id);
            intent.putExtra("category", categoryID);
            startActivity(intent);
        }
    }

    /**
     * Kept as fields so the asynchronous reply in AppQHKH and the UI runnable in AppSharePicture
     * can read the parsed data after the bridge call returns.
     */
    private H5MmcData mmcData = null;
    private H5SharePicture sharePicture = null;

    @JavascriptInterface
    public void AppQHKH(String params) {
        Gson s = new Gson();
        mmcData = s.fromJson(params, H5MmcData.class);
        Log.e("AppQHKH", "    channel:" + (new Gson()).toJson(mmcData));
        final String brokerId = mmcData.getBrokerId();
        // Asks for an access address for the parsed broker id, sending the device's local IPs.
        // Toasts are posted through runOnUiThread so the callbacks may run on any thread.
        ManagerUtil.getCfmmcUrl("https://app5bus.cfmmc.com", brokerId, NetworkUtils.getAllLocalIp(), new HttpCallback() {
            @Override
            public void fail(String code) {
                Log.e("AppQHKH", "========" + code);
                runOnUiThread(() -> Toast.makeText(SSWebActivity.this, "获取访问地址失败", Toast.LENGTH_LONG).show());
            }

            @Override
            public void success(Map<String, Object> info) {
                if (info == null) {
                    runOnUiThread(() -> Toast.makeText(SSWebActivity.this, "获取访问地址为空", Toast.LENGTH_LONG).show());
                } else {
                    Log.d("AppQHKH", "info=" + info.toString());

                    Intent intent = null;
                    String flag = (String) info.get("flag");
                    String cfmmcUrl = (String) info.get("url");
                    // Missing values get defaults: isIPV6 becomes "false", and sysStatus becomes
                    // "-1", which fails the "0" check below and shows sysInfo or its default
                    // message.
                    String isIPV6 = info.get("isIPV6") == null ? "false" : info.get("isIPV6").toString();
                    String sysStatus = info.get("sysStatus") == null ? "-1" : info.get("sysStatus").toString();
                    String sysInfo = info.get("sysInfo") == null ? "系统服务异常" : info.get("sysInfo").toString();
                    if (!"0".equals(sysStatus)) {
                        runOnUiThread(() -> Toast.makeText(SSWebActivity.this, sysInfo, Toast.LENGTH_LONG).show());
                        return;
                    }
                    // Flag "5" starts CfmmcMainActivity with the extras below, flag "4" ends with
                    // nothing started, and any other flag, null included, shows an
                    // invalid-response toast.
                    if ("4".equals(flag)) {
                        intent = null;
                    } else if ("5".equals(flag)) {
                        intent = new Intent(SSWebActivity.this, CfmmcMainActivity.class);
                    } else {
                        runOnUiThread(() -> Toast.makeText(SSWebActivity.this, "响应值无效", Toast.LENGTH_LONG).show());
                        return;
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("brokerId", brokerId);
                    intent.putExtra("cfmmcUrl", cfmmcUrl);
                    intent.putExtra("isIPV6", isIPV6);
                    intent.putExtra("channel", mmcData.getChannel());
                    intent.putExtra("cfmmcCallback", callback);
                    startActivity(intent);
                }
            }
        });
    }

    private Handler handlerMmc = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 10 is read, and its code and jsonArray are merely logged.
            if (msg.what == 10) {
                Bundle data = msg.getData();
                int code = data.getInt("code");
                String jsonArray = data.getString("jsonArray");
                Log.d("tag", "code=" + code + "   jsonArray=" + jsonArray);
            }
        }

        ;
    };


    @JavascriptInterface
    public void AppBrowser(String params) {
        Log.e("AppBrowser", "    chdataannel:" + params);
        Gson s = new Gson();
        // The URL is opened with ACTION_VIEW so the system picks the app that handles it.
        H5UrlModel h5UrlModel = s.fromJson(params, H5UrlModel.class);

        Intent intent = new Intent();
        intent.setData(Uri.parse(h5UrlModel.getUrl()));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);

    }

    @JavascriptInterface
    public void AppSharePageOrPicture(String params) {
        Log.e("AppSharePageOrPicture", "    channel:" + params);
        Gson s = new Gson();
        H5SharePageOrPictureModel h5PageOrPicture = s.fromJson(params, H5SharePageOrPictureModel.class);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("title", h5PageOrPicture.getTitle());
        // Type 2 shares an image URL and sets is_show_picture; any other type shares the page URL.
        if (h5PageOrPicture.getType() == 2) {
            intent.putExtra("is_show_picture", true);
            intent.putExtra("url", h5PageOrPicture.getImgurl());
        } else {
            intent.putExtra("url", h5PageOrPicture.getPageurl());
        }

        intent.putExtra("desc", h5PageOrPicture.getDescription());
        intent.putExtra("thumburl", h5PageOrPicture.getThumburl());
        startActivity(intent);
        SSWebActivity.this.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @JavascriptInterface
    public void AppSharePicture(String params) {

        Log.e("AppQHKH", "    channel:" + params);
        Gson s = new Gson();
        sharePicture = s.fromJson(params, H5SharePicture.class);
        // A bridge call comes on a WebView thread; the screen is captured on the main thread.
        runOnUiThread(() -> {
            Intent intent = new Intent(this, ShareKuaixunActivity.class);
            // The cache is destroyed before it is re-enabled so the bitmap reflects the screen
            // now, not an earlier capture.
            View decorView = this.getWindow().getDecorView();
            decorView.destroyDrawingCache();
            decorView.setDrawingCacheEnabled(true);
            Bitmap bmp = decorView.getDrawingCache();
            // 去掉状态栏
            int statusBarHeight = StatusBarCompat.getStatusBarHeight(this);
            // Crops the status bar off the top: e.g. a 1080x2340 capture with a 72 px status bar
            // becomes 1080x2268, starting at y = 72.
            Bitmap original = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), bmp.getHeight() - statusBarHeight);
            // The capture is written to a private file before the share screen starts, and the
            // parsed sharePicture goes along as an extra.
            save(original);
            intent.putExtra("H5SharePicture", sharePicture);
            startActivity(intent);
        });
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed pick sends null to the page, and an OK result without data sends
        // the imageUri field.
        if (requestCode != REQUEST_PICK || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Clip data yields one Uri per item, but a non-null data string then replaces them
                // all with that one Uri. For example, 3 clip items plus a data string give a
                // single-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Clearing the callback makes sure the page receives exactly one answer per chooser
        // request.
        mUploadCallbackAboveL = null;
    }


    @Override
    public void save(Bitmap btp) {
        try {

            // MODE_PRIVATE overwrites any earlier capture in the app's private files.
            FileOutputStream fos = openFileOutput("Bitm.png",
                    MODE_PRIVATE);
            // Bitmap.compress writes JPEG at quality 100; write errors are only printed, so
            // callers carry on as if the file had been written.
            btp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
