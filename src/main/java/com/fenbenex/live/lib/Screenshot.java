package com.fenbenex.live.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.fenbenex.live.lib.callback.ScreenshotListener;

/**
 * Draws a view into a bitmap. For a full screenshot of a WebView the bitmap is as tall as the
 * page (at least the view's height), and the WebView draws what it renders into it; any other
 * view is drawn at its own size. Build one with {@link Builder}, then call {@link #start()}.
 */
public class Screenshot {

    private static final int ERROR_NO_SIZE = 1;
    private static final int ERROR_OUT_OF_MEMORY = 2;

    private final Handler handler;
    private final View target;
    private final boolean isFull;
    private final ScreenshotListener listener;

    private Screenshot(Builder builder) {
        handler = new Handler(builder.context.getMainLooper());
        target = builder.target;
        isFull = builder.isFull;
        listener = builder.listener;
    }

    /**
     * Calls onPreStart at once, then captures on the main thread once pending layout has run, and
     * reports onSuccess with the bitmap or onFail when the view has no size or memory runs out.
     */
    public void start() {
        listener.onPreStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
    }

    private void capture() {
        int width = target.getWidth();
        int height = target.getHeight();
        if (isFull && target instanceof WebView) {
            WebView web = (WebView) target;
            height = Math.max(height, Math.round(web.getContentHeight() * web.getScale()));
        }
        if (width <= 0 || height <= 0) {
            listener.onFail(ERROR_NO_SIZE, "target has no size");
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            listener.onFail(ERROR_OUT_OF_MEMORY, "out of memory");
            return;
        }
        target.draw(new Canvas(bitmap));
        listener.onSuccess(bitmap, isFull);
    }

    public static class Builder {

        private final Context context;
        private View target;
        private boolean isFull;
        private ScreenshotListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        /**
         * true for a full screenshot (a WebView's page height), false for the view's own size.
         */
        public Builder setScreenshotType(boolean isFull) {
            this.isFull = isFull;
            return this;
        }

        public Builder setScreenshotListener(ScreenshotListener listener) {
            this.listener = listener;
            return this;
        }

        public Screenshot build() {
            return new Screenshot(this);
        }
    }
}
