/*
 * Loads images into views through Picasso, Glide and Lottie. Home images fade in once loaded;
 * general images fall back to the bundled placeholder on error; GIFs load through Glide without
 * the memory cache; Lottie animations play in a loop. A null or empty URL returns before any
 * request, so the view keeps whatever it showed before and no placeholder is set.
 */
package com.app.foodmandu.util;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.foodmandu.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageLoadUtil {

    /**
     * Load image using {@link Picasso}
     *
     * @param image {@link ImageView}
     * @param url   {@link String} Image url
     */
    public static void loadHomeImage(Context context, String url, final ImageView image, int defImg) {
        if (url == null || url.isEmpty())
            return;
        Picasso.get().load(url)
                .placeholder(defImg)
                .noFade()
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // noFade turns off Picasso's own transition, so this one-second
                        // accelerating 0-to-1 alpha is the only fade that plays.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.setDuration(1000);
                        image.startAnimation(anim);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are only logged, so the placeholder stays visible.
                        e.printStackTrace();
                    }
                });

    }

    /**
     * Load image using {@link Picasso}
     *  @param image {@link ImageView}
     * @param url   {@link String} Image url
     */
    public static void loadImage(String url, final ImageView image, int defaultImg) {
        if (url == null || url.isEmpty())
            return;
        Picasso.get().load(url)
                .placeholder(defaultImg)
                .noFade()
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // A second request replaces the placeholder with the bundled foodmandu
                        // image.
                        Picasso.get().load(R.drawable.foodmandu_placeholder).into(image);
                    }
                });

    }

    /**
     * Load Lottie Object
     * @param buttonAnim {@link LottieAnimationView} button animation
     * @param imagesResPath {@link String} drawable resource folder name
     * @param lottieJsonLocFile {@code int} lottie animation raw resource
     */
    public static void setLottieObject(LottieAnimationView buttonAnim, String imagesResPath, int lottieJsonLocFile){
        // The assets folder tells Lottie where to find image files that the animation JSON refers
        // to.
        buttonAnim.setImageAssetsFolder(imagesResPath);
        buttonAnim.setAnimation(lottieJsonLocFile);
        buttonAnim.playAnimation();
        // loop(true) repeats the animation with no end until it is stopped elsewhere.
        buttonAnim.loop(true);
        buttonAnim.setAdjustViewBounds(true);
    }

    public static void loadGif(final Context context, final String imageRes, final ImageView imageView) {
        try {
            // The decoded resource is cached on disk but not in memory. Exceptions from Glide,
            // such as a context whose activity is already destroyed, are caught and logged.
            Glide.with(context)
                    .load(imageRes)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
