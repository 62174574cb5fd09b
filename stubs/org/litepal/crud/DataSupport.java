// Stand-in for LitePal (org.litepal), which no registry here serves: the calls this app makes, over Android's SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;

/** A table per bean class. conditions: {"where with ?", args...}, none: all rows. */
public abstract class DataSupport {
    private transient long baseObjId; // its row id once saved or read

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field field : fields(getClass())) {
                Object value = field.get(this); // put(String, Integer/Double/...) by its class
                Class<?> type = value == null ? String.class : value.getClass();
                ContentValues.class.getMethod("put", String.class, type).invoke(values, field.getName(), value);
            }
            SQLiteDatabase db = open(getClass());
            String table = getClass().getSimpleName();
            if (baseObjId > 0 && db.update(table, values, "id=?", new String[]{"" + baseObjId}) > 0) {
                return true;
            }
            return (baseObjId = db.insert(table, "id", values)) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * No ids are taken here, unlike LitePal's findAll, which can limit the result to given ids.
     */
    public static <T> List<T> findAll(Class<T> cls) {
        return query(cls, new String[0]);
    }

    public static <T> T findLast(Class<T> cls) {
        List<T> list = query(cls, new String[0]);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Every row of the table is deleted here, since no conditions are taken, while LitePal's
     * deleteAll also accepts where conditions after the class.
     */
    public static int deleteAll(Class<?> cls) {
        return open(cls).delete(cls.getSimpleName(), null, null);
    }

    /**
     * This changes every row, with no conditions taken, while LitePal's updateAll also accepts
     * where conditions after the values.
     */
    public static int updateAll(Class<?> cls, ContentValues values) {
        return open(cls).update(cls.getSimpleName(), values, null, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> cls, String[] conditions) {
        List<T> list = new ArrayList<>();
        Cursor cursor = open(cls).query(cls.getSimpleName(), null, clause(conditions), args(conditions),
                null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = cls.getDeclaredConstructor().newInstance();
                for (Field field : fields(cls)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (!cursor.isNull(i)) {
                        field.set(model, read(cursor, i, field.getType()));
                    }
                }
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        switch (type.getSimpleName()) {
            case "String": return c.getString(i);
            case "boolean": case "Boolean": return c.getInt(i) != 0;
            case "int": case "Integer": return c.getInt(i);
            case "long": case "Long": return c.getLong(i);
            case "short": return c.getShort(i);
            case "float": case "Float": return c.getFloat(i);
            default: return c.getDouble(i);
        }
    }

    private static String clause(String[] c) {
        return c.length == 0 ? null : c[0];
    }

    private static String[] args(String[] c) {
        return c.length < 2 ? null : Arrays.copyOfRange(c, 1, c.length);
    }

    /** Creates the table and any missing column. */
    private static synchronized SQLiteDatabase open(Class<?> cls) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = cls.getSimpleName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(1)); // name
        }
        cursor.close();
        for (Field field : fields(cls)) {
            if (!columns.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + table + " ADD " + field.getName() + " " + columnType(field.getType()));
            }
        }
        return db;
    }

    private static String columnType(Class<?> type) {
        String name = type.getSimpleName();
        return name.matches("int|Integer|long|Long|short|boolean|Boolean") ? "INTEGER"
                : name.matches("float|Float|double|Double") ? "REAL" : type == String.class ? "TEXT" : null;
    }

    /**
     * Fields of other types, such as java.util.Date, are neither stored nor read here, unlike
     * LitePal, which maps Date fields.
     */
    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && columnType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
