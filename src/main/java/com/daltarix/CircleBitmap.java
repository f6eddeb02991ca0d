/*
 * Crops a bitmap's centred square and paints it as an anti-aliased circle on a new transparent
 * bitmap of that size, recycling the input.
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops the middle square of the image to a circle.
 */
public class CircleBitmap implements Transformation {
	@Override public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// A 300×200 source gives size 200 and offsets of 50 and 0, which centres the square.
		Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		// createBitmap may hand back the source itself when the crop covers the whole image.
		if (squared != source) {
			squared.recycle();
		}
		source.recycle();
		return output;
	}

	@Override public String key() {
		return "CircleBitmap()";
	}
}
