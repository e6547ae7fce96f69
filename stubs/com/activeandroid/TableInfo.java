/*
 * Stand-in for the ActiveAndroid ORM (not the original library), written for this project.
 * Only the members the app calls are provided; data is kept with android.database.sqlite.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table name, id column and @Column fields of one Model class, plus a per-class cache of loaded
 * rows by id.
 */
public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final String mIdName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();
    /**
     * Unbounded here; ActiveAndroid keeps loaded rows in a size-limited LruCache, so rows not used
     * for a while can drop out and be loaded anew.
     */
    private final Map<Long, Model> mEntities = new HashMap<>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        mIdName = table != null ? table.id() : "Id";
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
                }
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (").append(mIdName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            Class<?> t = entry.getValue().getType();
            sql.append(", ").append(entry.getKey()).append(' ').append(sqlType(t));
            if (Model.class.isAssignableFrom(t)) {
                @SuppressWarnings("unchecked")
                TableInfo target = Cache.describe((Class<? extends Model>) t);
                // Only the ON DELETE action is written; ActiveAndroid's column definition also
                // appends an ON UPDATE clause taken from the annotation.
                sql.append(" REFERENCES ").append(target.mTableName).append('(').append(target.mIdName)
                        .append(") ON DELETE ")
                        .append(entry.getValue().getAnnotation(Column.class).onDelete().name().replace('_', ' '));
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    /** Converts a Java value to what SQLite stores: Long, Double, String, byte[] or null. */
    public static Object toSqlValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        // Any type without a case above is stored as its toString() here; ActiveAndroid converts
        // such types through TypeSerializer classes registered in its configuration.
        return value.toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                Object v = toSqlValue(entry.getValue().get(model));
                String name = entry.getKey();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                } else if (v instanceof byte[]) {
                    values.put(name, (byte[]) v);
                } else {
                    values.put(name, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Reads every row of the cursor into instances; rows with a known id reuse the cached one. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> load(Cursor cursor) {
        List<T> result = new ArrayList<>();
        int idIndex = cursor.getColumnIndex(mIdName);
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Long id = idIndex < 0 || cursor.isNull(idIndex) ? null : cursor.getLong(idIndex);
                Model model;
                synchronized (mEntities) {
                    model = id == null ? null : mEntities.get(id);
                    if (model == null) {
                        model = constructor.newInstance();
                        model.setId(id);
                        if (id != null) {
                            mEntities.put(id, model);
                        }
                    }
                }
                for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                    int index = cursor.getColumnIndex(entry.getKey());
                    Field field = entry.getValue();
                    if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive())) {
                        continue;
                    }
                    field.set(model, cursor.isNull(index) ? null : read(cursor, index, field.getType()));
                }
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == boolean.class || t == Boolean.class) {
            return c.getLong(i) != 0;
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        } else if (t == byte[].class) {
            return c.getBlob(i);
        } else if (t == Date.class) {
            return new Date(c.getLong(i));
        } else if (t == Calendar.class) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(c.getLong(i));
            return calendar;
        } else if (t.isEnum()) {
            return Enum.valueOf((Class<Enum>) t, c.getString(i));
        } else if (Model.class.isAssignableFrom(t)) {
            return Cache.getTableInfo((Class<? extends Model>) t).findById(c.getLong(i));
        }
        return c.getString(i);
    }

    Model findById(long id) {
        synchronized (mEntities) {
            Model model = mEntities.get(id);
            if (model != null) {
                return model;
            }
        }
        try (Cursor cursor = Cache.openDatabase().rawQuery(
                "SELECT * FROM " + mTableName + " WHERE " + mIdName + "=?", new String[]{String.valueOf(id)})) {
            List<Model> rows = load(cursor);
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    void remember(Model model) {
        synchronized (mEntities) {
            mEntities.put(model.getId(), model);
        }
    }

    void forget(Long id) {
        synchronized (mEntities) {
            mEntities.remove(id);
        }
    }

    /** Drops every cached row of this class (used after a DELETE statement). */
    public void clearEntities() {
        synchronized (mEntities) {
            mEntities.clear();
        }
    }
}
