/*
 * Keeps a row of dot views in step with a ViewPager. setViewPager hooks up two listeners. The
 * adapter's DataSetObserver rebuilds every dot when the data changes, and the page-change listener
 * moves the highlight on each page selection. redraw creates one dot per adapter page and then
 * calls select, which only changes the alpha of existing children, so the number of dots always
 * matches the last redraw.
 */
package com.app.foodmandu.util.libs.baseSliderView.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under the slider, one per page, the current page's dot filled white and the others
 * half transparent.
 */
public class PagerIndicator extends LinearLayout {

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }

    /**
     * Sizes in dp, turned into pixels with the screen density in redraw.
     */
    private static final int DOT_SIZE_DP = 7;
    private static final int DOT_MARGIN_DP = 3;

    /**
     * Null until setViewPager. redraw reads it, so nothing may trigger a redraw before the pager
     * is attached.
     */
    private ViewPager pager;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            redraw();
        }
    };

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Follows the pages of the pager: its adapter must be set already.
     */
    public void setViewPager(@NonNull ViewPager viewPager) {
        // Detaching from the previous pager and its adapter keeps that pager's page changes and
        // data changes from reaching this row.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
            pager.getAdapter().unregisterDataSetObserver(dataSetObserver);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageChangeListener);
        // The adapter must already be set, because registering the observer and the redraw below
        // both read it.
        pager.getAdapter().registerDataSetObserver(dataSetObserver);
        redraw();
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        setVisibility(visibility == IndicatorVisibility.Visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void redraw() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        // For example, at density 2.75 a dot is round(19.25) = 19 px and its margin is round(8.25)
        // = 8 px.
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        // An adapter with zero pages leaves the row empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        // Reapplies the highlight after the rebuild, since new dots start fully opaque.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The dot at position stays opaque and the others drop to half alpha. A position past
            // the last dot leaves every dot dimmed.
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
