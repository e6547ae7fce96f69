/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The FROM part of a Select or Delete with its clauses. Values passed with where/and are bound
 * as SQL parameters.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final String mColumns; // null for a DELETE
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();
    private String mGroupBy;
    private String mOrderBy;
    private String mLimit;

    From(Class<? extends Model> type, String columns) {
        mType = type;
        mColumns = columns;
    }

    public From where(String clause) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(clause);
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        for (Object arg : args) {
            mArgs.add(arg);
        }
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From limit(String limit) {
        mLimit = limit;
        return this;
    }

    /** The SQL this query runs, with ? placeholders for the bound values. */
    public String toSql() {
        return mColumns == null ? build("DELETE FROM ", false) : build("SELECT " + mColumns + " FROM ", true);
    }

    private String build(String head, boolean tail) {
        StringBuilder sql = new StringBuilder(head).append(Cache.getTableName(mType));
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (tail && mGroupBy != null) {
            sql.append(" GROUP BY ").append(mGroupBy);
        }
        if (tail && mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (tail && mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        return sql.toString();
    }

    /** SELECT: the matching rows. DELETE: removes the rows and returns an empty list. */
    public <T extends Model> List<T> execute() {
        TableInfo info = Cache.getTableInfo(mType);
        SQLiteDatabase db = Cache.openDatabase();
        if (mColumns == null) {
            try (SQLiteStatement statement = db.compileStatement(toSql())) {
                bind(statement);
                statement.executeUpdateDelete();
            }
            info.clearEntities();
            // A DELETE gives an empty list here; ActiveAndroid's execute returns null for a
            // DELETE.
            return new ArrayList<>();
        }
        try (Cursor cursor = db.rawQueryWithFactory((database, driver, editTable, query) -> {
            bind(query);
            return new SQLiteCursor(driver, editTable, query);
        }, toSql(), null, null)) {
            return info.load(cursor);
        }
    }

    /** SELECT: the first matching row or null. DELETE: removes the rows and returns null. */
    public <T extends Model> T executeSingle() {
        String limit = mLimit;
        if (mColumns != null) {
            mLimit = "1";
        }
        try {
            List<T> rows = execute();
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            // The caller's limit comes back afterwards; ActiveAndroid's executeSingle sets limit 1
            // on the query and leaves it set.
            mLimit = limit;
        }
    }

    public int count() {
        return (int) queryLong("SELECT COUNT(*) FROM ");
    }

    private long queryLong(String head) {
        Cache.getTableInfo(mType);
        try (SQLiteStatement statement = Cache.openDatabase().compileStatement(build(head, false))) {
            bind(statement);
            return statement.simpleQueryForLong();
        }
    }

    private void bind(SQLiteProgram program) {
        for (int i = 0; i < mArgs.size(); i++) {
            Object v = TableInfo.toSqlValue(mArgs.get(i));
            if (v == null) {
                program.bindNull(i + 1);
            } else if (v instanceof Long) {
                program.bindLong(i + 1, (Long) v);
            } else if (v instanceof Double) {
                program.bindDouble(i + 1, (Double) v);
            } else if (v instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) v);
            } else {
                program.bindString(i + 1, (String) v);
            }
        }
    }
}
