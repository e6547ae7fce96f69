/*
 * Turns a list of items into image slides inside a SliderLayout and sends taps on them to one
 * VendorSliderClickListener. The constructor chosen sets the mode. The first stores home banners
 * and the second stores category sliders. updateHeader tests the banner list first, so only one of
 * the two lists is ever read. Each call to updateHeader clears the layout and rebuilds every
 * slide, loading images with Picasso and falling back to the placeholder drawable.
 */
package com.app.foodmandu.util.customView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.Link;
import com.app.foodmandu.model.ReferenceItem;
import com.app.foodmandu.model.ResItemSlider;
import com.app.foodmandu.util.SliderLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Fills a {@link SliderLayout} with image slides and reports taps on them: home banners
 * ({@link ReferenceItem}) report their link, category sliders ({@link ResItemSlider}) report their
 * vendor, or vendor and menu item when the slide targets one.
 */
public class SlideItem {

    /**
     * Tap callbacks. Which one fires depends on the item type and, for sliders, on whether a menu
     * target is set.
     */
    public interface VendorSliderClickListener {
        void onVendorSliderClick(int vendorId);

        void onFoodSliderClick(int vendorId, int menuId);

        void onHomeSliderClick(Link link, int layoutItemId);
    }

    private final SliderLayout sliderLayout;
    private final Context context;
    private final VendorSliderClickListener listener;
    /**
     * Set only by the banner constructor; while it is non-null, updateHeader ignores sliders.
     */
    private List<ReferenceItem> referenceItems;
    /**
     * Set only by the slider constructor, and read only when referenceItems is null.
     */
    private List<ResItemSlider> sliders;

    public SlideItem(SliderLayout sliderLayout, Context context, VendorSliderClickListener listener,
                     List<ReferenceItem> referenceItems) {
        this.sliderLayout = sliderLayout;
        this.context = context;
        this.listener = listener;
        this.referenceItems = referenceItems;
    }

    /**
     * Both constructors take a List, and generics erase to the same type, so only the different
     * parameter order keeps the two signatures apart.
     */
    public SlideItem(SliderLayout sliderLayout, List<ResItemSlider> sliders, Context context,
                     VendorSliderClickListener listener) {
        this.sliderLayout = sliderLayout;
        this.context = context;
        this.listener = listener;
        this.sliders = sliders;
    }

    public SliderLayout getSliderLayout() {
        return sliderLayout;
    }

    /**
     * Replaces the slides with one per item.
     */
    public void updateHeader() {
        // Clearing first keeps repeated calls from stacking a second copy of every slide.
        sliderLayout.removeAllSliders();
        if (referenceItems != null) {
            for (final ReferenceItem item : referenceItems) {
                ImageView slide = newSlide(item.getImageUrl());
                // The link is looked up from the item's link id when the slide is tapped, not when
                // it is built.
                slide.setOnClickListener(v -> {
                    // Banners whose link row is missing do nothing, as elsewhere on the home page.
                    Link link = ReferenceItem.getLinkInfo(item.getLinkId());
                    if (link != null) {
                        listener.onHomeSliderClick(link, item.getLayoutItemId());
                    }
                });
                sliderLayout.addSlider(slide);
            }
        } else {
            for (final ResItemSlider item : sliders) {
                ImageView slide = newSlide(item.getSliderImage());
                slide.setOnClickListener(v -> {
                    // A menu id above zero means the slide targets a dish. For example, vendor 12
                    // with menu 40 calls onFoodSliderClick(12, 40), while menu 0 calls
                    // onVendorSliderClick(12).
                    if (item.getTargetMenuId() > 0) {
                        listener.onFoodSliderClick(item.getTargetVendorId(), item.getTargetMenuId());
                    } else {
                        listener.onVendorSliderClick(item.getTargetVendorId());
                    }
                });
                sliderLayout.addSlider(slide);
            }
        }
    }

    /**
     * Picasso shows the placeholder while the image loads. A null or empty URL sets the
     * placeholder directly and makes no request.
     */
    private ImageView newSlide(String imageUrl) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.foodmandu_placeholder).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.foodmandu_placeholder);
        }
        return imageView;
    }
}
