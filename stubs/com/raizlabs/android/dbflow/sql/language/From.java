// Stand-in for DBFlow's From/Where: runs "SELECT <columns> FROM <table> [WHERE ...]" on Android's SQLite,
// binding condition values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final Select select;
    private final Class<T> table;
    private OperatorGroup where = OperatorGroup.clause();

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public From<T> where(OperatorGroup group) {
        where = group;
        return this;
    }

    /**
     * Only equality conditions joined by AND are rendered, each value bound as a String.valueOf
     * parameter, unlike DBFlow, which writes operators and escaped values into the SQL text.
     */
    private FlowCursor query(DatabaseWrapper wrapper, String suffix) {
        StringBuilder sql = new StringBuilder("SELECT " + select.columns + " FROM "
                + FlowManager.getModelAdapter(table).getTableName());
        List<String> args = new ArrayList<>();
        for (Operator<?> operator : where.operators) {
            sql.append(args.isEmpty() ? " WHERE " : " AND ").append(operator.column).append("=?");
            args.add(String.valueOf(operator.value));
        }
        return wrapper.rawQuery(sql + suffix, args.toArray(new String[0]));
    }

    /** The first row as a model, or null when there is none. */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = query(FlowManager.getDatabaseForTable(table).getWritableDatabase(), " LIMIT 1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /** For a COUNT query: true when the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper, "");
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
