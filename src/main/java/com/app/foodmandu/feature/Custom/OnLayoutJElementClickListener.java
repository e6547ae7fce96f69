/*
 * Callback for element clicks, given item id and position, and for see-more clicks.
 */
package com.app.foodmandu.feature.Custom;

public interface OnLayoutJElementClickListener {
    void onElementClicked(long layoutitemid,int pos);
    void onSeeMoreClicked();
}
