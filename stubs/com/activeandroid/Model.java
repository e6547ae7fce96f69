/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base class of stored rows. Subclasses need a no-argument constructor; their @Column fields
 * (also private or inherited ones) are the table columns, next to the Long id column.
 */
public abstract class Model {
    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row, or updates it when it already has an id. Returns the row id. */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = info.toValues(this);
        String[] idArg = {String.valueOf(mId)};
        // When an update matches no row, this stub inserts the row under its existing id;
        // ActiveAndroid's save only runs the update for a model that already has an id.
        if (mId == null || db.update(info.getTableName(), values, info.getIdName() + "=?", idArg) == 0) {
            if (mId != null) {
                values.put(info.getIdName(), mId);
            }
            long id = db.insert(info.getTableName(), null, values);
            if (id == -1) {
                return mId;
            }
            mId = id;
        }
        info.remember(this);
        return mId;
    }

    /** Deletes this row by id and drops it from the id cache. */
    public final void delete() {
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(info.getTableName(), info.getIdName() + "=?", new String[]{String.valueOf(mId)});
        info.forget(mId);
    }
}
