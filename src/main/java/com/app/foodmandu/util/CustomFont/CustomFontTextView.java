/*
 * Sets every instance to the "sans-serif" family while keeping the text style (normal, bold,
 * italic) resolved from the layout attributes. All three constructors call init after the
 * superclass has applied those attributes, so getTypeface already carries the layout's style.
 */
package com.app.foodmandu.util.CustomFont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app's font. No font file is shipped, so the default family is used, keeping the
 * style (normal, bold, italic) given in the layout.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With no typeface set, the style falls back to NORMAL. A bold TextView, for example,
        // becomes sans-serif bold.
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
        setTypeface(Typeface.create("sans-serif", style));
    }
}
