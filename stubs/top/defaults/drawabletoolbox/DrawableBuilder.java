/*
 * Stand-in for DrawableToolbox (top.defaults.drawabletoolbox.DrawableBuilder), a small replacement
 * written for this project. Builds a GradientDrawable shape, wrapped in a RippleDrawable when
 * ripple is switched on.
 */
package top.defaults.drawabletoolbox;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Collects shape, corner radius, fill, stroke and ripple settings through chained setters, then
 * builds a GradientDrawable from them, wrapped in a RippleDrawable with a white mask of the same
 * shape when ripple is on.
 */
public class DrawableBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private float cornerRadius;
    private int solidColor = Color.TRANSPARENT;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean ripple;
    /** Used when ripple is on but no rippleColor was given. */
    private int rippleColor = 0x1F000000;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder oval() {
        shape = GradientDrawable.OVAL;
        return this;
    }

    /** Radius in pixels of all four corners; only used by rectangles. */
    public DrawableBuilder cornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /** Same as cornerRadius(int), for callers whose pixel size is a float. */
    public DrawableBuilder cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /** Fill colour; the last call wins. */
    public DrawableBuilder solidColor(int color) {
        this.solidColor = color;
        return this;
    }

    /** Outline width in pixels; 0 (the default) draws no outline. */
    public DrawableBuilder strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public DrawableBuilder ripple() {
        return ripple(true);
    }

    public DrawableBuilder ripple(boolean ripple) {
        this.ripple = ripple;
        return this;
    }

    public DrawableBuilder rippleColor(int color) {
        this.rippleColor = color;
        return this;
    }

    /** A new drawable on every call, so one builder can be built more than once. */
    public Drawable build() {
        GradientDrawable content = shapeDrawable();
        content.setColor(solidColor);
        if (strokeWidth > 0) {
            content.setStroke(strokeWidth, strokeColor);
        }
        if (!ripple) {
            return content;
        }
        // The mask keeps the ripple inside the shape; only its alpha matters.
        GradientDrawable mask = shapeDrawable();
        mask.setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }

    private GradientDrawable shapeDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (shape == GradientDrawable.RECTANGLE) {
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }
}
