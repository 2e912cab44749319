/*
 * Fits text into a TextView's line limit with a tag image (trial, member or paid) drawn at its
 * very end. init first reads the three images' pixel widths into static fields. The type-based
 * setMeasuredText then picks one width and a new ImageTagSpan and hands them to the worker
 * overload. That overload lays the text out with StaticLayout, cuts it to the view's max lines,
 * adds "..." when cut, and appends a one-character placeholder that the span draws as the image.
 * If the image pushes the text past the limit, more characters are trimmed.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.fenbenex.live.R;
import com.fenbenex.live.views.ImageTagSpan;

/**
 * @描述 文本末尾带试读、会员、付费标签图片时动态计算并截断文本
 */
public class TagUtils {
    public static final int SHI_DU = 0;
    public static final int HUI_YUAN = 1;
    public static final int FU_FEI = 2;

    /**
     * These widths stay 0 until init runs; with 0, the trimming step reserves room for the
     * ellipsis only.
     */
    public static int shiduImgWidth = 0;  //试读图片占的宽度
    public static int huiyuanImgWidth = 0; //会员图片占的宽度
    public static int fufeiImgWidth = 0;  //付费图片占的宽度

    public static void init(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, so no bitmap is allocated; one options object serves all three
        // images because each decode overwrites outWidth.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_shidu, options);
        shiduImgWidth = options.outWidth;

        BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_huiyuan, options);
        huiyuanImgWidth = options.outWidth;

        BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_fufei, options);
        fufeiImgWidth = options.outWidth;
    }

    /**
     * @param msg 文字内容
     * @param contentWidth 文本可用宽度
     * @param textView textview用来设置最大行数
     * @param type 传入的图片以及图片宽度标识
     */
    public static void setMeasuredText(String msg, int contentWidth, TextView textView, Context context, int type) {
        int imgWidth = 0;
        ImageTagSpan imageTagSpan = null;
        // Any type other than the three constants falls through without setting text on the view.
        switch (type) {
            case SHI_DU:
                imgWidth = shiduImgWidth; //试读图片占的宽度
                imageTagSpan = new ImageTagSpan(context, R.drawable.icon_shidu);
                setMeasuredText(msg, contentWidth, textView, imageTagSpan, imgWidth);
                break;
            case HUI_YUAN:
                imgWidth = huiyuanImgWidth; //会员图片占的宽度
                imageTagSpan = new ImageTagSpan(context, R.drawable.icon_huiyuan);
                setMeasuredText(msg, contentWidth, textView, imageTagSpan, imgWidth);
                break;
            case FU_FEI:
                imgWidth = fufeiImgWidth;  //付费图片占的宽度
                imageTagSpan = new ImageTagSpan(context, R.drawable.icon_fufei);
                setMeasuredText(msg, contentWidth, textView, imageTagSpan, imgWidth);
                break;
        }
    }

    public static void setMeasuredText(String msg, int contentWidth, TextView textView, ImageTagSpan imageTagSpan,
                                       int imgWidth) {
        //获取文本所占行数
        StaticLayout layout = new StaticLayout(msg, textView.getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, true);
        int maxlines = TextViewCompat.getMaxLines(textView);
        int lineCount = layout.getLineCount();
        // The first layout uses the view's paint at contentWidth with no extra spacing. The last
        // kept line is the smaller of max lines and actual lines, and lineEnd is the character
        // offset just past it. msg must be non-empty for the substrings below.
        int lineEnd = layout.getLineEnd(Math.min(maxlines, lineCount) - 1);
        String subStr = msg.substring(0, lineEnd);
        //判断结尾为\n的状况
        String last = subStr.substring(lineEnd - 1, lineEnd);
        // A kept piece ending in a newline would push the ellipsis and image onto a new line, so
        // that newline is dropped.
        if ("\n".equals(last)) {
            lineEnd--;
            subStr = subStr.substring(0, lineEnd);
        }

        StringBuilder builder = new StringBuilder(subStr);
        if (lineCount > maxlines) {
            builder.append("...");
        }
        // The trailing "1" is a placeholder; the span set on that final character draws the tag
        // image in its place.
        String newMsg = builder.toString() + "1";

        SpannableString spannableString = new SpannableString(newMsg);
        spannableString.setSpan(imageTagSpan, newMsg.length() - 1, newMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //判断添加省略号后文本行数是否超过最大行数，超过则需要减去字符
        layout = new StaticLayout(spannableString, textView.getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, true);
        // The second layout includes the image; too many lines here means the ellipsis plus image
        // do not fit on the last line.
        if (layout.getLineCount() > maxlines) {
            //计算标签图片和省略号的宽度
            String ellipsisStr1 = "...";
            int ellipsisWidth1 = (int) textView.getPaint().measureText(ellipsisStr1);
            int sumWidth = imgWidth + ellipsisWidth1;

            //判断文本要裁去长度
            boolean isWidthEnough = false;
            int removeCount = 3;
            // Grows the cut from 3 characters until the removed tail measures wider than ellipsis
            // plus image. removeCount is bumped once more after success, so one extra character
            // goes. E.g. with a sum of 42 and the last three characters 45 wide, the loop exits
            // with 4, and the text ends 4 characters before lineEnd.
            while (!isWidthEnough) {
                String ellipsisStr = msg.substring(lineEnd - removeCount, lineEnd);
                int removeStrWidth = (int) textView.getPaint().measureText(ellipsisStr);
                if (removeStrWidth > sumWidth) {
                    isWidthEnough = true;
                }
                removeCount++;
            }

            subStr = msg.substring(0, lineEnd - removeCount);
            // The ellipsis is added here even when the whole text had fit and only the image
            // overflowed.
            newMsg = subStr + "...1";
            spannableString = new SpannableString(newMsg);
            spannableString.setSpan(imageTagSpan, newMsg.length() - 1, newMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(spannableString);
        }
    }
}
