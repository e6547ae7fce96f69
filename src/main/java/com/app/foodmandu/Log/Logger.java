/*
 * Static helpers: one shows a long toast on the given context, one takes debug messages.
 */
package com.app.foodmandu.Log;

import android.content.Context;
import android.widget.Toast;

public class Logger {
    public static void Toast(String msg, Context ctx) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    // Debug logging is disabled.
    public static void d(String tag, String msg) {
    }
}
