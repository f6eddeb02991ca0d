/*
 * Stand-in for the old Weibo SDK's web page part of a share (Weibo can't be had here).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String actionUrl;
    public String defaultText;
    public String description;
    public String title;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    public Bitmap getThumbImage() {
        return thumbImage;
    }
}
