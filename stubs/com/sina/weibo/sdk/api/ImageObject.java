/*
 * Stand-in for the old Weibo SDK's image part of a share (Weibo can't be had here).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
