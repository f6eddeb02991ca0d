/*
 * Copies a bitmap into a transparent bitmap of the same size whose corners are rounded by RADIUS,
 * then recycles the input.
 */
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
 * Rounds the four corners of the image with a radius of 15 pixels.
 */
public class RectCircleBitmap implements Transformation {
	/**
	 * Corner radius in pixels, which RectHalfCircleBitmap also reads.
	 */
	static final float RADIUS = 15;

	@Override public Bitmap transform(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(new RectF(rect), RADIUS, RADIUS, paint);
		// SRC_IN keeps source pixels only where the rounded mask drawn before has coverage, so the
		// mask must be drawn first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		source.recycle();
		return output;
	}

	@Override public String key() {
		return "RectCircleBitmap()";
	}
}
