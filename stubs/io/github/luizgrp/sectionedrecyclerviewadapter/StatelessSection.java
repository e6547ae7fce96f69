/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter,
 * StatelessSection), a small replacement written for this project.
 * A section is one header row followed by getContentItemsTotal() item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class StatelessSection {

    private final int headerResourceId;
    private final int itemResourceId;

    /** The header row is inflated from headerResourceId, every item row from itemResourceId. */
    public StatelessSection(@LayoutRes int headerResourceId, @LayoutRes int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    /** Number of item rows, not counting the header. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position is the item's index inside this section, the header not counted. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Override to give the header its own holder; the default holder only wraps the view. */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    final int getHeaderResourceId() {
        return headerResourceId;
    }

    final int getItemResourceId() {
        return itemResourceId;
    }

    /** Rows this section takes in the adapter: the header plus its items. */
    final int getSectionItemsTotal() {
        return 1 + getContentItemsTotal();
    }
}
