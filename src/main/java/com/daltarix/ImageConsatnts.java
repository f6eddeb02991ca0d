/*
 * Holds 0 as the value meaning no drawable, the graphics server host and root path, and the shade
 * types that ImageCache maps to transformations.
 */
package com.daltarix;

public class ImageConsatnts {

    public static final int R_NULL_ID = 0;
    public static String APP_GRAPHIC_SERVER_IP = "img.cdn.example";
    public static String APP_GRAPHIC_ROOT = "/images/";

    public enum IMAGE_SHADE_TYPE {
        DEFAULT, ROUNDRECT, ROUNDRECT_HALF, CICRLE, BLUR, BLUR_STRONG, BLUR_HALF, BLUR_WEAK, SCREEN_WIDTH_EQUAL, SCREEN_WIDTH_HEIGHT_3_4
    }
}
