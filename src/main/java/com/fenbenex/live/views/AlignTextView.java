package com.fenbenex.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that justifies its text: every line except the last line of a paragraph is stretched
 * to the full width by spreading the spare space evenly between its characters. Spans are not
 * drawn; the text is drawn plain in the current text colour.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            // A line that ends the text or a paragraph keeps its natural spacing.
            boolean lastOfParagraph = i == lineCount - 1 || line.endsWith("\n");
            // Trailing blanks (the break point of a wrapped line) are not stretched into.
            int end = line.length();
            while (end > 0 && Character.isWhitespace(line.charAt(end - 1))) {
                end--;
            }
            line = line.substring(0, end);
            float x = getCompoundPaddingLeft();
            float y = getTotalPaddingTop() + layout.getLineBaseline(i);
            int chars = line.codePointCount(0, line.length());
            if (lastOfParagraph || chars < 2) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            // For example, 10 characters measuring 580 px in a 600 px line get 20 / 9 px extra
            // after each of the first 9.
            float gap = (width - paint.measureText(line)) / (chars - 1);
            for (int j = 0; j < line.length(); ) {
                int next = line.offsetByCodePoints(j, 1);
                String ch = line.substring(j, next);
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
                j = next;
            }
        }
    }
}
