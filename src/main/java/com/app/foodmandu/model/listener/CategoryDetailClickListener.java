/*
 * The tapped view comes with the row position, so one listener can serve every row of the list.
 */
package com.app.foodmandu.model.listener;

import android.view.View;

/** Clicks on a vendor row of a category list; clickedType tells which part was tapped. */
public interface CategoryDetailClickListener {
    void onItemClicked(View view, int position, int clickedType);
}
