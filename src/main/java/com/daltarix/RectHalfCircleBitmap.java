package com.daltarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Rounds the two top corners of the image and keeps the bottom ones square.
 */
public class RectHalfCircleBitmap implements Transformation {
	@Override public Bitmap transform(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float r = RectCircleBitmap.RADIUS;
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		// the lower half drawn square again covers the two bottom corners
		canvas.drawRect(0, h / 2f, w, h, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawBitmap(source, rect, rect, paint);
		source.recycle();
		return output;
	}

	@Override public String key() {
		return "RectHalfCircleBitmap()";
	}
}
