/*
 * Cuts long text to fit the view's max line count, ending it with "..." and a clickable tag, and
 * prepares a full-text version ending in a clickable collapse label.
 * registerGlobalLayoutListenerOnce does this work on the first layout pass after it is called,
 * since it needs the measured layout and width. ExpandSpan then switches between the two texts on
 * click by toggling maxLines between 3 and 100. Clicks on a ClickableSpan are delivered only when
 * the TextView has a link movement method.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public class ExpandTextView extends AppCompatTextView {
    /**
     * Read only when the shortened text is built, so change it before the layout pass that
     * registerGlobalLayoutListenerOnce waits for.
     */
    private String suffixTag = "展开";
    /**
     * Read at draw time by ExpandSpan.updateDrawState.
     */
    private int foregroundColor = Color.BLUE;  //默认颜色
    private SpannableString spannableStringShrink ; //收缩时的spannable
    private SpannableString spannableStringExpand ; //展开时的spannable

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setSuffixTag(String suffixTag){
        this.suffixTag = suffixTag;
    }
    public void setForegroundColor(int foregroundColor){
        this.foregroundColor =foregroundColor;
    }
    /**
     * Call after setting the full text and maxLines, because the callback reads both from the
     * view.
     */
    public void registerGlobalLayoutListenerOnce() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the setText calls below from starting this
                // work again on the next layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                spannableStringExpand = new SpannableString(getText().toString() + "收起");
                // The span covers exactly the two appended collapse characters after the original
                // text.
                spannableStringExpand.setSpan(new ExpandSpan(), getText().toString().length(), getText().toString().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 最大行数
                int maxLines = TextViewCompat.getMaxLines(ExpandTextView.this);
                //获取layout
                if (getLayout() == null) {
                    // Without a layout neither text can be measured. The expanded text has already
                    // been built at this point, but the shortened text has not.
                    return;
                }

                //获取当前行数
                int displayLines = getLayout().getLineCount();
                // Work is done only when the text needs more lines than allowed. Otherwise the
                // text stays as it is and spannableStringShrink stays unset.
                if (displayLines > maxLines) {
                    //获取出最大行数的最后一个字符结束的位置
                    int maxEndLineStart = getLayout().getLineEnd(maxLines - 1);
                    //省略号和展开标记
                    String hand = "..." + suffixTag;
                    //试着拼上省略号，计算是否依然超出最大行数
                    String useStr = getText().toString().substring(0, maxEndLineStart);

                    // A trailing newline would push the ellipsis onto a line of its own, so it is
                    // dropped before the suffix is appended.
                    if ("\n".equals(useStr.substring(maxEndLineStart-1, maxEndLineStart))) {
                        //如果省略号开头的前一个字符是换行符，则直接去掉换行符，再拼省略号
                        maxEndLineStart--;
                        useStr = useStr.substring(0, maxEndLineStart) + hand;
                    } else {
                        useStr += hand;
                    }

                    // Re-measures the candidate at the content width to check whether appending
                    // the suffix caused a wrap onto an extra line.
                    StaticLayout staticLayout = new StaticLayout(useStr, getPaint(),
                            getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    if (staticLayout.getLineCount() > maxLines) {
                        //当前计算出的行数如果大于最大行数，则计算出上一行，并且计算在删除几个字符后，可以抵消掉
                        int difference = (int) getPaint().measureText(hand); //省略号和展开标记的宽度
                        // Grows the removed tail from three characters until it is wider than
                        // "..." plus the tag. For example, with a suffix 60 px wide, a 3-character
                        // tail of 45 px moves on to step 4, a 62 px tail ends the loop, and the
                        // cut is made at maxEndLineStart - 5.
                        int step = 3;
                        String sub;
                        while (true) {
                            sub = getText().toString().substring(maxEndLineStart - step, maxEndLineStart);
                            int subWidth = (int) getPaint().measureText(sub);
                            if (subWidth <= difference) {
                                step++;
                            } else {
                                useStr = getText().toString().substring(0, maxEndLineStart - step - 1) + hand;
                                spannableStringShrink = new SpannableString(useStr);
                                // Only the tag is clickable. The "..." before it is not included
                                // in the span.
                                spannableStringShrink.setSpan(new ExpandSpan(),(useStr.length() - suffixTag.length()) ,useStr.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                setText(spannableStringShrink);
                                break;
                            }
                        }
                    }else
                    {
                        spannableStringShrink = new SpannableString(useStr);
                        spannableStringShrink.setSpan(new ExpandSpan(),(useStr.length() - suffixTag.length()) ,useStr.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        setText(spannableStringShrink);
                    }


                }
            }
        });
    }
    class ExpandSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            TextView textView = (TextView) widget;
            // The current maxLines value picks the state: 100 means expanded, so the click
            // collapses to 3 lines, and any other value expands.
            if (TextViewCompat.getMaxLines(textView) == 100) {
                textView.setMaxLines(3);
                textView.setText(spannableStringShrink);
            } else {
                textView.setMaxLines(100);
                textView.setText(spannableStringExpand);
            }
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(foregroundColor);
            // Tints the tag with foregroundColor and removes the default link underline.
            ds.setUnderlineText(false);
        }
    }
}
