/*
 * Compound view that inflates a price-tag layout into itself, then shows a remote food image and a
 * price caption. The child views are looked up in onFinishInflate, which runs after this view is
 * inflated from a layout file, so both setters need that to have happened first. Images load
 * through Picasso with a placeholder and fade in on success; an empty price hides the caption.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.foodmandu.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * A custom RelativeLayout showing a food image with a price caption
 */

public class PriceTagImageView extends RelativeLayout {

    private ImageView foodImage;
    private TextView foodPrice;

    public PriceTagImageView(Context context) {
        super(context);
        initialize(context);
    }

    public PriceTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PriceTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Adds the partial layout's children to this view; the two view fields are filled later, in
     * onFinishInflate.
     */
    private void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.partial_pricetagimage, this);
    }

    /**
     * An empty URL skips loading; a null one throws, since isEmpty is called on it.
     */
    public void setFoodImage(String imageurl) {
        if (!imageurl.isEmpty()) {

            // noFade turns off Picasso's own fade so only the one-second alpha animation from 0 to
            // 1 in onSuccess runs.
            Picasso.get().load(imageurl)
                    .placeholder(R.drawable.ph_a)
                    .noFade()
                    .into(foodImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            Animation animation = new AlphaAnimation(0.0f, 1.0f);
                            animation.setInterpolator(new AccelerateInterpolator());
                            animation.setDuration(1000);
                            foodImage.startAnimation(animation);
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the caption's space, so the layout does not shift.
     */
    public void setFoodPrice(String foodprice) {
        if (!foodprice.isEmpty()) {
            foodPrice.setText(foodprice);
        } else {
            foodPrice.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        foodImage = findViewById(R.id.pricecaptionImage);
        foodPrice = findViewById(R.id.pricecaptionText);
    }

}
