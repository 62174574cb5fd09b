// Stand-in for LitePal (org.litepal), which no registry here serves: the calls this app makes, over Android's SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 可存库实体的父类. 每个子类一张表(表名为类的简单名), 表中有自增的 id 列,
 * 以及子类(和它到 DataSupport 之间的父类)中每个简单类型的非 static、非 transient 字段一列.
 * 列表、其他实体等类型的字段不存库.
 */
public abstract class DataSupport {
    private static final String TAG = "LitePal";

    /** 已建表(并补齐列)的类, 对应 checkedDatabase 这个数据库 */
    private static final Set<Class<?>> checkedTables = new HashSet<>();
    private static SQLiteDatabase checkedDatabase;

    /** 保存或读出后对应的行 id, 0 表示还没有存库; transient 使 Gson 不读写它 */
    private transient long baseObjId;

    /**
     * 保存: 没存过的对象插入一行, 存过或从库中读出的对象更新它的那一行
     * (那一行已被删除时重新插入).
     *
     * @return 成功返回 true, 失败返回 false
     */
    public boolean save() {
        try {
            Class<?> modelClass = getClass();
            SQLiteDatabase db = openTable(modelClass);
            String table = tableName(modelClass);
            ContentValues values = toContentValues(this);
            if (baseObjId > 0) {
                int rows = db.update(quote(table), values, "id=?", new String[]{String.valueOf(baseObjId)});
                if (rows > 0) {
                    return true;
                }
            }
            // 没有可存的列时 "id" 让 SQLite 插入一行只有 id 的记录
            long id = db.insert(quote(table), "id", values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    /**
     * 查询表中所有行(按 id 升序), 给出 ids 时只查这些 id 的行.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null);
        }
        StringBuilder selection = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        selection.append(")");
        return query(modelClass, selection.toString(), args, null);
    }

    /**
     * 查询 id 最大的一行, 表为空时返回 null.
     */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 删除满足条件的行, 不给条件时删除全部.
     *
     * @param conditions 第一个是条件如 "name=? and age=?", 其余是条件中的参数
     * @return 删除的行数
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = openTable(modelClass);
        return db.delete(quote(tableName(modelClass)), selection(conditions), selectionArgs(conditions));
    }

    /**
     * 用 values 更新满足条件的行, 不给条件时更新全部.
     *
     * @param conditions 第一个是条件如 "name=? and age=?", 其余是条件中的参数
     * @return 更新的行数
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = openTable(modelClass);
        return db.update(quote(tableName(modelClass)), values, selection(conditions), selectionArgs(conditions));
    }

    /**
     * 按条件查询, 如 DataSupport.where("moudleId=?", "3").find(X.class).
     *
     * @param conditions 第一个是条件, 其余是条件中的参数
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(selection(conditions), selectionArgs(conditions));
    }

    // ======================== 以下为内部实现 ========================

    /**
     * 查询并把每行读成一个新的 modelClass 对象.
     *
     * @param limit 为 null 时按 id 升序返回全部, 否则按 id 降序取前 limit 行
     */
    static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String limit) {
        SQLiteDatabase db = openTable(modelClass);
        Map<String, Field> fields = columnFields(modelClass);
        String orderBy = limit == null ? "id ASC" : "id DESC";
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(quote(tableName(modelClass)), null, selection, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    int index = cursor.getColumnIndex(entry.getKey());
                    if (index >= 0) {
                        readColumn(cursor, index, entry.getValue(), model);
                    }
                }
                if (model instanceof DataSupport) {
                    ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                }
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String selection(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    private static String[] selectionArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** 表名、列名来自 Java 标识符, 加双引号作为 SQL 标识符 */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * 打开数据库, 第一次用到某个类时建表, 并为类中新增的字段补上列.
     */
    private static synchronized SQLiteDatabase openTable(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != checkedDatabase) {
            checkedTables.clear();
            checkedDatabase = db;
        }
        if (checkedTables.contains(modelClass)) {
            return db;
        }
        String table = quote(tableName(modelClass));
        Map<String, Field> fields = columnFields(modelClass);
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            create.append(", ").append(quote(entry.getKey())).append(' ').append(columnType(entry.getValue().getType()));
        }
        create.append(")");
        db.execSQL(create.toString());

        // 表已存在时, 补上类中新增字段的列
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            if (!existing.contains(entry.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(entry.getKey()) + ' '
                        + columnType(entry.getValue().getType()));
            }
        }
        checkedTables.add(modelClass);
        return db;
    }

    /**
     * 类及其到 DataSupport 之间的父类中要存库的字段, 键为列名(即字段名).
     * 名为 id 的字段与自增 id 列同名, 不另外存.
     */
    private static Map<String, Field> columnFields(Class<?> modelClass) {
        Map<String, Field> fields = new LinkedHashMap<>();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || columnType(field.getType()) == null || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }

    /** 字段类型对应的 SQLite 列类型, 不存库的类型返回 null */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == BigDecimal.class) {
            return "TEXT";
        }
        return null;
    }

    private static ContentValues toContentValues(Object model) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> entry : columnFields(model.getClass()).entrySet()) {
            // 列名加引号, 字段名恰好是 SQL 关键字(如 order)时也能插入、更新
            String column = quote(entry.getKey());
            Object value;
            try {
                value = entry.getValue().get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short) {
                values.put(column, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof BigDecimal) {
                values.put(column, ((BigDecimal) value).toPlainString());
            } else {
                values.put(column, (String) value);
            }
        }
        return values;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object model) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == BigDecimal.class) {
                field.set(model, new BigDecimal(cursor.getString(index)));
            } else {
                field.set(model, cursor.getString(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SQLException("cannot create " + modelClass.getName() + " with its no-arg constructor: " + e);
        }
    }
}
