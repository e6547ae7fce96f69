/*
 * Pages a list that lies inside a NestedScrollView by watching the scroll view rather than the
 * list. The loading flag blocks repeat requests until the caller resets it, and currentPage only
 * ever grows.
 */
package com.app.foodmandu.util.customView;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For a list laid out in full inside a NestedScrollView: asks for the next page when a downward
 * scroll reaches the bottom of the scroll view. A request sets the loading flag; the caller clears
 * it with setLoading(false) when the page has arrived.
 */
public abstract class EndlessNestedScrollViewScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final RecyclerView.LayoutManager layoutManager;
    /**
     * Starts at 1, so the first request asks for page 2.
     */
    private int currentPage = 1;
    private boolean loading;

    public EndlessNestedScrollViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Upward scrolls and unchanged positions never trigger a request.
        if (scrollY <= oldScrollY) {
            return;
        }
        View content = v.getChildAt(v.getChildCount() - 1);
        // The last child holds the content. Example: 2400px of content in an 800px view triggers
        // once scrollY reaches 1600.
        if (!loading && content != null && scrollY >= content.getMeasuredHeight() - v.getMeasuredHeight()) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, layoutManager.getItemCount());
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
