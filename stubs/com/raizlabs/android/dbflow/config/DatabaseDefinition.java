// Stand-in for DBFlow's DatabaseDefinition: opens the database on Android's SQLite, creating every
// registered table, and can delete the file (reset) so it is recreated empty on next use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseDefinition {
    private final List<ModelAdapter<?>> adapters = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    protected <T> void addModelAdapter(ModelAdapter<T> adapter, DatabaseHolder holder) {
        holder.databases.put(getAssociatedDatabaseClassFile(), this);
        holder.databaseForTable.put(adapter.getModelClass(), this);
        holder.modelAdapters.put(adapter.getModelClass(), adapter);
        adapters.add(adapter);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                // Creation queries are IF NOT EXISTS, so running them on every open also covers a new file.
                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : adapters) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }
            };
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    public synchronized void reset(Context context) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        context.deleteDatabase(getDatabaseName() + ".db");
    }
}
