package com.zalvania.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji texts in a message back into their pictures.
 */
public class StringUtil {

    private static final Pattern FACE = Pattern.compile("\\[face:[^\\]]+\\]");

    /**
     * Returns the text with each known "[face:name]" covered by an image span of its emoji, drawn
     * 20 sp square like the ones MainInputActivity puts in the edit box. Spans already on the
     * text, such as links, are kept; unknown names stay plain text.
     */
    public static SpannableString stringToSpannableString(CharSequence text, Context context) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        int imageSize = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            String tag = matcher.group();
            for (Smile smile : SmileManager.getSmileList()) {
                if (smile.getTag().equals(tag)) {
                    Drawable drawable = context.getResources().getDrawable(smile.getResId());
                    drawable.setBounds(0, 0, imageSize, imageSize);
                    spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return spannable;
    }
}
