/*
 * A WebView that resizes itself to its rendered content once the page has loaded. init installs a
 * WebViewClient that sets isPageFinished, and after each frame onDraw compares getContentHeight
 * with the last height it applied. When the height changed, it replaces the layout params with the
 * screen width and the content height scaled by display density.
 */
package com.fenbenex.live.stock.newk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AutoHeightWebView extends WebView {
    private boolean isPageFinished;
    private int lastContentHeight;

    public AutoHeightWebView(Context context) {
        super(context);
        init();
    }

    public AutoHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoHeightWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A client set later with setWebViewClient replaces this one, and isPageFinished would
        // then stay false, so no resizing would happen.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageFinished = true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Remembering lastContentHeight stops new params, and the relayout they cause, on every
        // frame. Example: a content height of 800 at density 3 gives a height of 2400 px.
        if (getContentHeight() != lastContentHeight && isPageFinished) {
            lastContentHeight = getContentHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (lastContentHeight * getResources().getDisplayMetrics().density));
            this.setLayoutParams(params);
        }
    }
}
