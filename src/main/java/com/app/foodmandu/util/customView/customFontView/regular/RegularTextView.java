/*
 * Sets a TextView to the plain sans-serif family at normal weight from each constructor, so every
 * creation path gets the same face.
 */
package com.app.foodmandu.util.customView.customFontView.regular;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app's regular font. No font file is shipped, so the default family is used with a regular weight.
 */
public class RegularTextView extends AppCompatTextView {

    public RegularTextView(Context context) {
        super(context);
        init();
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This comes after the layout attributes are applied, so it replaces any font set in XML.
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
