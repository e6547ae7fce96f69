/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the open database and the table description of each Model class. A table is created
 * (CREATE TABLE IF NOT EXISTS) the first time its class is used after initialize.
 */
public final class Cache {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        // A second call with the same context returns; a new context closes and reopens the
        // database, whereas the library ignores any repeat initialize.
        if (sHelper != null && sContext == configuration.getContext()) {
            return;
        }
        // another application object is another process (a test host starts one per test)
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = configuration.getContext();
        sHelper = new SQLiteOpenHelper(sContext, configuration.getDatabaseName(), null,
                configuration.getDatabaseVersion()) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created lazily, per model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening creates the file and stores the configured version.
        sHelper.getWritableDatabase();
        sCreated.clear();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    /** Table description of a model class; its table is created in the database if needed. */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = describe(type);
        if (!sCreated.contains(type)) {
            openDatabase().execSQL(info.createSql());
            sCreated.add(type);
        }
        return info;
    }

    public static synchronized String getTableName(Class<? extends Model> type) {
        return describe(type).getTableName();
    }

    /** Table description without touching the database. */
    static synchronized TableInfo describe(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
        }
        return info;
    }
}
