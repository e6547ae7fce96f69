/*
 * ORs the strike-through flag into the existing paint flags, so flags such as underline or
 * anti-alias stay set.
 */
package com.app.foodmandu.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Draws a line through a text view's text, used for old prices.
 */
public class StrikeThroughText {

    public static void setStrikeThrough(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
