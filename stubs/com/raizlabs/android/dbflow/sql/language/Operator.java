// Stand-in for DBFlow's Operator: "column = value", the value passed to SQLite as a parameter.
package com.raizlabs.android.dbflow.sql.language;

public class Operator<T> {
    final String column;
    final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }
}
