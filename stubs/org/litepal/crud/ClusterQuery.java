// Stand-in for LitePal (org.litepal), which no registry here serves: the calls this app makes, over Android's SQLite.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> cls) {
        return DataSupport.query(cls, conditions);
    }
}
