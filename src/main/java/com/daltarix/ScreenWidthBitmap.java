/*
 * A Picasso transformation that scales the bitmap uniformly so its width matches
 * Utils.getScreenWidth().
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;
import com.utils.Utils;

public class ScreenWidthBitmap implements Transformation {
	@Override public Bitmap transform(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int PhoneWidth = Utils.getScreenWidth();
	
		// For example, a 540x300 image on a 1080-wide screen gets the factor 2.0 and becomes
		// 1080x600. With a factor of exactly 1 the source is returned without being recycled.
		float scaleWidth = ((float) PhoneWidth) / width;
		if (1.0f != scaleWidth) {
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleWidth);
			Bitmap temp = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
			source.recycle();
			source = temp;
		}

		return source;
	}
	
	 @Override public String key() {
		 return "ScreenWidthBitmap()";
	 }
}
