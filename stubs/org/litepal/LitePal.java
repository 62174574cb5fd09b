// Stand-in for LitePal (org.litepal), which no registry here serves: the calls this app makes, over Android's SQLite.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库入口: 保存应用的 Context, 所有表都在同一个 SQLite 文件 litepal.db 中.
 */
public class LitePal {
    /** 数据库文件名 */
    public static final String DATABASE_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    /**
     * 在 Application.onCreate 中调用, 保存应用的 Context.
     */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    /**
     * 打开(第一次调用时创建)数据库.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
