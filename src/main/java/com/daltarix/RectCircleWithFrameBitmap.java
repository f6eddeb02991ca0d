/*
 * A Picasso transformation that clips the source to a rounded rectangle with corner radius 15 and
 * draws a 1-pixel red rounded frame around it. The output is two pixels wider and taller than the
 * source, and the image is inset by p on every side.
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RectCircleWithFrameBitmap implements Transformation {
	@Override public Bitmap transform(Bitmap source) {
		final int p = 1;
		Bitmap output = Bitmap.createBitmap(source.getWidth() + 2 * p, source.getHeight() + 2 * p, source.getConfig());
	    Canvas canvas = new Canvas(output);
	    Paint paint = new Paint();
		Rect rect = new Rect(p, p, source.getWidth() + p,
				source.getHeight() + p);
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		canvas.drawRoundRect(rectF, p * 15, p * 15, paint);
		// SRC_IN keeps the image only where the red rounded rectangle already has alpha, which
		// clips its corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, null, rect, paint);
		// DST_ATOP keeps the image where it was drawn and fills the rest of the larger rounded
		// rectangle with red, forming the ring.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
		Rect rect2 = new Rect(0, 0, source.getWidth() + 2 * p, source.getHeight() + 2 * p);
		RectF rectF2 = new RectF(rect2);
		canvas.drawRoundRect(rectF2, p * 15, p * 15, paint);
		
	    source.recycle();
	    return output;
	}
	
	 @Override public String key() {
		 return "RectCircleWithFrameBitmap()";
	 }
}
