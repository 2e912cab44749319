/*
 * Here an image is empty and zero-sized until it loads, and stays empty if the load fails, and
 * downloads are fetched and cached by Picasso. zzhoujay's RichText can show placeholder and error
 * images in those cases and keeps its own image cache.
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small replacement of zzhoujay's RichText, holding only the members this app calls. It hands the
 * HTML on to android.text.Html: from(html).imageClick(listener).bind(tag).into(textView) shows the
 * text, loads each img through Picasso (scaled to the TextView's width) and makes the images
 * tappable. clear(tag) cancels the loads started under that tag.
 */
public class RichText {

    /** Image loads in progress, by the tag given to bind (the TextView when none). */
    private static final Map<Object, List<Target>> LOADS = new HashMap<>();
    private static Context appContext;

    private final String source;
    private OnImageClickListener onImageClickListener;
    private Object tag;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText imageClick(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public RichText bind(Object tag) {
        this.tag = tag;
        return this;
    }

    public void into(final TextView textView) {
        final Object loadTag = tag != null ? tag : textView;
        Html.ImageGetter imageGetter = src -> {
            UrlDrawable drawable = new UrlDrawable();
            if (!TextUtils.isEmpty(src)) {
                load(textView, loadTag, src, drawable);
            }
            return drawable;
        };
        Spanned spanned = Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY,
                imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        final List<String> imageUrls = new ArrayList<>();
        for (ImageSpan image : images) {
            imageUrls.add(image.getSource());
        }
        if (onImageClickListener != null) {
            final OnImageClickListener listener = onImageClickListener;
            for (int i = 0; i < images.length; i++) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.imageClicked(imageUrls, position);
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    /** Cancels the image loads started under the tag. */
    public static void clear(Object tag) {
        List<Target> targets;
        synchronized (LOADS) {
            targets = LOADS.remove(tag);
        }
        if (targets != null && !targets.isEmpty()) {
            Picasso picasso = Picasso.with(appContext);
            for (Target target : targets) {
                picasso.cancelRequest(target);
            }
        }
    }

    private static void load(final TextView textView, final Object loadTag, String src,
                             final UrlDrawable drawable) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width != maxWidth) {
                    height = (int) ((long) height * maxWidth / width);
                    width = maxWidth;
                }
                drawable.setImage(new BitmapDrawable(textView.getResources(), bitmap), width, height);
                // Sets the text again so the layout makes room for the loaded image.
                textView.setText(textView.getText());
                forget(loadTag, this);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                forget(loadTag, this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso keeps targets weakly, so they are held here until they finish or are cleared.
        synchronized (LOADS) {
            List<Target> targets = LOADS.get(loadTag);
            if (targets == null) {
                targets = new ArrayList<>();
                LOADS.put(loadTag, targets);
            }
            targets.add(target);
        }
        appContext = textView.getContext().getApplicationContext();
        Picasso.with(appContext).load(src).into(target);
    }

    private static void forget(Object loadTag, Target target) {
        synchronized (LOADS) {
            List<Target> targets = LOADS.get(loadTag);
            if (targets != null) {
                targets.remove(target);
            }
        }
    }

    /** Empty until its image arrives, then draws it at the size given. */
    private static class UrlDrawable extends Drawable {

        private Drawable image;

        void setImage(Drawable image, int width, int height) {
            this.image = image;
            image.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (image != null) {
                image.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (image != null) {
                image.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
