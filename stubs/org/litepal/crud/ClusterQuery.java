// Stand-in for LitePal (org.litepal), which no registry here serves: the calls this app makes, over Android's SQLite.
package org.litepal.crud;

import java.util.List;

/**
 * DataSupport.where(...) 返回的条件查询.
 */
public class ClusterQuery {
    private final String selection;//条件, 如 "moudleId=?", null 表示全部
    private final String[] selectionArgs;//条件中的参数

    ClusterQuery(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    /**
     * 查询满足条件的行(按 id 升序), 每行读成一个新的 modelClass 对象.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, selection, selectionArgs, null);
    }
}
