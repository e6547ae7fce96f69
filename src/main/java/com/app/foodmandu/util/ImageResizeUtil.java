package com.app.foodmandu.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ImageResizeUtil {


    public static final float LOCATION_SELECTION_BG = 0.6F;

    /**
     * Set image banner height Layout N
     *
     * @param context            {@link Context} application
     * @param locationPredictBgImage    {@link ImageView} prediction background
     */
    public static void setPredictHeight(Context context, ImageView locationPredictBgImage) {

        // Height is 59% of the screen width, e.g. 637px on a 1080px-wide screen.
        float bannerRatio = 0.59f;

        float w = DensityUtils.getScreenWidth(context);

        float h = (bannerRatio * w);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locationPredictBgImage.getLayoutParams();
        params.height = (int) h;
        locationPredictBgImage.setLayoutParams(params);
    }

    /**
     * Layout O height, h/w =~ 0.16189
     *
     * @param context {@link Context}
     * @param imgPredict    {@link ImageView} image to resize
     */
    public static void setLayoutOHeight(Context context, ImageView imgPredict) {
        // On a 1080px-wide screen that gives about 174px.
        float h = DensityUtils.getScreenWidth(context) * 0.16189f;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPredict.getLayoutParams();
        params.height = (int) h;
        imgPredict.setLayoutParams(params);
    }

    /**
     * Set slider for location selection activity
     *
     * @param context   {@link Context}
     * @param bannerImage {@link ImageView}
     */
    public static void setLocationSelectionBannerHeight(Context context, ImageView bannerImage) {
        if (context == null) {
            return;
        }

        float w = DensityUtils.getScreenWidth(context);

        float h = (LOCATION_SELECTION_BG * w);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        params.height = (int) h;
        bannerImage.setLayoutParams(params);
    }

}
