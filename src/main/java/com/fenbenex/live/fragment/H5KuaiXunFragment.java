/*
 * Hosts a web page in a WebView and lets that page call back into the app. Pages load through a
 * gateway URL carrying the session and the target page. loadUrl builds it at start and again
 * whenever the bus posts "login_success" or "logout". The WebViewClient keeps https links on the
 * two listed app hosts inside this WebView and sends every other link to SSWebActivity. After a
 * session load, it clears history once a non-gateway page finishes. Page scripts reach the
 * @JavascriptInterface methods through the "AppJsApi" object to start payment, login, customer
 * service, the agreement, a screenshot share or a column detail screen.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.activity.ShareKuaixunActivity;
import com.fenbenex.live.activity.WXPayActivity;
import com.fenbenex.live.bean.H5SharePicture;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.StatusBarCompat;
import com.fenbenex.live.utils.UrlBuilder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Subscription;
import rx.functions.Action1;

public class H5KuaiXunFragment extends BaseFragment {

    private WebView mWeb;
    private SwipeRefreshLayout mRefresh;
    private Subscription mSubscription;
    /**
     * Last share request parsed from page JSON; it is held in a field because the UI-thread task
     * that starts the share screen reads it.
     */
    private H5SharePicture sharePicture = null;
    /**
     * Set by loadUrl and consumed by onPageFinished; true means the next finished non-gateway page
     * wipes the back history.
     */
    private boolean mClearHistory;

    public static H5KuaiXunFragment newInstance() {
        H5KuaiXunFragment fragment = new H5KuaiXunFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_h5_kuaixun, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWeb = (WebView) view.findViewById(R.id.webview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_e62222);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page from script, bypassing cache, instead of rebuilding the
                // gateway URL; the spinner is stopped in onPageFinished.
                mWeb.loadUrl("javascript:window.location.reload(true)");
            }
        });
        // onViewCreated can run again for the same fragment when its view is recreated. Dropping
        // the old subscription first keeps a single listener, so one login event causes one
        // reload.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if ("login_success".equals(s) || "logout".equals(s)) {
                    //登录、退出成功刷新
                    loadUrl();
                }
            }
        });
        initWeb();
    }

    private void initWeb() {
        mWeb.getSettings().setJavaScriptEnabled(true );
        mWeb.getSettings().setUseWideViewPort(true);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setAllowFileAccess(false);
        // Insecure subresources are refused on secure pages.
        mWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Relies on JavaScript being enabled above; page scripts see this fragment's
        // @JavascriptInterface methods under the name AppJsApi.
        mWeb.addJavascriptInterface(this, "AppJsApi");
        mWeb.getSettings().setSavePassword(false);
        // Removes these bridge names so page scripts cannot reach them if the platform registered
        // them.
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The true returned below means the WebView never navigates on its own. App-host
                // links are loaded here by hand and everything else opens SSWebActivity; for
                // example, an http link on an app host fails the scheme test and leaves this
                // screen.
                if (isAppPageUrl(url)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(getActivity(), SSWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // URLs still under the gateway prefix are skipped, so the clear happens once the
                // target page has finished. This removes the gateway entry and everything loaded
                // before it.
                if (mClearHistory && !url.startsWith("https://appgateway.sample-broker.example/")) {
                    mClearHistory = false;
                    view.clearHistory();
                }
                if (mRefresh.isRefreshing()) {
                    mRefresh.setRefreshing(false);
                }
            }
        });
        loadUrl();
    }

    /**
     * True only for https URLs whose host equals one of the two app hosts, compared without case.
     * Null URLs, missing hosts and subdomains of those hosts all give false.
     */
    private static boolean isAppPageUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                && ("apph5.sample-broker.example".equalsIgnoreCase(host)
                || "appgateway.sample-broker.example".equalsIgnoreCase(host));
    }

    /**
     * Builds the target page URL, then passes it as the page parameter of the gateway URL together
     * with the session.
     */
    private void loadUrl() {
        String url = new UrlBuilder()
                .url("https://apph5.sample-broker.example/MVip/vipkx")
                .build();

        url = new UrlBuilder()
                .url("https://appgateway.sample-broker.example/Account/GetAuthorView")
                .addSession()
                .addPageUrl(url)
                .build();
        // History is cleared once the new page has finished so the back key cannot return to
        // pages loaded under the previous session.
        mClearHistory = true;
        mWeb.loadUrl(url);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Steps back inside the WebView when it has history and returns true; false tells the caller
     * the back press was not consumed.
     */
    public boolean onBackPressed() {
        if (mWeb.canGoBack()) {
            mWeb.goBack();
            return true;
        }
        return false;
    }

    //提交微信支付
    @JavascriptInterface
    public void AppWxPay(String paramsStr) {
        Intent intent = new Intent(getActivity(), WXPayActivity.class);
        intent.putExtra("pay_params", paramsStr);
        startActivity(intent);
    }

    //跳转登录
    @JavascriptInterface
    public void AppUserLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // 300 is the request code that onActivityResult matches.
        startActivityForResult(intent, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, a signed-in user gets the current page reloaded through the
        // gateway with the new session; otherwise nothing reloads.
        if (requestCode == 300) {
            if (LiveApplication.getInstance().isLogin()) {
                String url = new UrlBuilder()
                        .url("https://appgateway.sample-broker.example/Account/GetAuthorView")
                        .addSession()
                        .addPageUrl(mWeb.getUrl())
                        .build();
                mWeb.loadUrl(url);
            }
        }
    }

    //用户服务中心
    @JavascriptInterface
    public void AppCallCenter() {
        Intent intent = new Intent(getActivity(), CustomerServiceActivity.class);
        startActivity(intent);
    }

    //用户协议
    @JavascriptInterface
    public void AppUserAgreement(){
        Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
        intent.putExtra("news_id", "SS,20201030,00000605");
        intent.putExtra("is_only_show_content", true);//只显示内容
        intent.putExtra("is_show_title", true);
        startActivity(intent);
    }

    //分享图片
    @JavascriptInterface
    public void AppSharePicture(String paramJson){
        // Calls to @JavascriptInterface methods arrive on a WebView background thread, not the
        // main thread, so the screen is captured on the main thread.
        sharePicture = new Gson().fromJson(paramJson, H5SharePicture.class);
        getActivity().runOnUiThread(() -> {
            Intent intent = new Intent(getActivity(), ShareKuaixunActivity.class);

            View dView = getActivity().getWindow().getDecorView();
            // The cache is destroyed before being re-enabled so getDrawingCache renders the
            // current screen rather than an older bitmap.
            dView.destroyDrawingCache();
            dView.setDrawingCacheEnabled(true);
            Bitmap bmp = dView.getDrawingCache();
            int statusBarHeight = StatusBarCompat.getStatusBarHeight(getActivity());
            // Crops off the status bar strip. For example, with a 1080x2340 window and a 72 px
            // status bar, the copy starts at y=72 and is 2268 px tall.
            Bitmap bm = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth() , bmp.getHeight() - statusBarHeight);
            // The image is written to private storage before the share screen starts, while the
            // parsed share data travels in the intent.
            save(bm);

            intent.putExtra("H5SharePicture", sharePicture);
            startActivity(intent);
        });



    }

    //栏目详情
    @JavascriptInterface
    public void AppColumnDetail(String newsId, String category, int type){

        // type 2 opens the free detail with only the id; any other value opens the paid detail,
        // which also receives the category.
        if (type == 2) {//免费
            Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
            intent.putExtra("news_id", newsId);
            startActivity(intent);
        } else {//付费
            Intent intent = new Intent(getActivity(), CostNewsDetailActivity.class);
            intent.putExtra("news_id", newsId);
            intent.putExtra("category", category);
            startActivity(intent);
        }
    }

    // 将位图保存到应用私有目录下的 Bitm.png
    public void save(Bitmap bmp) {

        // Writes to app-private storage under a fixed name, replacing any earlier file. Errors are
        // printed and the method returns without rethrowing.
        try {
            FileOutputStream fos = getActivity().openFileOutput("Bitm.png"
                    , Context.MODE_PRIVATE);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
