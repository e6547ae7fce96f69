/*
 * Sets per-cell offsets for a two-span GridLayoutManager, reading each cell's span size and span
 * index from its layout params.
 */
package com.app.foodmandu.util.customView;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a two-column grid: {@code spacing} between the columns and below each cell, and
 * {@code edgeSpacing} at the outer left and right edges. Rows spanning both columns (section
 * headers) get no spacing.
 */
public class TwoSpanGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int edgeSpacing;

    public TwoSpanGridSpacingItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The cast holds only when the RecyclerView is laid out by a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() >= 2) {
            outRect.setEmpty();
            return;
        }
        if (params.getSpanIndex() == 0) {
            // Each column gives half of spacing to the gap. With spacing 16 and edgeSpacing 12,
            // the left cell gets 12 left and 8 right and the right cell gets 8 left and 12 right,
            // so the gap is 16.
            outRect.set(edgeSpacing, 0, spacing / 2, spacing);
        } else {
            outRect.set(spacing / 2, 0, edgeSpacing, spacing);
        }
    }
}
