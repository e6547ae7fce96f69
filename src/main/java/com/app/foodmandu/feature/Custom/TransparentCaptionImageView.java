/*
 * Compound view showing an image with a caption overlay whose text is built from two strings.
 * Constructors inflate the partial layout and read the styled attributes, a start image and
 * whether the caption shows, into fields; onFinishInflate then finds the child views and applies
 * those fields, so that order is required. Images come from a resource id or a URL through
 * Picasso, with or without a one-second fade-in, and setExtraInfo sets the caption text or hides
 * it.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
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
 * A custom RelativeLayout showing an image with a transparent caption
 */

public class TransparentCaptionImageView extends RelativeLayout {

    private ImageView resImage;
    private TextView transparentCaption;
    /**
     * False when the view is built without attributes, so the caption then starts hidden.
     */
    private boolean showCaption;
    /**
     * Null unless set by the styled attribute at index 1.
     */
    private Drawable imageDrawable;

    public TransparentCaptionImageView(Context context) {
        super(context);
        initialize(context, null);
    }

    public TransparentCaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public TransparentCaptionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public TransparentCaptionImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.partial_transcaptionimage, this);


        // Indices 0 and 1 must follow the order of the TransparentCaptionImageView styleable; the
        // caption defaults to shown when that attribute is absent. recycle returns the shared
        // TypedArray and must come after the last read.
        if (attrs != null) {
            TypedArray styledAttibutes = context.obtainStyledAttributes(attrs, R.styleable.TransparentCaptionImageView);
            imageDrawable = styledAttibutes.getDrawable(1);
            showCaption = styledAttibutes.getBoolean(0, true);
            styledAttibutes.recycle();
        }
    }

    public void setImage(int image) {
        Picasso.get().load(image).placeholder(R.drawable.ph_b)
                .into(resImage);
    }

    /**
     * A null or empty URL skips the load and leaves the current image in place.
     */
    public void setImage(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.ph_b)
                    .into(resImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            Animation animation = new AlphaAnimation(0.0f, 1.0f);
                            animation.setInterpolator(new AccelerateInterpolator());
                            animation.setDuration(1000);
                            resImage.startAnimation(animation);
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    });
        }

    }
    public void setImageWithoutAnim(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.ph_b)
                    .into(resImage);
        }
    }

    /**
     * Only 1 shows the caption; any other value hides it as INVISIBLE, keeping its space.
     */
    private void setCaptionPresence(int captionPresence) {
        showCaption = (captionPresence == 1);
        transparentCaption.setVisibility(showCaption ? VISIBLE : INVISIBLE);

    }

    /**
     * Both arguments must be non-null. For ("Open", "20 min") the caption reads Open in bold, a
     * newline, then 20 min in normal style at 0.8 of the text size; for ("", "20 min") only the
     * smaller line shows, with no newline.
     */
    public void setExtraInfo(String extraInfo1, String extraInfo2) {


        // Both empty hides the caption and leaves its old text unchanged.
        if (extraInfo1.isEmpty() && extraInfo2.isEmpty()) {
            setCaptionPresence(0);
        } else {
            setCaptionPresence(1);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (!extraInfo1.isEmpty()) {
                SpannableString styledText1 = new SpannableString(extraInfo1);
                styledText1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, extraInfo1.length(), 0);
                spannableStringBuilder.append(styledText1);
            }
            if (!extraInfo1.isEmpty() && !extraInfo2.isEmpty()) {
                SpannableString newLine = new SpannableString("\n");
                spannableStringBuilder.append(newLine);
            }
            if (!extraInfo2.isEmpty()) {
                SpannableString styledText2 = new SpannableString(extraInfo2);
                styledText2.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, extraInfo2.length(), 0);
                styledText2.setSpan(new RelativeSizeSpan(0.8f), 0, extraInfo2.length(), 0);
                spannableStringBuilder.append(styledText2);
            }
            transparentCaption.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resImage = findViewById(R.id.transparentcaptionImage);
        transparentCaption = findViewById(R.id.transparentCaption);
        // Applies the values read in initialize; a null imageDrawable clears the image.
        transparentCaption.setVisibility(showCaption ? VISIBLE : INVISIBLE);
        resImage.setImageDrawable(imageDrawable);
    }

}
