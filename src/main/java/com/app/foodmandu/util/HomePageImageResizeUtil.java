package com.app.foodmandu.util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.foodmandu.feature.Custom.TransparentCaptionImageView;

public class HomePageImageResizeUtil {
    /**
     * Set home banner height
     *
     * @param context    {@link Context} application
     * @param homeBanner {@link SliderLayout} banner
     */
    public static void setBannerHeight(Context context, SliderLayout homeBanner, float bannerRatio) {

        float w = DensityUtils.getScreenWidth(context);

        // Ratio is height over width, with 0.52 used when none is given; on a 1080px-wide screen
        // that gives 561px.
        float h = (bannerRatio > 0f) ? (bannerRatio * w) : (0.52f * w);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeBanner.getLayoutParams();
        params.height = (int) h;
        homeBanner.setLayoutParams(params);
    }

    /**
     * Set slider for home Layout D
     *
     * @param context   {@link Context}
     * @param bannerImage {@link TransparentCaptionImageView}
     */
    public static void setLayoutDHeight(Context context, TransparentCaptionImageView bannerImage) {
        if (context == null) {
            return;
        }

        float w = DensityUtils.getScreenWidth(context);

        // Fixed height/width ratio; on a 1080px-wide screen the height is about 519px.
        float h = (0.48055555555555555555555555555556f * w);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        params.height = (int) h;
        bannerImage.setLayoutParams(params);
    }

    /**
     * Set slider for home Layout G
     *
     * @param context   {@link Context}
     * @param bannerImage {@link ImageView}
     */
    public static void setLayoutGHeight(Context context, ImageView bannerImage, TextView view) {
        if (context == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        // Square tile: screen width less 32dp of margin, split in three; at 1080px with 3x density
        // that is (1080-96)/3 = 328px.
        params.width = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(32)) / 3;
        params.height = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(32)) / 3;
        bannerImage.setLayoutParams(params);
        // The same params object is given to the TextView, so both views share one size.
        view.setLayoutParams(params);
    }

    /**
     * Set slider for home Layout I
     *
     * @param context   {@link Context}
     * @param bannerImage {@link TransparentCaptionImageView}
     */
    public static void setLayoutIHeight(Context context, TransparentCaptionImageView bannerImage) {
        if (context == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        // Two square tiles per row; at 1080px with 3x density each is (1080-96)/2 = 492px.
        params.width = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(32)) / 2;
        params.height = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(32)) / 2;
        bannerImage.setLayoutParams(params);
    }

    /**
     * Set slider(banner-image) for out of service HomePage
     *
     * @param context   {@link Context}
     * @param imageView {@link ImageView}
     */
    public static void setOutOfServiceBannerHeight(Context context, ImageView imageView) {
        //For Out of service Banner
        float outOfServiceBannerRatio = 0.837037f; //ie height/width ratio
        // No null check here, unlike the layout helpers above.
        float w = DensityUtils.getScreenWidth(context);
        float h = (outOfServiceBannerRatio * w);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.height = (int) h;
        imageView.setLayoutParams(params);
    }
}
