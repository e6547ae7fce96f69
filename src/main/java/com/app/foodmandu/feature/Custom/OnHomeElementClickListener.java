/*
 * Callback for home-row taps on an element or a see-more card.
 */
package com.app.foodmandu.feature.Custom;

public interface OnHomeElementClickListener {
    void onElementClicked(String type, int position, int layoutTypeId);

    void onSeeMoreClicked();
}
