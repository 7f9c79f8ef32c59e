/*
 * Every public overload funnels into one private load. That load skips views whose activity is
 * finishing or destroyed, builds Glide RequestOptions from the placeholder, the error drawable and
 * an optional bitmap transformation, and starts the request bound to the view. Overloads that take
 * an int radius turn it into a transformation through shape; the url overloads take a
 * transformation directly, or none. No state is kept, so calls may come in any order, and a later
 * load into the same view replaces the earlier one.
 */
package com.draravia.commlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loader, on Glide. The model is a url, a file path, a Uri or a resource id.
 * <p>
 * Placeholder and error drawables are used only when above 0 (0 and -1 mean none); the forms
 * without an error drawable show the placeholder on error. The radius picks the shape: -1 (any
 * negative) crops to a circle (avatars), 0 leaves the image as it is, a positive value crops to the
 * view and rounds the corners by that many pixels. A null view, or a view whose activity is gone,
 * loads nothing.
 * <p>
 * The many names are the callers' wording for the same load.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void loadImage(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void loadImage(ImageView view, Object model, @DrawableRes int placeholder, int radius) {
        load(view, model, placeholder, placeholder, shape(radius));
    }

    public static void loadImage(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        // With a null transformation, Glide shapes the picture by the ImageView's scale type.
        load(view, url, placeholder, error, null);
    }

    public static void loadImage(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error, Transformation<Bitmap> transformation) {
        // A RoundedCorners passed here still gets CenterCrop before it, because load goes by the
        // transformation's type, not by which overload was called.
        load(view, url, placeholder, error, transformation);
    }

    public static void load(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void load(ImageView view, Object model, @DrawableRes int placeholder, int radius) {
        load(view, model, placeholder, placeholder, shape(radius));
    }

    public static void load(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        load(view, url, placeholder, error, null);
    }

    public static void loadWithError(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void loadImageWithError(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void loadRoundImageWithError(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void loadRoundImage(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void loadRoundImage(ImageView view, Object model, @DrawableRes int placeholder, int radius) {
        load(view, model, placeholder, placeholder, shape(radius));
    }

    public static void loadRoundedImage(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void loadAvatar(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void displayImage(ImageView view, Object model, @DrawableRes int placeholder, @DrawableRes int error, int radius) {
        load(view, model, placeholder, error, shape(radius));
    }

    public static void display(ImageView view, Object model, @DrawableRes int placeholder, int radius) {
        load(view, model, placeholder, placeholder, shape(radius));
    }

    public static void display(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error, Transformation<Bitmap> transformation) {
        load(view, url, placeholder, error, transformation);
    }

    public static void loadSizedImage(ImageView view, Object model, @DrawableRes int placeholder, int radius) {
        load(view, model, placeholder, placeholder, shape(radius));
    }

    public static void loadImageWithTransform(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error, Transformation<Bitmap> transformation) {
        load(view, url, placeholder, error, transformation);
    }

    public static void loadWithListener(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error, Transformation<Bitmap> transformation) {
        load(view, url, placeholder, error, transformation);
    }

    public static void loadResource(@DrawableRes int resId, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        // The boxed Integer becomes Glide's model, which Glide loads as a drawable resource; no
        // transformation is applied.
        load(view, resId, placeholder, error, null);
    }

    /**
     * Rounds each corner by its own radius in pixels: top left, top right, bottom right, bottom left.
     */
    public static void loadImageWithRadii(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error,
                                          int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner's radius is passed twice, as its x and its y radius. So topLeft 8 with the
        // rest 0 rounds only the top-left corner, 8 by 8 pixels.
        load(view, url, placeholder, error, new CornerTransform(topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft));
    }

    /**
     * Rounds the corners by eight radii in pixels, an x and a y radius for each corner from the top
     * left, clockwise (as {@link CornerTransform}).
     */
    public static void loadImageWithCorners(String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error,
                                            int... radii) {
        // The varargs array goes to CornerTransform unchanged.
        load(view, url, placeholder, error, new CornerTransform(radii));
    }

    /**
     * Any negative value crops to a circle, so -5 also gives CircleCrop. 12 gives
     * RoundedCorners(12), and null means load adds no transformation.
     */
    static Transformation<Bitmap> shape(int radius) {
        if (radius < 0) {
            return new CircleCrop();
        }
        if (radius == 0) {
            return null;
        }
        return new RoundedCorners(radius);
    }

    private static void load(ImageView view, Object model, int placeholder, int error, Transformation<Bitmap> transformation) {
        // Glide.with throws IllegalArgumentException for a destroyed activity, so such loads are
        // dropped here. A context that is not itself an Activity, such as a wrapper around one, is
        // not checked.
        if (view == null || isGone(view.getContext())) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // The test is > 0, so both 0 and -1 leave the option unset and nothing is shown while
        // loading.
        if (placeholder > 0) {
            options = options.placeholder(placeholder);
        }
        if (error > 0) {
            options = options.error(error);
        }
        // RoundedCorners only rounds the bitmap it receives, so CenterCrop first cuts the image to
        // fill the view and the corners land on the visible edges. Radius 8 gives
        // transform(CenterCrop, RoundedCorners(8)). CircleCrop and other transformations are
        // applied alone.
        if (transformation instanceof RoundedCorners) {
            options = options.transform(new CenterCrop(), transformation);
        } else if (transformation != null) {
            options = options.transform(transformation);
        }
        // Glide.with(view) ties the request to the lifecycle of the view's fragment or activity,
        // and into(view) cancels any earlier request for that view.
        Glide.with(view).load(model).apply(options).into(view);
    }

    /**
     * True only for an Activity context that is finishing or already destroyed.
     */
    private static boolean isGone(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
