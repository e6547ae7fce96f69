/*
 * Adds a clear button to a text field. The end drawable set in the layout, or a platform close
 * icon when there is none, is shown in the end slot only while the field has focus and holds text.
 * Text and focus changes call updateClearIcon, which puts the icon into the relative end slot or
 * takes it out. onTouchEvent treats a finger lifted over that slot as a tap on the icon and
 * empties the field, which in turn hides the icon.
 */
package com.app.foodmandu.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end, shown while the field has focus and text; tapping the
 * icon empties the field. The layout's drawableEnd/drawableRight is used as the icon when given.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The relative end slot (drawableEnd) is checked first, then the absolute right slot
        // (drawableRight), so either layout attribute supplies the icon.
        clearIcon = drawables[2] != null ? drawables[2] : getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawablesRelative draws a drawable with the bounds it already has, so without
        // these bounds the icon would have zero size and never show.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Runs once at construction. The field has no focus yet, so this hides the layout's end
        // drawable until the user focuses a field that has text.
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before init has set the icon.
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Visible only when both hold: focused and non-empty. Losing focus or deleting the last
        // character hides the icon again.
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are passed back unchanged; only the end slot is
        // switched.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // The check runs only on ACTION_UP and only while an icon is shown. Down and move events,
        // and every touch while the icon is hidden, go to the normal handling.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The hit area is a strip the icon's width inside the end padding. For example, in
            // left-to-right with width 600, right padding 20 and a 48 px icon, a lift at x ≥ 532
            // counts. In right-to-left the strip sits on the left, at x ≤ left padding + 48.
            boolean onIcon = rtl
                    ? x <= getPaddingLeft() + end.getBounds().width()
                    : x >= getWidth() - getPaddingRight() - end.getBounds().width();
            if (onIcon) {
                // Clearing the text fires onTextChanged, which hides the icon. Returning true
                // keeps this lift from reaching the normal EditText handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
