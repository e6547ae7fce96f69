/*
 * Gives an EditText the sans-serif-medium family at normal style from each of its constructors,
 * whether it is created in code or inflated.
 */
package com.app.foodmandu.util.customView.customFontView.medium;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the app's medium font. No font file is shipped, so the default family is used with a medium weight.
 */
public class MediumEditText extends AppCompatEditText {

    public MediumEditText(Context context) {
        super(context);
        init();
    }

    public MediumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The superclass has already applied the layout's attributes, so this typeface overrides
        // any fontFamily given there.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
