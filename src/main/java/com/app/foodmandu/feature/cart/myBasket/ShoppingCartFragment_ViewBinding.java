/*
 * Connects the fragment's title and home fields to their views in the given root view and clears
 * them again on unbind.
 */
package com.app.foodmandu.feature.cart.myBasket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
    private ShoppingCartFragment target;

    public ShoppingCartFragment_ViewBinding(ShoppingCartFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, when the id is missing
        // from the layout or has another view type.
        target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txvTitleBar, "field 'txvTitleBar'", TextView.class);
        target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShoppingCartFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txvTitleBar = null;
        target.imgHome = null;
    }
}
