/*
 * Loads images into ImageViews through one lazily created Picasso instance, with a shared
 * placeholder and error drawable plus an optional tag, fit or resize, transformations and
 * callback. The short loadImage overloads pass defaults to the full forms. Each full form builds a
 * RequestCreator, applies the options in the same order and finishes with into. String sources are
 * tried as an asset, then as an existing local file, then as a URL, and a relative string gets the
 * graphics server address put before it. Shade types become Transformation objects, one at a time
 * through transformImageCall or as a list through getTransfromations.
 */
package com.daltarix;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.dorvero.meet.R;
import com.daltarix.ImageConsatnts.IMAGE_SHADE_TYPE;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageCache extends Activity {

    /**
     * Static, so a context set through initContext before the first getInstance is the one Picasso
     * is built from.
     */
    private static Context context;
    /**
     * volatile, so the unlocked first check in getInstance reads the latest assignment made under
     * the lock.
     */
    volatile static ImageCache singleton = null;
    private Picasso picasso = null;
    /**
     * Both drawable ids are applied to every request unless set to ImageConsatnts.R_NULL_ID, which
     * is 0.
     */
    private int placeholder = R.drawable.default_img;
    private int errorResId = R.drawable.default_error_img;
    private int cacheSize = 0;

    public static void initContext(Context _context) {
        context = _context;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static ImageCache getInstance() {
        if (singleton == null) {
            synchronized (ImageCache.class) {
                if (singleton == null) {
                    singleton = new ImageCache();
                    singleton.initImageCache();
                }
            }
        }
        return singleton;
    }

    /**
     * Creates Picasso only while the field is null and returns the same instance afterwards; every
     * full load form calls it again before testing picasso for null.
     */
    private Picasso initImageCache() {
        if (picasso == null) {
            if (context != null) {
                picasso = Picasso.with(context);
            } else {
                picasso = Picasso.with(getApplicationContext());

            }
        }
        return picasso;
    }


    /**
     * No tag, no fit and the DEFAULT shade, which transformImageCall ignores through its default
     * branch.
     */
    public void loadImage(int id, ImageView imageView) {
        loadImage(id, imageView, null, false, IMAGE_SHADE_TYPE.DEFAULT);

    }

    /**
     * Same as the overload above, but with fit on, so Picasso waits for the view to be measured
     * and resizes the image to its bounds.
     */
    public void loadImage(int id, ImageView imageView, IMAGE_SHADE_TYPE imageshadetype) {
        loadImage(id, imageView, null, true, imageshadetype);
    }

    /**
     * Width and height of 0 make the File form skip its resize step.
     */
    public void loadImage(File imageFile, ImageView imageView, Callback callback) {
        loadImage(imageFile, imageView, null, 0, 0, IMAGE_SHADE_TYPE.DEFAULT, callback);
    }

    public void loadImage(File imageFile, ImageView imageView, int screenWidth, int screenHeight) {
        loadImage(imageFile, imageView, null, screenWidth, screenHeight, IMAGE_SHADE_TYPE.DEFAULT, null);
    }

    public void loadImage(String imageUrl, ImageView imageView) {
        loadImage(imageUrl, imageView, null, false, IMAGE_SHADE_TYPE.DEFAULT, null);
    }

    public void loadImage(String imageUrl, ImageView imageView, Callback callback) {
        loadImage(imageUrl, imageView, null, false, IMAGE_SHADE_TYPE.DEFAULT, callback);
    }

    public void loadImage(String imageUrl, ImageView imageView, IMAGE_SHADE_TYPE imageshadetype, boolean isfix, Callback callback) {
        loadImage(imageUrl, imageView, null, isfix, imageshadetype, callback);
    }

    public void loadImage(String imageUrl, ImageView imageView, IMAGE_SHADE_TYPE imageshadetype, Callback callback) {
        loadImage(imageUrl, imageView, null, false, imageshadetype, callback);
    }

    public void loadImage(String imageUrl, ImageView imageView, IMAGE_SHADE_TYPE imageshadetype) {
        loadImage(imageUrl, imageView, null, false, imageshadetype, null);
    }

    public void loadImage(String imageUrl, ImageView imageView, boolean isfix, IMAGE_SHADE_TYPE imageshadetype) {
        loadImage(imageUrl, imageView, null, isfix, imageshadetype, null);
    }

    /**
     * Resource-id form; it has no callback, so the result only goes into the view.
     */
    public void loadImage(int id, ImageView imageView, Object cacheTag, boolean autofix, IMAGE_SHADE_TYPE imageshadetype) {
        initImageCache();
        if (picasso != null) {
            RequestCreator mRequestCreator = picasso.load(id);
            // A value of 0 turns the placeholder off; any other value is used as a drawable id.
            if (placeholder != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.placeholder(placeholder);
            }
            if (errorResId != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.error(errorResId);
            }
            // A tag lets Picasso pause, resume or cancel every request that shares it.
            if (cacheTag != null) {
                mRequestCreator.tag(cacheTag);
            }
            if (autofix) {
                mRequestCreator.fit();
            }
            // A null shade adds no transform, and so do DEFAULT and SCREEN_WIDTH_HEIGHT_3_4,
            // because transformImageCall has no case for them.
            if (imageshadetype != null) {
                transformImageCall(imageshadetype, mRequestCreator);
            }

            mRequestCreator.into(imageView);
        }
    }


    /**
     * Uri form, with the same option order as the resource-id form.
     */
    public void loadImage(Uri uri, ImageView imageView, Object cacheTag, boolean autofix, IMAGE_SHADE_TYPE imageshadetype) {
        initImageCache();
        if (picasso != null) {
            RequestCreator mRequestCreator = picasso.load(uri);
            if (placeholder != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.placeholder(placeholder);
            }
            if (errorResId != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.error(errorResId);
            }
            if (cacheTag != null) {
                mRequestCreator.tag(cacheTag);
            }
            if (autofix) {
                mRequestCreator.fit();
            }
            if (imageshadetype != null) {
                transformImageCall(imageshadetype, mRequestCreator);
            }

            mRequestCreator.into(imageView);
        }
    }


    /**
     * Turns the array into Transformation objects and passes them to the List form. The array must
     * not be null, because getTransfromations reads its length.
     */
    public void loadImage(String imageUrl, ImageView imageView, Object cacheTag, boolean autofix, IMAGE_SHADE_TYPE[] imageshadetype, Callback callback) {
        initImageCache();
        if (picasso != null) {
            loadImage(imageUrl, imageView, cacheTag, autofix, getTransfromations(imageshadetype), callback);
        }
    }


    public void loadImage(String imageUrl, ImageView imageView, Object cacheTag, boolean autofix, IMAGE_SHADE_TYPE imageshadetype, Callback callback) {
        initImageCache();
        if (picasso != null) {

            RequestCreator mRequestCreator;
            // Source order: an asset named imageUrl comes first, then an existing file at that
            // path, and otherwise the string is a URL. For example, "a/b.png" with no such asset
            // or file becomes the server address followed by "a/b.png".
            if (FileUtils.isExistAssetsFile(imageUrl)) {

                String assetsResourceAbsolutePath = FileUtils.getAssetsResourceAbsolutePath(imageUrl);
                mRequestCreator = picasso.load(assetsResourceAbsolutePath);
            } else if (FileUtils.isExistFile(imageUrl)) {
                mRequestCreator = picasso.load(new File(imageUrl));
            } else {
                mRequestCreator = picasso.load(getImageAbsoulePath(imageUrl));
            }

            if (placeholder != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.placeholder(placeholder);
            }
            if (errorResId != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.error(errorResId);
            }
            if (cacheTag != null) {
                mRequestCreator.tag(cacheTag);
            }
            if (autofix) {
                mRequestCreator.fit();
            }
            if (imageshadetype != null) {
                transformImageCall(imageshadetype, mRequestCreator);
            }

            // With a callback, Picasso reports success or error to it; without one, the load only
            // sets the view.
            if (callback != null) {
                mRequestCreator.into(imageView, callback);
            } else {
                mRequestCreator.into(imageView);
            }

        }
    }


    /**
     * File form; instead of fit it takes explicit target dimensions.
     */
    public void loadImage(File imageFile, ImageView imageView, Object cacheTag, int screenWidth, int screenHeight, IMAGE_SHADE_TYPE imageshadetype, Callback callback) {
        initImageCache();
        if (picasso != null) {
            RequestCreator mRequestCreator = picasso.load(imageFile);
            if (placeholder != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.placeholder(placeholder);
            }
            if (errorResId != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.error(errorResId);
            }
            if (cacheTag != null) {
                mRequestCreator.tag(cacheTag);
            }
            // Both values must be nonzero to resize, so 1080 and 0 leave the image at its decoded
            // size.
            if (screenWidth != 0 && screenHeight != 0) {
                mRequestCreator.resize(screenWidth, screenHeight);
            }

            if (imageshadetype != null) {
                transformImageCall(imageshadetype, mRequestCreator);
            }
            if (callback != null) {
                mRequestCreator.into(imageView, callback);
            } else {
                mRequestCreator.into(imageView);
            }
        }
    }

    /**
     * Maps each shade type, in array order, to a new Transformation, and Picasso applies them in
     * that order. DEFAULT and SCREEN_WIDTH_HEIGHT_3_4 add nothing, and a repeated type adds a
     * second copy. A null element throws NullPointerException at the switch.
     */
    private List<Transformation> getTransfromations(IMAGE_SHADE_TYPE[] imageshadetype) {
        List<Transformation> transformations = new ArrayList<Transformation>();
        for (int i = 0; i < imageshadetype.length; i++) {
            switch (imageshadetype[i]) {
                case ROUNDRECT:
                    transformations.add(new RectCircleBitmap());
                    break;
                case CICRLE:
                    transformations.add(new CircleBitmap());
                    break;
                case ROUNDRECT_HALF:
                    transformations.add(new RectHalfCircleBitmap());
                    break;
                case BLUR:
                    transformations.add(new BlurImage());
                    break;
                case BLUR_STRONG:
                    // A scale of 1.0 blurs at full resolution, unlike BLUR's downscale by 1.7.
                    transformations.add(new BlurImage(1.0f, 20f));
                    break;
                case BLUR_HALF:
                    transformations.add(new BlurImage(1.2f, 15f));
                    break;
                case BLUR_WEAK:
                    transformations.add(new BlurImage(1, 5f));
                    break;
                case SCREEN_WIDTH_EQUAL:
                    transformations.add(new ScreenWidthBitmap());
                    break;

                default:
                    break;
            }
        }
        return transformations;
    }

    /**
     * Adds at most one transformation and creates a fresh instance each time. BlurImage builds its
     * key from its scale and radius, so Picasso caches each blur strength separately.
     */
    private void transformImageCall(IMAGE_SHADE_TYPE imageshadetype, RequestCreator mRequestCreator) {
        switch (imageshadetype) {
            case ROUNDRECT:
                mRequestCreator.transform(new RectCircleBitmap());
                break;
            case CICRLE:
                mRequestCreator.transform(new CircleBitmap());
                break;
            case ROUNDRECT_HALF:
                mRequestCreator.transform(new RectHalfCircleBitmap());
                break;
            case BLUR:
                mRequestCreator.transform(new BlurImage());
                break;
            case BLUR_STRONG:
                mRequestCreator.transform(new BlurImage(1, 20));
                break;
            case BLUR_HALF:
                mRequestCreator.transform(new BlurImage(1.2f, 15));
                break;
            case BLUR_WEAK:
                mRequestCreator.transform(new BlurImage(1, 5));
                break;
            case SCREEN_WIDTH_EQUAL:
                mRequestCreator.transform(new ScreenWidthBitmap());
                break;

            default:
                break;
        }
    }

    /**
     * Same source resolution and options as the single-shade String form, but it adds every
     * transformation in the list, in order, and only when the list is non-empty.
     */
    public void loadImage(String imageUrl, ImageView imageView, Object cacheTag, boolean autofix, List<? extends Transformation> imageshadetype, Callback callback) {
        initImageCache();
        if (picasso != null) {

            RequestCreator mRequestCreator;
            if (FileUtils.isExistAssetsFile(imageUrl)) {

                String assetsResourceAbsolutePath = FileUtils.getAssetsResourceAbsolutePath(imageUrl);
                mRequestCreator = picasso.load(assetsResourceAbsolutePath);
            } else if (FileUtils.isExistFile(imageUrl)) {
                mRequestCreator = picasso.load(new File(imageUrl));
            } else {
                mRequestCreator = picasso.load(getImageAbsoulePath(imageUrl));
            }

            if (placeholder != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.placeholder(placeholder);
            }
            if (errorResId != ImageConsatnts.R_NULL_ID) {
                mRequestCreator.error(errorResId);
            }
            if (cacheTag != null) {
                mRequestCreator.tag(cacheTag);
            }
            if (autofix) {
                mRequestCreator.fit();
            }
            if (imageshadetype != null && imageshadetype.size() > 0) {
                mRequestCreator.transform(imageshadetype);
            }
            if (callback != null) {
                mRequestCreator.into(imageView, callback);
            } else {
                mRequestCreator.into(imageView);
            }

        }
    }

    /**
     * Reads the host and root from ImageConsatnts' non-final static fields on every call, so a
     * change to them applies to the next load.
     */
    public static String getGraphicServerAddress() {
        return "http://" + ImageConsatnts.APP_GRAPHIC_SERVER_IP + ImageConsatnts.APP_GRAPHIC_ROOT;
    }

    /**
     * Strings that begin with "http:" or "https:" pass through unchanged. Anything else, such as
     * a relative path, gets the server address prefixed.
     */
    public static String getImageAbsoulePath(String picUrl) {
        if (picUrl.indexOf("http:") == 0 || picUrl.indexOf("https:") == 0) {
            return picUrl;
        } else {
            return getGraphicServerAddress() + picUrl;
        }
    }


}
