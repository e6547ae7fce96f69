/*
 * A page uses these callbacks to have its host show or hide the button and to choose which of the
 * two icons it draws.
 */
package com.app.foodmandu.model.listener;

/** Shows, hides and sets the icon of the grid/list button of the restaurant menu pager. */
public interface FabListener {
    void onShowFab();

    void onHideFab();

    /** viewType is "List" or "Grid". */
    void setFabGridListIcon(String viewType);
}
