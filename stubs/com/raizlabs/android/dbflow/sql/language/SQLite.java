// Stand-in for DBFlow's SQLite query entry point.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {
    public static Select select() {
        return new Select("*");
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
