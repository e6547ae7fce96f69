/*
 * Pages a RecyclerView from its scroll events. On each downward scroll, onScrolled checks how near
 * the last visible row is to the end. The loading flag is set on request and cleared only by
 * setLoading, so only one request runs at a time. currentPage counts up from 1.
 */
package com.app.foodmandu.util.customView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll brings the last rows of the list into view. A
 * request sets the loading flag; the caller clears it with setLoading(false) when the page has
 * arrived, and only then can the next page be asked for.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // How many rows before the end the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private boolean loading;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        // Upward scrolls and horizontal-only scrolls never trigger a request.
        if (dy <= 0) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Example: 20 items with row 15 the last visible gives 15 + 5 >= 20, so page 2 is asked
        // for with a count of 20.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
