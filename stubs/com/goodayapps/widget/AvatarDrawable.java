/*
 * Stand-in for the goodayapps avatar widget (com.goodayapps.widget.AvatarDrawable), a small
 * replacement written for this project. Draws the placeholder avatar: a filled circle, optional
 * volumetric shading and centred placeholder text (initials).
 */
package com.goodayapps.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AvatarDrawable extends Drawable {

    /** Where the volumetric (light from the top-left) shading is drawn. */
    public enum Volumetric {
        NONE,
        PLACEHOLDER
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private String text = "";
    private boolean volumetric;

    AvatarDrawable() {
        circlePaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidateSelf();
    }

    void setText(@Nullable String text) {
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    void setTextColor(int color) {
        textPaint.setColor(color);
        invalidateSelf();
    }

    void setTypeface(@Nullable Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidateSelf();
    }

    void setVolumetric(boolean volumetric) {
        this.volumetric = volumetric;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (radius <= 0f) {
            shadePaint.setShader(null);
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        shadePaint.setShader(new RadialGradient(
                cx - radius * 0.35f, cy - radius * 0.35f, radius * 1.6f,
                new int[]{0x40FFFFFF, 0x00FFFFFF, 0x38000000},
                new float[]{0f, 0.45f, 1f},
                Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (volumetric) {
            canvas.drawCircle(cx, cy, radius, shadePaint);
        }
        if (text.isEmpty()) {
            return;
        }
        // Text height is a share of the diameter, narrowed further if the text is too wide.
        textPaint.setTextSize(radius * (text.length() > 1 ? 0.8f : 0.95f));
        float maxWidth = radius * 1.5f;
        float width = textPaint.measureText(text);
        if (width > maxWidth) {
            textPaint.setTextSize(textPaint.getTextSize() * maxWidth / width);
        }
        textPaint.getFontMetrics(fontMetrics);
        float baseline = cy - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        shadePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
