// Stand-in for DBFlow's QueryBuilder: only the identifier quoting the table adapters use.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
