/*
 * Shows the column page in a WebView, loaded through a gateway URL carrying the session. It
 * exposes this fragment to page scripts as "AppJsApi" for payment, login, customer service, the
 * agreement and column detail screens. Whether a navigation stays in the WebView depends on
 * isFirstLoad, not on the host: loadUrl, pull-to-refresh and a signed-in login result set it, the
 * first page-started navigation afterwards loads in place and clears it, and later links open
 * SSWebActivity. mClearHistory, set by loadUrl, is consumed by onPageFinished once isFirstLoad is
 * cleared. A "login_success" or "logout" bus event runs loadUrl again.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.CustomerServiceActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.LoginActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.activity.WXPayActivity;
import com.fenbenex.live.utils.RxBus;
import com.fenbenex.live.utils.UrlBuilder;

import rx.Subscription;
import rx.functions.Action1;

public class H5LiveFragment extends BaseFragment {

    private WebView mWeb;
    private SwipeRefreshLayout mRefresh;
    private Subscription mSubscription;
    /**
     * True until the first page-started navigation after a load is taken; that one stays in this
     * WebView, and later ones leave it.
     */
    private boolean isFirstLoad = true;
    private boolean mClearHistory;

    public static H5LiveFragment newInstance() {
        H5LiveFragment fragment = new H5LiveFragment();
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
        return inflater.inflate(R.layout.fragment_h5_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWeb = (WebView) view.findViewById(R.id.webview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-armed so the first navigation the reloaded page starts stays in this WebView.
                isFirstLoad = true;
                mWeb.loadUrl("javascript:window.location.reload(true)");
            }
        });
        // The view can be recreated for the same fragment, so the old subscription is dropped to
        // keep one listener and one reload per event.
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
        // Compatibility mode lets the WebView decide per resource whether insecure content may
        // load on a secure page.
        mWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWeb.addJavascriptInterface(this, "AppJsApi");
        mWeb.getSettings().setSavePassword(false);
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For example, after loadUrl the first navigation the gateway page starts arrives
                // here with the flag set, is loaded in place and clears it; a column link tapped
                // afterwards opens SSWebActivity. If a page starts no navigation, the flag stays
                // set and the user's first tapped link stays here instead.
                if( isFirstLoad ) {
                    isFirstLoad = false;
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
                // Waits until the in-place navigation has been taken, so the clear applies to the
                // page reached through it rather than the gateway page.
                if (mClearHistory && !isFirstLoad) {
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

    private void loadUrl() {
        // Set before the load so the next page-started navigation is kept in place.
        isFirstLoad = true;
        String url = new UrlBuilder()
                .url("https://apph5.sample-broker.example/Column/")
                .build();

        url = new UrlBuilder()
                .url("https://appgateway.sample-broker.example/Account/GetAuthorView")
                .addSession()
                .addPageUrl(url)
                .build();
        // History is cleared once the new page has finished so back cannot reach pages from the
        // previous session.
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
        // Each bridge method logs its name at error level before acting.
        Log.e("JavascriptInterface", "AppWxPay");
        Intent intent = new Intent(getActivity(), WXPayActivity.class);
        intent.putExtra("pay_params", paramsStr);
        startActivity(intent);
    }

    //跳转登录
    @JavascriptInterface
    public void AppUserLogin() {
        Log.e("JavascriptInterface", "AppUserLogin");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 matches AppUserLogin. When signed in, the current page is reloaded through the
        // gateway with the new session and isFirstLoad is re-armed, but mClearHistory is not set
        // here.
        if (requestCode == 300) {
            if (LiveApplication.getInstance().isLogin()) {
                String url = new UrlBuilder()
                        .url("https://appgateway.sample-broker.example/Account/GetAuthorView")
                        .addSession()
                        .addPageUrl(mWeb.getUrl())
                        .build();
                isFirstLoad = true;
                mWeb.loadUrl(url);
            }
        }
    }

    //用户服务中心
    @JavascriptInterface
    public void AppCallCenter() {
        Log.e("JavascriptInterface", "AppCallCenter");
        Intent intent = new Intent(getActivity(), CustomerServiceActivity.class);
        startActivity(intent);
    }

    //用户协议
    @JavascriptInterface
    public void AppUserAgreement(){
        Log.e("JavascriptInterface", "AppUserAgreement");
        Intent intent = new Intent(getActivity(), FreeNewsDetailActivity.class);
        intent.putExtra("news_id", "SS,20201030,00000605");
        intent.putExtra("is_only_show_content", true);//只显示内容
        intent.putExtra("is_show_title", true);
        startActivity(intent);
    }


    //栏目详情
    @JavascriptInterface
    public void AppColumnDetail(String newsId, String category, int type){
        Log.e("JavascriptInterface", "AppColumnDetail+++newsid=="+newsId +" +++ category=== "+category + " +++ type===" + type);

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


}
