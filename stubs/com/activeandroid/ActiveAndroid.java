/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid;

/** Entry point: opens the configured database. */
public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }
}
