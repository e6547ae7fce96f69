/*
 * Stand-in for the goodayapps avatar widget (com.goodayapps.widget.AvatarView), a small
 * replacement written for this project. A round image view: the image is drawn clipped to a
 * circle; without an image it draws the placeholder (colour, initials, optional volumetric
 * shading) through AvatarDrawable.
 */
package com.goodayapps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import coil.Coil;
import coil.request.ImageRequest;

public class AvatarView extends AppCompatImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final AvatarDrawable placeholder = new AvatarDrawable();
    /** Erases whatever lies outside the avatar circle. */
    private final Paint outsideEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outsideCircle = new Path();

    private int backgroundPlaceholderColor = Color.GRAY;
    private String placeholderText = "";
    private int textColor = Color.WHITE;
    @Nullable
    private Typeface textTypeface;
    private AvatarDrawable.Volumetric volumetricType = AvatarDrawable.Volumetric.NONE;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp(attrs);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(attrs);
    }

    private void setUp(@Nullable AttributeSet attrs) {
        outsideEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // An avatar fills its circle unless the layout asks for another scale type.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        placeholder.setBackgroundColor(backgroundPlaceholderColor);
        placeholder.setTextColor(textColor);
    }

    public int getBackgroundPlaceholderColor() {
        return backgroundPlaceholderColor;
    }

    /** Fill colour of the circle shown while there is no image. */
    public void setBackgroundPlaceholderColor(int color) {
        backgroundPlaceholderColor = color;
        placeholder.setBackgroundColor(color);
        invalidate();
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    /** Text (usually initials) drawn in the placeholder circle; null clears it. */
    public void setPlaceholderText(String text) {
        placeholderText = text == null ? "" : text;
        placeholder.setText(placeholderText);
        invalidate();
    }

    /** Colour of the placeholder text. */
    public void setTextColor(int color) {
        textColor = color;
        placeholder.setTextColor(color);
        invalidate();
    }

    @Nullable
    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public void setTextTypeface(@Nullable Typeface typeface) {
        textTypeface = typeface;
        placeholder.setTypeface(typeface);
        invalidate();
    }

    public AvatarDrawable.Volumetric getVolumetricType() {
        return volumetricType;
    }

    /** PLACEHOLDER shades the placeholder circle; NONE draws it flat. */
    public void setVolumetricType(AvatarDrawable.Volumetric type) {
        volumetricType = type == null ? AvatarDrawable.Volumetric.NONE : type;
        placeholder.setVolumetric(volumetricType == AvatarDrawable.Volumetric.PLACEHOLDER);
        invalidate();
    }

    /**
     * Shows the placeholder, then loads the image at url with the app's Coil image loader. A
     * later load or coil's clear() on this view cancels the pending one. A failed load leaves the
     * placeholder.
     */
    public void loadAvatar(@Nullable String url) {
        setImageDrawable(null);
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        ImageRequest request = new ImageRequest.Builder(getContext())
                .data(url)
                .target(this)
                .build();
        Coil.imageLoader(getContext()).enqueue(request);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        if (getDrawable() == null) {
            placeholder.setBounds(left, top, right, bottom);
            placeholder.draw(canvas);
            return;
        }
        // The image is drawn into a layer and everything outside the circle is erased from it,
        // which keeps the edge anti-aliased.
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = Math.min(right - left, bottom - top) / 2f;
        outsideCircle.reset();
        outsideCircle.addCircle(cx, cy, radius, Path.Direction.CW);
        outsideCircle.setFillType(Path.FillType.INVERSE_WINDING);
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(outsideCircle, outsideEraser);
        canvas.restoreToCount(saved);
    }
}
