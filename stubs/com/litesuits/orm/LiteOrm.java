package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Replacement for LiteOrm (com.litesuits.orm, not on Maven Central), with only the members this
 * app calls, over Android's SQLite. A class annotated @Table is a table; its instance fields are
 * its columns (String: TEXT, whole numbers: INTEGER), its @PrimaryKey field the key. A @Mapping
 * list field (the cascade) is kept in its element class's table, and its keys in order in
 * "mapping_" + table + "_" + element table (key1, key2). Values always go in as parameters.
 */
public class LiteOrm {

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(Context context, String name) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public static LiteOrm newCascadeInstance(Context context, String name) {
        return new LiteOrm(context, name);
    }

    private static String table(Class<?> cla) {
        return cla.getAnnotation(Table.class).value();
    }

    private static List<Field> columns(Class<?> cla) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cla.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && field.getAnnotation(Mapping.class) == null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field key(Class<?> cla) {
        for (Field field : columns(cla)) {
            if (field.getAnnotation(PrimaryKey.class) != null) {
                return field;
            }
        }
        throw new IllegalArgumentException(cla + " has no @PrimaryKey");
    }

    private static Field mapping(Class<?> cla) {
        for (Field field : cla.getDeclaredFields()) {
            if (field.getAnnotation(Mapping.class) != null) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    private static Class<?> elementClass(Field mapping) {
        return (Class<?>) ((ParameterizedType) mapping.getGenericType()).getActualTypeArguments()[0];
    }

    private static String mappingTable(Class<?> cla, Field mapping) {
        return "mapping_" + table(cla) + "_" + table(elementClass(mapping));
    }

    private void create(Class<?> cla) {
        if (!created.add(cla)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(cla) + "\" (");
        String separator = "";
        for (Field field : columns(cla)) {
            Class<?> type = field.getType();
            sql.append(separator).append(field.getName())
                    .append(type == String.class ? " TEXT" : " INTEGER");
            if (field.getAnnotation(PrimaryKey.class) != null) {
                sql.append(" PRIMARY KEY");
            }
            if (field.getAnnotation(NotNull.class) != null) {
                sql.append(" NOT NULL");
            }
            separator = ", ";
        }
        db.execSQL(sql.append(")").toString());
        Field mapping = mapping(cla);
        if (mapping != null) {
            create(elementClass(mapping));
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + mappingTable(cla, mapping) + "\" (key1 TEXT, key2 TEXT)");
        }
    }

    private static ContentValues values(Object object) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(object.getClass())) {
                Object value = field.get(object);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static String keyOf(Object object) {
        try {
            return String.valueOf(key(object.getClass()).get(object));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the object's row, and with the cascade its list's rows and their order. */
    private long write(Object object, int conflict, boolean insert) {
        Class<?> cla = object.getClass();
        create(cla);
        long result;
        if (insert) {
            result = db.insertWithOnConflict("\"" + table(cla) + "\"", null, values(object), conflict);
        } else {
            result = db.updateWithOnConflict("\"" + table(cla) + "\"", values(object), key(cla).getName() + "=?",
                    new String[]{keyOf(object)}, conflict);
        }
        Field mapping = mapping(cla);
        if (mapping != null) {
            try {
                String mappingTable = "\"" + mappingTable(cla, mapping) + "\"";
                db.delete(mappingTable, "key1=?", new String[]{keyOf(object)});
                Collection<?> children = (Collection<?>) mapping.get(object);
                if (children != null) {
                    for (Object child : children) {
                        write(child, SQLiteDatabase.CONFLICT_REPLACE, true);
                        ContentValues keys = new ContentValues();
                        keys.put("key1", keyOf(object));
                        keys.put("key2", keyOf(child));
                        db.insert(mappingTable, null, keys);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** Inserts, or replaces the row with the same key. */
    public synchronized long save(Object object) {
        if (object instanceof Collection) {
            for (Object item : (Collection<?>) object) {
                write(item, SQLiteDatabase.CONFLICT_REPLACE, true);
            }
            return ((Collection<?>) object).size();
        }
        return write(object, SQLiteDatabase.CONFLICT_REPLACE, true);
    }

    /** Updates the rows with these objects' keys. */
    public synchronized int update(Collection<?> objects) {
        int count = 0;
        for (Object object : objects) {
            count += write(object, SQLiteDatabase.CONFLICT_NONE, false);
        }
        return count;
    }

    public synchronized int update(Object object, ConflictAlgorithm algorithm) {
        return (int) write(object, algorithm.sqlite, false);
    }

    public synchronized int update(WhereBuilder where, ColumnsValue columnsValue, ConflictAlgorithm algorithm) {
        create(where.table);
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsValue.columns.length; i++) {
            values.put(columnsValue.columns[i], String.valueOf(columnsValue.values[i]));
        }
        return db.updateWithOnConflict("\"" + table(where.table) + "\"", values, where.where, where.args,
                algorithm == null ? SQLiteDatabase.CONFLICT_NONE : algorithm.sqlite);
    }

    public synchronized int deleteAll(Class<?> cla) {
        create(cla);
        Field mapping = mapping(cla);
        if (mapping != null) {
            db.delete("\"" + mappingTable(cla, mapping) + "\"", null, null);
        }
        return db.delete("\"" + table(cla) + "\"", null, null);
    }

    public synchronized int delete(Class<?> cla, WhereBuilder where) {
        create(cla);
        Field mapping = mapping(cla);
        if (mapping != null) {
            db.delete("\"" + mappingTable(cla, mapping) + "\"", "key1 IN (SELECT " + key(cla).getName() + " FROM \""
                    + table(cla) + "\" WHERE " + where.where + ")", where.args);
        }
        return db.delete("\"" + table(cla) + "\"", where.where, where.args);
    }

    public synchronized <T> ArrayList<T> query(Class<T> cla) {
        return query(new QueryBuilder<>(cla));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        create(builder.table);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.query("\"" + table(builder.table) + "\"", null, builder.whereBuilder.where,
                builder.whereBuilder.args, null, null, builder.orderBy, builder.limit);
        try {
            while (cursor.moveToNext()) {
                list.add(read(builder.table, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The object of the cursor's row, with the cascade its list in the order it was saved. */
    @SuppressWarnings("unchecked")
    private <T> T read(Class<T> cla, Cursor cursor) {
        try {
            T object = cla.getDeclaredConstructor().newInstance();
            for (Field field : columns(cla)) {
                int index = cursor.getColumnIndex(field.getName());
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(object, null);
                    }
                } else if (type == String.class) {
                    field.set(object, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(object, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(object, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(object, cursor.getInt(index) != 0);
                }
            }
            Field mapping = mapping(cla);
            if (mapping != null) {
                Class<?> element = elementClass(mapping);
                Collection<Object> children = (Collection<Object>) mapping.get(object);
                children.clear();
                Cursor keys = db.rawQuery("SELECT key2 FROM \"" + mappingTable(cla, mapping) + "\" WHERE key1=? ORDER BY rowid",
                        new String[]{keyOf(object)});
                try {
                    while (keys.moveToNext()) {
                        children.addAll(query(new QueryBuilder<>(element).where(key(element).getName() + "=?", new Object[]{keys.getString(0)})));
                    }
                } finally {
                    keys.close();
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
