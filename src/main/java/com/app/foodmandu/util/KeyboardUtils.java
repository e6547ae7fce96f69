package com.app.foodmandu.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    private final Activity getActivity;

    /**
     * Creates a keyboard helper for the given activity
     *
     * @param activity {@link Activity}
     */
    public KeyboardUtils(Activity activity) {
        getActivity = activity;
    }

    /**
     * Hide keyboard when touched outside edittext field
     *
     * @param view {@link View}
     */
    public void hideKeyboard(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        //Hide keyboard when a non-EditText is touched
        if (!(view instanceof EditText)) {
            // Walks the whole view tree; every view that is not an EditText gets this listener,
            // which replaces any touch listener it already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(v);
                    // Returning false lets the touch carry on to the view's normal handling.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboard(innerView);
            }
        }
    }

    /**
     * hide soft keyboard when focus is lost from edittextfield
     *
     * @param view {@link View}
     */
    public void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is cleared only when the input service exists.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
    }

    /**
     * hide soft keyboard on navigation
     *
     * @param view {@link View}
     */
    public void hideSoftKeyboardNavigation(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Show Softkeyboard Method
     *
     * @param editText {@link EditText}
     */
    public void showSoftKeyboard(EditText editText) {
        editText.requestFocus();

        // A fake down/up tap at (0,0) makes the EditText act as if touched, which brings up the
        // keyboard.
        MotionEvent me = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0, 0, 0
        );
        // The obtained events are not recycled after dispatch.
        editText.dispatchTouchEvent(me);

        me = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0, 0, 0
        );
        editText.dispatchTouchEvent(me);

        // Puts the cursor after the existing text.
        editText.setSelection(editText.getText().length());
    }

}
