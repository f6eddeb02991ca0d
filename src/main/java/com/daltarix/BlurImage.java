/*
 * A Picasso transformation that draws the source shrunk by scaleFactor onto a new ARGB_8888
 * bitmap, hands that bitmap to FastBlur.doBlur with the radius cut to an int, recycles the source
 * and returns the blurred copy.
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class BlurImage implements Transformation {

    private float scaleFactor = 1.7f;
    private float radius = 20;

    public BlurImage() {
    }

    public BlurImage(float scaleFactor, float radius) {
        this.scaleFactor = scaleFactor;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        // With the default 1.7, a 340x170 source gives a 200x100 overlay, because the int casts
        // truncate.
        Bitmap overlay = Bitmap.createBitmap((int) (source.getWidth() / scaleFactor)
                , (int) (source.getHeight() / scaleFactor)
                , Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        // The inverse scale lets the full-size source, drawn at 0,0, fill the smaller overlay, and
        // the filter flag smooths that downscale.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        source.recycle();

        return overlay;
    }

    @Override
    public String key() {
        // Picasso caches by key, so each scale and radius needs its own.
        return "BlurImage(" + scaleFactor + "," + radius + ")";
    }
}
