/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid;

import android.content.Context;

/** Database name and version handed to ActiveAndroid.initialize. */
public final class Configuration {
    private final Context mContext;
    private final String mDatabaseName;
    private final int mDatabaseVersion;

    private Configuration(Context context, String databaseName, int databaseVersion) {
        mContext = context;
        mDatabaseName = databaseName;
        mDatabaseVersion = databaseVersion;
    }

    public Context getContext() {
        return mContext;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public int getDatabaseVersion() {
        return mDatabaseVersion;
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Unset values fall back to these defaults, whereas the library's builder would first read
         * AA_DB_NAME and AA_DB_VERSION from the manifest meta-data.
         */
        private String mDatabaseName = "Application.db";
        private int mDatabaseVersion = 1;

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDatabaseName(String databaseName) {
            mDatabaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            mDatabaseVersion = databaseVersion;
            return this;
        }

        public Configuration create() {
            return new Configuration(mContext, mDatabaseName, mDatabaseVersion);
        }
    }
}
