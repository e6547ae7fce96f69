/*
 * Gives a TextView a bold sans-serif typeface from every constructor, so views built in code and
 * views inflated from layouts look the same.
 */
package com.app.foodmandu.util.customView.customFontView.bold;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app's bold font. No font file is shipped, so the default family is used with a bold weight.
 */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This runs after the superclass constructor has read the XML attributes, so any
        // fontFamily or textStyle set in a layout is replaced.
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
