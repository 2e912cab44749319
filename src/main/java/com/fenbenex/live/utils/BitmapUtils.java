/*
 * Bitmap helpers that capture a view into an RGB_565 bitmap, JPEG-compress a bitmap toward 200 KB
 * and decode it back, scale to a target width with the aspect ratio kept, and PNG-encode to a
 * Base64 string. Every method is static and keeps no state. compressImage builds on
 * compressImageToByteArray.
 */
package com.fenbenex.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Base64;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

	public static Bitmap getBitmapByView(ScrollView scrollView) {
		int h = 0;

		// The height is the sum of the child heights, so the bitmap covers the whole scrollable
		// content, not just the visible part. Each child gets a white background first because
		// RGB_565 has no alpha channel; that background stays on the children after the call.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundResource(android.R.color.white);
		}

		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);

		return bitmap;
	}

	public static Bitmap getBitmapByView2(View scrollView) {
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);

		return bitmap;
	}

	public static Bitmap compressImage(Bitmap bitmap) {
		byte[] bitmapByte = compressImageToByteArray(bitmap);
		ByteArrayInputStream stream = new ByteArrayInputStream(bitmapByte);
		BitmapFactory.Options options = null;
		return BitmapFactory.decodeStream(stream, null, options);
	}

	public static byte[] compressImageToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
        int options = 100;  
        // Size is counted in whole KB by integer division, so up to 205823 bytes passes the check.
        // The loop tries qualities 100, 90 and so on down to 0, then stops even if the result is
        // still over the limit.
        while ( baos.toByteArray().length / 1024>200 && options >= 0) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩        
                   baos.reset();//重置baos即让下一次的写入覆盖之前的内容  
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中  
            options-=10;//图片质量每次减少10  
       }

	   return baos.toByteArray();

	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth) {
		// 获得图片的宽，高  
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例  
		float scaleWidth = ((float) newWidth) / width;
		// 取得想要缩放的matrix参数  
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		// 得到新的图片  
		Bitmap processedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
		
		return processedBitmap;
	}


	/**
	 * 将单个的bitmap转成String字符串
	 */
	public static String bitmaptoString(Bitmap bitmap) {

		StringBuffer string = new StringBuffer();
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		try {
			// PNG is lossless and ignores the quality value. NO_WRAP produces one line with no
			// line breaks. If an IOException is thrown, the empty buffer gives back an empty
			// string.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
			bStream.flush();
			bStream.close();
			String current = Base64.encodeToString(bStream.toByteArray(), Base64.NO_WRAP);
			string.append(current);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return string.toString();

	}

}
