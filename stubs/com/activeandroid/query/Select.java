/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a SELECT: new Select().from(X.class)... */
public final class Select {

    public From from(Class<? extends Model> table) {
        // Unlike ActiveAndroid's Select, this stub has no way to choose columns, so it always
        // selects every one.
        return new From(table, "*");
    }
}
