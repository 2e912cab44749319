package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in the app's number font, assets/fonts/number.ttf, for prices, codes and dates.
 */
public class TTFTextView extends AppCompatTextView {

    /**
     * Loaded once and shared, since every row of a list would otherwise read the asset again.
     */
    private static Typeface sTypeface;

    public TTFTextView(Context context) {
        this(context, null);
    }

    public TTFTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TTFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/number.ttf");
        }
        setTypeface(sTypeface);
    }
}
