/*
 * Cuts the displayed text after its first layout so it ends with an ellipsis plus a coloured
 * suffix tag within the max line count. Callers set the tag, the colour and the always-show flag,
 * set the text, then call registerGlobalLayoutListenerOnce. The listener removes itself on its
 * first callback, so later text changes are not processed unless it is registered again.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public class TagTextView extends AppCompatTextView {

    /**
     * When true, the tag is appended even if the text already fits.
     */
    private boolean isAlwaysShowTag;
    private String suffixTag;
    private int foregroundColor = Color.RED;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSuffixTag(String suffixTag) {
        this.suffixTag = suffixTag;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setAlwaysShowTag(boolean alwaysShowTag) {
        isAlwaysShowTag = alwaysShowTag;
    }

    public void registerGlobalLayoutListenerOnce() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setText calls below, which trigger another layout, do not
                // run this again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int maxLine = TextViewCompat.getMaxLines(TagTextView.this);
                int lineCount = getLayout().getLineCount();
                if (lineCount > maxLine || isAlwaysShowTag) {
                    int signIndex;
                    signIndex = getLayout().getLineEnd(Math.min(maxLine, lineCount) - 1);
                    String string = "..." + suffixTag;
                    String ss = getText().toString().substring(0, signIndex);
                    // A trailing line break is dropped so the ellipsis stays on the same line.
                    if (signIndex > 0 && "\n".equals(ss.substring(signIndex - 1, signIndex))) {
                        signIndex -= 1;
                        ss = ss.substring(0, signIndex);
                    }
                    ss += string;
                    // Measures the candidate at the content width to see whether adding the tag
                    // pushed it past the max lines.
                    StaticLayout measure = new StaticLayout(ss, getPaint(), getWidth() - getPaddingLeft()
                            - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    if (measure.getLineCount() > maxLine) {
                        int width = (int) getPaint().measureText(string);
                        int charWidth = 0;
                        int i = 3;
                        // Grows a tail back from the cut point, starting at three characters,
                        // until it is wider than the ellipsis plus tag. The text is then cut at
                        // signIndex minus i, which is one character more than the last measured
                        // tail.
                        while (charWidth <= width) {
                            ss = getText().toString().substring(signIndex - i, signIndex);
                            charWidth = (int) getPaint().measureText(ss);
                            i++;
                        }
                        ss = getText().toString().substring(0, signIndex - i) + string;
                        SpannableString msp = new SpannableString(ss);
                        // Only the final suffixTag characters are coloured; suffixTag must be set
                        // before layout because its length is read here.
                        msp.setSpan(new ForegroundColorSpan(foregroundColor), ss.length() - suffixTag.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        setText(msp);
                    } else {
                        SpannableString msp = new SpannableString(ss);
                        msp.setSpan(new ForegroundColorSpan(foregroundColor), ss.length() - suffixTag.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        setText(msp);
                    }

                }
            }
        });
    }
}
