/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

/** Starts a SELECT: new Select().from(X.class)... */
public final class Select {
    private final String[] mColumns;

    public Select() {
        mColumns = new String[0];
    }

    public Select(String... columns) {
        mColumns = columns;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mColumns.length == 0 ? "*" : TextUtils.join(", ", mColumns));
    }
}
